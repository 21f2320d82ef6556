package stubserver;

/** The actions of online exams. */
class ExamActions {

	static void register(final StubServer s) {
	}
}
