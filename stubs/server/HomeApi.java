package server;

/** Stand-in server paths of the Home area. */
class HomeApi {
    static void register(final StubServer server) {
    }
}
