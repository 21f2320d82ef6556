package stubserver;

/** The actions of the learning record. */
class LearnRecordActions {

	static void register(final StubServer s) {
	}
}
