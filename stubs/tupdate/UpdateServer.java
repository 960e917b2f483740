// Stand-in for the app update SDK's version server (app-management versioncontent query): a small HTTP server on 127.0.0.1.
package tupdate;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the latest release (version name and code, forced or not, notes, link) and answers the
 * SDK's version query in its envelope {"code", "message", "data"}: an update is offered
 * (showDialog) when the release's code is above the caller's header "versionCode". Each query's
 * headers are kept. start() points the SDK's host setting (nebula.update.host) at it.
 */
public final class UpdateServer {
    public static final String HOST_PROPERTY = "nebula.update.host";
    public static final String PATH = "/common/app-management/v1/consumer-not-login/versioncontent/query/get";

    public volatile String latestVersion;
    public volatile int latestCode;
    public volatile boolean force;
    public volatile String notes = "";
    public volatile String updateUrl = "";
    public final List<JsonObject> queries = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public static UpdateServer start() throws IOException {
        UpdateServer s = new UpdateServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + s.server.getAddress().getPort() + "/");
        return s;
    }

    /** The release the server offers from now on. */
    public void release(String version, int code, boolean force) {
        this.latestVersion = version;
        this.latestCode = code;
        this.force = force;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(HOST_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("message", "no such path");
        } else {
            JsonObject headers = new JsonObject();
            exchange.getRequestHeaders().forEach((k, v) -> headers.addProperty(k.toLowerCase(), v.get(0)));
            queries.add(headers);
            int callerCode = headers.has("versioncode") ? Integer.parseInt(headers.get("versioncode").getAsString()) : 0;
            JsonObject content = new JsonObject();
            boolean newer = latestVersion != null && latestCode > callerCode;
            content.addProperty("showDialog", newer);
            if (newer) {
                content.addProperty("force", force);
                content.addProperty("updateVersion", latestVersion);
                content.addProperty("updateContent", notes);
                content.addProperty("updateUrl", updateUrl);
            }
            JsonObject data = new JsonObject();
            data.add("updateContent", content);
            answer.addProperty("code", 0);
            answer.addProperty("message", "success");
            answer.add("data", data);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
