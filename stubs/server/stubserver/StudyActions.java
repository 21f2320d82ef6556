package stubserver;

/** The actions of online study and course selection. */
class StudyActions {

	static void register(final StubServer s) {
	}
}
