// Stand-in: the MiFi hotspot's local-connect API (POST /action/translinkapi: property reads and writes, actions) on 127.0.0.1.
package mifidevice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One hotspot. A request {"Properties":[{"Pid","ParamIn","Direction"}]} or {"Action":[{"Aid","ParamIn"}]}
 * gets {"Code":"0000","Result":{...}} with one answer per entry: a Read answers the value the device
 * holds under Pid as ParamOut (none when it holds nothing), a Write stores ParamIn's first value under
 * Pid (kept in writes too) and answers "SUCCESS", an action answers what actions holds under Aid.
 * The firmware actions run on the device's state: 1.8.0 the new version or "false", 1.8.2 the running
 * version, 1.8.3 starts the download, 1.8.4 its progress {"progress","state"} (a quarter more per
 * query, state 2 when done), 1.8.1 installs it. start() points the app's setting nebula.mifi.url at it.
 */
public final class MifiDeviceServer {
    public static final String URL_PROPERTY = "nebula.mifi.url";

    /** Property values by Pid, e.g. "1.1.0" -> "87", "1.3.2" -> {"upSpeed":"10","downSpeed":"20"} as text. */
    public final Map<String, String> properties = new ConcurrentHashMap<>();
    /** Action outputs by Aid, e.g. "1.7.7" -> the function list. */
    public final Map<String, String> actions = new ConcurrentHashMap<>();
    /** The writes received, in order: {"Pid", "ParamIn"}. */
    public final List<JsonObject> writes = Collections.synchronizedList(new ArrayList<>());
    /** Firmware: the version running and the one offered (null: none). */
    public volatile String version = "V1.0";
    public volatile String newVersion;
    private int progress = -1;
    private HttpServer server;

    public static MifiDeviceServer start() throws IOException {
        MifiDeviceServer device = new MifiDeviceServer();
        device.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        device.server.createContext("/action/translinkapi", device::serve);
        device.server.start();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + device.server.getAddress().getPort() + "/action/translinkapi");
        return device;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject result = new JsonObject();
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (request.has("Properties")) {
            JsonArray answers = new JsonArray();
            for (JsonElement e : request.getAsJsonArray("Properties")) {
                answers.add(property(e.getAsJsonObject()));
            }
            result.add("Properties", answers);
        }
        if (request.has("Action")) {
            JsonArray answers = new JsonArray();
            for (JsonElement e : request.getAsJsonArray("Action")) {
                JsonObject answer = new JsonObject();
                String aid = e.getAsJsonObject().get("Aid").getAsString();
                answer.addProperty("Aid", aid);
                String out = action(aid);
                if (out != null) answer.addProperty("ParamOut", out);
                answers.add(answer);
            }
            result.add("Action", answers);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Code", "0000");
        envelope.add("Result", result);
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject property(JsonObject entry) {
        String pid = entry.get("Pid").getAsString();
        String direction = entry.get("Direction").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("Pid", pid);
        answer.addProperty("Direction", direction);
        if ("Write".equalsIgnoreCase(direction)) {
            JsonArray in = entry.has("ParamIn") ? entry.getAsJsonArray("ParamIn") : new JsonArray();
            JsonObject write = new JsonObject();
            write.addProperty("Pid", pid);
            write.add("ParamIn", in);
            writes.add(write);
            if (in.size() > 0) properties.put(pid, in.get(0).getAsString());
            answer.addProperty("ParamOut", in.size() > 0 ? "SUCCESS" : "fail");
        } else if (properties.containsKey(pid)) {
            answer.addProperty("ParamOut", properties.get(pid));
        }
        return answer;
    }

    private synchronized String action(String aid) {
        switch (aid) {
            case "1.8.0":
                return newVersion != null ? newVersion : "false";
            case "1.8.2":
                return version;
            case "1.8.3":
                if (newVersion == null) return "FAIL";
                progress = 0;
                return "SUCCESS";
            case "1.8.4": {
                if (progress < 0) return "{\"progress\":0,\"state\":3}";
                progress = Math.min(100, progress + 25);
                return "{\"progress\":" + progress + ",\"state\":" + (progress == 100 ? 2 : 1) + "}";
            }
            case "1.8.1":
                if (progress < 100) return "FAIL";
                version = newVersion;
                newVersion = null;
                progress = -1;
                return "SUCCESS";
            default:
                return actions.get(aid);
        }
    }
}
