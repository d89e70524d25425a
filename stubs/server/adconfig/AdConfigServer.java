package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's ad and promotion config server (MoreAppActivity's ads_url), which is
 * not rebuilt here. A small HTTP server on this machine: POST /TechApps/api/get_common.php?app_id=N
 * answers with the JSON configuration it holds for app N, 404 for an app it holds none for, and
 * 405 for any other method.
 */
public final class AdConfigServer implements AutoCloseable {
    private static final String PATH = "/TechApps/api/get_common.php";

    private final HttpServer server;
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public AdConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Holds this configuration for the app id; null drops it. */
    public void put(String appId, String json) {
        if (json == null) {
            configs.remove(appId);
        } else {
            configs.put(appId, json);
        }
    }

    /** The address to give ads_url: like the app's own, it ends in "&" for the debug parameter. */
    public String url(String appId) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH + "?app_id=" + appId + "&";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String config = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("app_id=")) {
                config = configs.get(pair.substring("app_id=".length()));
            }
        }
        int status = !"POST".equals(exchange.getRequestMethod()) ? 405 : config == null ? 404 : 200;
        byte[] body = status == 200 ? config.getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
