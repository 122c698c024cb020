package server;

/** Stand-in server paths of the Bills area. */
class BillsApi {
    static void register(final StubServer server) {
    }
}
