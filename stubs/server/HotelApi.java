package server;

/** Stand-in server paths of the Hotel area. */
class HotelApi {
    static void register(final StubServer server) {
    }
}
