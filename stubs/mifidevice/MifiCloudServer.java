// Stand-in: the MiFi cloud (device check and activation, data-plan orders; form posts under /api-publicappmodule/tgtapp/) on 127.0.0.1.
package mifidevice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers {"code","msg","data"} (code "0000" success). checkdevice: "0000" for an activated device,
 * "0002" for a known one not activated yet, "0001" for an unknown one; activedevice activates a known
 * device; georderinfobycode: the device's orders. start() points the app's setting nebula.mifi.cloud
 * at it.
 */
public final class MifiCloudServer {
    public static final String URL_PROPERTY = "nebula.mifi.cloud";

    /** The device numbers (serials) the cloud knows, and those activated. */
    public final Set<String> devices = ConcurrentHashMap.newKeySet();
    public final Set<String> activated = ConcurrentHashMap.newKeySet();
    /** Each device's data-plan orders (OrderBean fields). */
    public final Map<String, JsonArray> orders = new ConcurrentHashMap<>();
    /** The calls received, in order: path and form fields. */
    public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public static MifiCloudServer start() throws IOException {
        MifiCloudServer cloud = new MifiCloudServer();
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cloud.server.createContext("/api-publicappmodule/tgtapp/", cloud::serve);
        cloud.server.start();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + cloud.server.getAddress().getPort());
        return cloud;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring("/api-publicappmodule/tgtapp/".length());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.put("path", op);
        calls.add(form);
        String device = form.getOrDefault("device_no", "");
        JsonObject answer;
        switch (op) {
            case "checkdevice":
                answer = !devices.contains(device) ? envelope("0001", "unknown device", null)
                        : activated.contains(device) ? envelope("0000", "activated", null)
                        : envelope("0002", "not activated", null);
                break;
            case "activedevice":
                if (devices.contains(device)) {
                    activated.add(device);
                    answer = envelope("0000", "success", null);
                } else {
                    answer = envelope("0001", "unknown device", null);
                }
                break;
            case "georderinfobycode":
                answer = devices.contains(device) ? envelope("0000", "success", orders.getOrDefault(device, new JsonArray()))
                        : envelope("0001", "unknown device", null);
                break;
            default:
                answer = envelope("0404", "no such operation: " + op, null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
