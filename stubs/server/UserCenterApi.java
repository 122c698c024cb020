package server;

/** Stand-in server paths of the UserCenter area. */
class UserCenterApi {
    static void register(final StubServer server) {
    }
}
