// Stand-in: the Wi-Fi router's local API (JSON lines over TCP, BasicInfo announcements over UDP) on loopback.
package routerdevice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One router: each request line {"id", "serviceId", "params", ...} gets one answer line
 * {"id", "serviceId", "code", "data"}. A read service answers with what state holds under its
 * serviceId (code 404 when it holds nothing); any other service is a command, kept in writes and
 * answered with code 200. With "adminpasswd" in state, passwordAuthentication (kept in writes)
 * checks the password it is sent against it (401 when it differs). sendWIFIMesh asks a node of
 * "getSearchedMeshNodes" (by its "meshnode" name) to join: joinMillis later it leaves that list and
 * stands in "getWIFIMeshInfo"'s list as a sub node (role 2) with its "mac". start() points the app's
 * router setting (nebula.router.host) at it, and its announcement setting (nebula.router.announce.host)
 * at this JVM's own loopback address: the app's UDP receive binds port 6000 there, so announcements
 * reach only this JVM's app, whatever other test JVMs on the machine bind port 6000 meanwhile.
 */
public final class RouterDeviceServer {
    public static final String HOST_PROPERTY = "nebula.router.host";
    public static final String ANNOUNCE_PROPERTY = "nebula.router.announce.host";
    /** This JVM's address in 127/8 (all loopback on Linux), from its process id: unique among running JVMs. */
    static final String ANNOUNCE_HOST;

    static {
        long pid = ProcessHandle.current().pid();
        ANNOUNCE_HOST = "127." + (1 + (pid >> 16) % 254) + "." + ((pid >> 8) & 255) + "." + (pid & 255);
    }

    /** serviceId of a read -> its answer's data, e.g. "getDeviceBasicInfo" -> {"mac", "psn", ...}. */
    public final JsonObject state = new JsonObject();
    /** The commands received, in order. */
    public final List<JsonObject> writes = new ArrayList<>();
    /** How long a mesh node takes to join after sendWIFIMesh. */
    public long joinMillis = 3000;
    private ServerSocket server;

    public static RouterDeviceServer start() throws IOException {
        RouterDeviceServer router = new RouterDeviceServer();
        router.server = new ServerSocket();
        router.server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread accept = new Thread(router::acceptLoop, "router-device");
        accept.setDaemon(true);
        accept.start();
        System.setProperty(HOST_PROPERTY, "127.0.0.1:" + router.server.getLocalPort());
        System.setProperty(ANNOUNCE_PROPERTY, ANNOUNCE_HOST);
        return router;
    }

    public void stop() throws IOException {
        server.close();
        System.clearProperty(HOST_PROPERTY);
        System.clearProperty(ANNOUNCE_PROPERTY);
    }

    /** Sends the router's BasicInfo ("getDeviceBasicInfo" of state) as one datagram to this JVM's announcement address, at port. */
    public void announce(int port) throws IOException {
        byte[] data = state.get("getDeviceBasicInfo").toString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ANNOUNCE_HOST), port));
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread serve = new Thread(() -> serve(client), "router-device-client");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                out.write((answer(JsonParser.parseString(line).getAsJsonObject()) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
            // the app closed the link
        }
    }

    private synchronized String answer(JsonObject request) {
        String serviceId = request.get("serviceId").getAsString();
        JsonObject answer = new JsonObject();
        answer.add("id", request.get("id"));
        answer.addProperty("serviceId", serviceId);
        JsonElement data = state.get(serviceId);
        if ("passwordAuthentication".equals(serviceId) && state.has("adminpasswd")) {
            // the admin password check: the one the router keeps, or 401
            JsonElement given = request.getAsJsonObject("params").get("adminpasswd");
            writes.add(request);
            answer.addProperty("code", state.get("adminpasswd").equals(given) ? 200 : 401);
            answer.add("data", new JsonObject());
        } else if (data != null) {
            answer.addProperty("code", 200);
            answer.add("data", data);
        } else if (serviceId.startsWith("get")) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "unknown service " + serviceId);
        } else {
            writes.add(request);
            if ("sendWIFIMesh".equals(serviceId)) {
                join(request.getAsJsonObject("params").get("meshnode").getAsString());
            }
            answer.addProperty("code", 200);
            answer.add("data", new JsonObject());
        }
        return answer.toString();
    }

    /** Starts the join of the searched node named meshnode; a node already joining or unknown is left as it is. */
    private void join(String meshnode) {
        JsonObject searched = state.getAsJsonObject("getSearchedMeshNodes");
        JsonObject candidate = null;
        for (JsonElement node : searched == null ? new com.google.gson.JsonArray() : searched.getAsJsonArray("list")) {
            if (meshnode.equals(node.getAsJsonObject().get("meshnode").getAsString())) {
                candidate = node.getAsJsonObject();
            }
        }
        if (candidate == null || candidate.has("joining")) {
            return;
        }
        candidate.addProperty("joining", true);
        JsonObject joining = candidate;
        Thread joiner = new Thread(() -> {
            try {
                Thread.sleep(joinMillis);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                searched.getAsJsonArray("list").remove(joining);
                JsonObject node = new JsonObject();
                node.add("mac", joining.get("mac"));
                node.addProperty("ssid", meshnode);
                node.addProperty("role", 2);
                state.getAsJsonObject("getWIFIMeshInfo").getAsJsonArray("list").add(node);
            }
        }, "router-mesh-join");
        joiner.setDaemon(true);
        joiner.start();
    }
}
