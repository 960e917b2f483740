// Stand-in for the Cloud-GW gateway (the app's Retrofit host, https://<gateway>/sybenex/): a small
// HTTP server on 127.0.0.1 with an ephemeral port. It keeps what the app sends in a GatewayStore and
// answers from it in the app's envelope {"msg", "flag" (1 success, 0 failure), "ret"}
// (librarybase/net/BaseResult). It has no endpoints of its own: each part adds its endpoints in its
// own file, a class cloudgw.<Part>Endpoints with `public static void register(CloudGatewayServer)`
// that calls handle(prefix, endpoint) for the paths it serves; the longest matching prefix wins.
// start() points the app at it through the URLConstants setting (system property nebula.gateway.host).
// Tests take shared() from a JUnit class rule, before the Application (a run listener starts it before
// the first test): RetrofitFactory keeps the host it first read, and the sandbox keeps that class between
// test classes, so one port serves the whole test run.
// GET /__gw/calls and /__gw/store/<table> show what was received and stored (for tests).
// GET /picture/<name>.png is a product's picture, which the endpoints link (pictureUrl): a plain placeholder, one
// colour a product.
package cloudgw;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class CloudGatewayServer {
    /** The setting URLConstants reads for the gateway host. */
    public static final String HOST_PROPERTY = "nebula.gateway.host";
    /** The path the app's gateway client puts before every endpoint. */
    public static final String BASE_PATH = "/sybenex/";
    /** Where the JVM's one HTTP server is kept (a system-properties entry). */
    private static final String SERVER_KEY = "cloudgw.server";
    /** The parts whose endpoint files are looked up, as cloudgw.<Part>Endpoints. */
    private static final String[] PARTS = {"Base", "Account", "Family", "DeviceManager", "Tws", "Ir",
            "Router", "Mifi", "Matter", "Tv", "Watch", "IotCard"};

    /** One request as the app sent it. */
    public static final class Call {
        public final String method;
        public final String path;
        /** The path after the endpoint's prefix, split at '/', empty segments dropped. */
        public String[] rest = new String[0];
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** The JSON body, or JsonNull when there is none or it is not JSON. */
        public final JsonElement body;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, JsonElement body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A string field of the JSON body, or null. */
        public String field(String name) {
            if (!body.isJsonObject() || !body.getAsJsonObject().has(name) || body.getAsJsonObject().get(name).isJsonNull()) {
                return null;
            }
            return body.getAsJsonObject().get(name).getAsString();
        }
    }

    /** Answers one call: the returned object becomes "ret" of a success envelope. */
    public interface Endpoint {
        Object handle(Call call, GatewayStore store) throws GatewayException;
    }

    /** Thrown by an endpoint for a failure envelope (flag 0, or the cloud's error code) with its message. */
    public static final class GatewayException extends Exception {
        final int flag;

        public GatewayException(String msg) {
            this(msg, 0);
        }

        public GatewayException(String msg, int flag) {
            super(msg);
            this.flag = flag;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Endpoint> endpoints = Collections.synchronizedMap(new TreeMap<>());
    private final GatewayStore store = new GatewayStore();
    private HttpServer server;

    private static CloudGatewayServer shared;

    /** The one server of this JVM, started on first use; it runs until the JVM exits. */
    public static synchronized CloudGatewayServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        shared.serveHere();
        System.setProperty(HOST_PROPERTY, shared.baseUrl());
        return shared;
    }

    /** Starts a server with every part's endpoints and points the app's gateway setting at it. */
    public static CloudGatewayServer start() throws IOException {
        CloudGatewayServer gateway = new CloudGatewayServer();
        for (String part : PARTS) {
            try {
                Class.forName("cloudgw." + part + "Endpoints")
                        .getMethod("register", CloudGatewayServer.class).invoke(null, gateway);
            } catch (ClassNotFoundException notWritten) {
                // that part serves no endpoint yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + part + " endpoints", e);
            }
        }
        gateway.listen();
        gateway.serveHere();
        System.setProperty(HOST_PROPERTY, gateway.baseUrl());
        return gateway;
    }

    /** Serves prefix (relative to BASE_PATH, e.g. "user/family/") with endpoint. */
    public void handle(String prefix, Endpoint endpoint) {
        endpoints.put(BASE_PATH + prefix, endpoint);
    }

    public GatewayStore store() {
        return store;
    }

    /** "http://127.0.0.1:<port>", the gateway's address without the base path. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address of a product's picture, which this server serves. */
    public String pictureUrl(String pid) {
        return baseUrl() + "/picture/" + pid + ".png";
    }

    /** The plain placeholder picture of the named product: one solid square, as PNG, in a colour of its own. */
    private static byte[] picture(String name) throws IOException {
        int colour = java.awt.Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.7f);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public void stop() {
        server.stop(0);
        if (baseUrl().equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
        }
    }

    /**
     * One HTTP server (one port) per JVM, kept in the system properties: each Robolectric sandbox loads
     * its own copy of this class, and an app's gateway host, once read, must stay valid in every
     * sandbox. The copy that last called shared() answers the requests.
     */
    private void listen() throws IOException {
        Object running = System.getProperties().get(SERVER_KEY);
        if (running instanceof HttpServer) {
            server = (HttpServer) running;
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-gw");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(SERVER_KEY, server);
    }

    private void serveHere() {
        try {
            server.removeContext("/");
        } catch (IllegalArgumentException none) {
            // no copy serves yet
        }
        server.createContext("/", this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                headers(exchange), body(exchange.getRequestBody()));
        if (path.startsWith("/picture/")) {
            store.record(call);
            byte[] png = picture(path.substring("/picture/".length()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        int status = 200;
        JsonObject envelope = new JsonObject();
        if (path.startsWith("/__gw/")) {
            envelope = success(inspect(path.substring("/__gw/".length())));
        } else {
            store.record(call);
            String prefix = match(path);
            if (prefix == null) {
                status = 404;
                envelope = failure("no endpoint for " + path);
            } else {
                call.rest = segments(path.substring(prefix.length()));
                try {
                    envelope = success(endpoints.get(prefix).handle(call, store));
                } catch (GatewayException e) {
                    envelope = failure(e.getMessage());
                    envelope.addProperty("flag", e.flag);
                } catch (RuntimeException e) {
                    status = 500;
                    envelope = failure(String.valueOf(e));
                }
            }
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object inspect(String what) {
        if (what.equals("calls")) {
            return store.calls();
        }
        if (what.startsWith("store/")) {
            return store.all(what.substring("store/".length()));
        }
        return JsonNull.INSTANCE;
    }

    /** The longest registered prefix that path starts with, or null. */
    private String match(String path) {
        String best = null;
        synchronized (endpoints) {
            for (String prefix : endpoints.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
        }
        return best;
    }

    private static JsonObject success(Object ret) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("msg", "success");
        envelope.addProperty("flag", 1);
        envelope.add("ret", ret instanceof JsonElement ? (JsonElement) ret : GSON.toJsonTree(ret));
        return envelope;
    }

    private static JsonObject failure(String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("msg", msg);
        envelope.addProperty("flag", 0);
        envelope.add("ret", JsonNull.INSTANCE);
        return envelope;
    }

    private static String[] segments(String rest) {
        return java.util.Arrays.stream(rest.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey(), String.join(",", e.getValue()));
        }
        return headers;
    }

    private static JsonElement body(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String text = buffer.toString(StandardCharsets.UTF_8);
        if (text.isBlank()) {
            return JsonNull.INSTANCE;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            return JsonNull.INSTANCE;
        }
    }
}
