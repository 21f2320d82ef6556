package stubserver;

/** The actions of questionnaires. */
class QuestActions {

	static void register(final StubServer s) {
	}
}
