// Part of the Cloud-GW stand-in (see CloudGatewayServer): what the app has sent. Named tables of JSON
// rows keyed by id, with ids handed out per table, and the log of every call received.
package cloudgw;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GatewayStore {
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final List<JsonObject> calls = new ArrayList<>();

    /** A new id for table: 1, 2, 3 ... */
    public synchronized String newId(String table) {
        long id = lastIds.getOrDefault(table, 0L) + 1;
        lastIds.put(table, id);
        return String.valueOf(id);
    }

    /** Stores row under id (replacing any row there) and returns it. */
    public synchronized JsonObject put(String table, String id, JsonObject row) {
        tables.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(id, row);
        return row;
    }

    public synchronized JsonObject get(String table, String id) {
        Map<String, JsonObject> rows = tables.get(table);
        return rows == null ? null : rows.get(id);
    }

    public synchronized JsonObject remove(String table, String id) {
        Map<String, JsonObject> rows = tables.get(table);
        return rows == null ? null : rows.remove(id);
    }

    /** The rows of table in the order they were first stored. */
    public synchronized List<JsonObject> all(String table) {
        Map<String, JsonObject> rows = tables.get(table);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
    }

    synchronized void record(CloudGatewayServer.Call call) {
        JsonObject entry = new JsonObject();
        entry.addProperty("method", call.method);
        entry.addProperty("path", call.path);
        entry.add("body", call.body);
        calls.add(entry);
    }

    /** Every call received, oldest first: method, path and body. */
    public synchronized List<JsonObject> calls() {
        return new ArrayList<>(calls);
    }
}
