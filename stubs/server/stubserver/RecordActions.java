package stubserver;

/** The actions of wrong-question book, exam and questionnaire records. */
class RecordActions {

	static void register(final StubServer s) {
	}
}
