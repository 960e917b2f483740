// Stand-in for the account SDK's server (https://{dev-,test-,pre-,}account.idservice.example): a small HTTP server on 127.0.0.1.
package accounthost;

import com.google.gson.JsonArray;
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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the SDK's requests as its ApiCallback reads them: a success is the plain JSON object,
 * a refusal a non-2xx status with {"code", "message"}. Serves the country list
 * (/app/country/list: the countries it holds, valid for a day); any other path is refused (404).
 * Each request (path and body) is kept. start() points the SDK's host setting
 * (nebula.account.host) at it.
 */
public final class AccountServer {
    public static final String HOST_PROPERTY = "nebula.account.host";

    public final JsonArray countries = new JsonArray();
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public static AccountServer start() throws IOException {
        AccountServer s = new AccountServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + s.server.getAddress().getPort());
        return s;
    }

    /** Adds a country: dialing code, ISO region and its name. */
    public void country(String code, String region, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("countryCode", region);
        c.addProperty("displayName", name);
        c.addProperty("country", name);
        c.addProperty("countryName", name);
        countries.add(c);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(HOST_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = new JsonObject();
        request.addProperty("path", path);
        String text = read(exchange.getRequestBody());
        request.add("body", text.isEmpty() ? new JsonObject() : JsonParser.parseString(text));
        requests.add(request);
        int status = 200;
        JsonObject answer = new JsonObject();
        if ("/app/country/list".equals(path)) {
            answer.add("countries", countries.deepCopy());
            answer.addProperty("validity", 24L * 60 * 60 * 1000);
        } else {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("message", "no such path " + path);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
