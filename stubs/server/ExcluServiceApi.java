package server;

/** Stand-in server paths of the ExcluService area. */
class ExcluServiceApi {
    static void register(final StubServer server) {
    }
}
