package backend;

/** The endpoints the app calls, grouped by area; each does its work on the server's store. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(ShopServer server) {
    }
}
