package backend;

/** The endpoints the app calls, one class per area; each does its work on the server's store. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(ShopServer server) {
        HomeEndpoints.register(server);
        GoodsEndpoints.register(server);
        CartOrderEndpoints.register(server);
        AccountEndpoints.register(server);
        MessageEndpoints.register(server);
        CircleEndpoints.register(server);
    }
}
