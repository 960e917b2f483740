// Stand-in for the watch vendor's firmware upgrade server (ci-yc/index.php): a small HTTP server on 127.0.0.1.
package uteota;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the newest firmware of each watch model (by the name the watch reports before its version,
 * e.g. "M05" of "M05V1.2"): its version and image. The check (GET ci-yc/index.php?btname&version)
 * answers {"version" (in the watch's form, "M05V1.3"), "url"} when the newest version differs from
 * the caller's, {} else; the url gives the image. start() points the UTE SDK stand-in's host setting (nebula.watch.ota.host) at it.
 */
public final class UteOtaServer {
    public static final String HOST_PROPERTY = "nebula.watch.ota.host";
    public static final String CHECK_PATH = "/ci-yc/index.php";

    private final Map<String, String> versions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    public static UteOtaServer start() throws IOException {
        UteOtaServer s = new UteOtaServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort();
        System.setProperty(HOST_PROPERTY, s.base);
        return s;
    }

    /** The newest firmware of the watch model btName from now on. */
    public void release(String btName, String version, byte[] image) {
        versions.put(btName, version);
        images.put(btName, image);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(HOST_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = null;
        if (CHECK_PATH.equals(path)) {
            String btName = query.getOrDefault("btname", "");
            String newest = versions.get(btName);
            body = (newest == null || newest.equals(query.get("version")) ? "{}"
                    : "{\"version\":\"" + btName + newest + "\",\"url\":\"" + base + "/firmware/" + btName + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/firmware/")) {
            body = images.get(path.substring("/firmware/".length()));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
