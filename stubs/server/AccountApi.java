package server;

/** Stand-in server paths of the Account area. */
class AccountApi {
    static void register(final StubServer server) {
    }
}
