package stubserver;

/** The actions of offline exams and offline study. */
class OfflineActions {

	static void register(final StubServer s) {
	}
}
