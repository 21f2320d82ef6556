package stubserver;

/** The actions of exchange and column learning. */
class BbsActions {

	static void register(final StubServer s) {
	}
}
