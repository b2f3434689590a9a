package pl.wm.mobilneapi.network;

/**
 * Placeholder of the API client (owner: net) with only what the data layer calls: the API's base
 * address on this machine, with the port from the guide.api.port property (default 8089). The
 * net branch's MConnection replaces this file.
 */
public class MConnection {

    private static final MConnection INSTANCE = new MConnection();

    public static MConnection get() {
        return INSTANCE;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + Integer.getInteger("guide.api.port", 8089) + "/";
    }
}
