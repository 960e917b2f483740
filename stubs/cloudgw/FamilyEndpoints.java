// Part of the Cloud-GW stand-in (see CloudGatewayServer): the family part's endpoints: families, their rooms and devices, messages.
package cloudgw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FamilyEndpoints {
    private FamilyEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        FamilyMemberEndpoints.register(s);
        FamilyDeviceDetailEndpoints.register(s);
        // GET user/family/all/info: the caller's families, those it created or joined (an invitation not yet accepted is no membership).
        s.handle("user/family/all/info", (call, store) -> {
            String caller = FamilyMemberEndpoints.caller(store, call);
            List<JsonObject> families = new ArrayList<>();
            for (JsonObject family : store.all("family")) {
                JsonObject member = store.get("member", family.get("familyId").getAsString() + "_" + caller);
                if (family.get("createUserId").getAsString().equals(caller)
                        || member != null && !member.get("toBeGreed").getAsBoolean()) {
                    families.add(family);
                }
            }
            return families;
        });
        // POST user/family/info {familyName, roomNames}: a new family with its rooms;
        // GET user/family/info/{familyId}: the family with its rooms (FamilyDetailData).
        s.handle("user/family/info", (call, store) -> {
            if (call.method.equals("POST")) {
                return addFamily(call, store);
            }
            return detail(s, family(store, call.rest.length > 0 ? call.rest[0] : null), store, call);
        });
        // POST user/family/modify/info {familyId, familyName}
        s.handle("user/family/modify/info", (call, store) -> {
            JsonObject family = family(store, call.field("familyId"));
            String name = required(call, "familyName");
            family.addProperty("familyName", name);
            family.addProperty("modifyTime", System.currentTimeMillis());
            return true;
        });
        // POST user/family/remove/info {familyId}: the family and its rooms are gone;
        // GET user/family/member/exit/{familyId}: a member leaves (its member row goes), else the family is gone for the user.
        s.handle("user/family/remove/info", (call, store) -> removeFamily(store, call.field("familyId")));
        s.handle("user/family/member/exit/", (call, store) -> {
            String familyId = call.rest.length > 0 ? call.rest[0] : null;
            String key = familyId + "_" + FamilyMemberEndpoints.caller(store, call);
            if (store.get("member", key) != null) {
                family(store, familyId);
                return store.remove("member", key) != null;
            }
            return removeFamily(store, familyId);
        });

        // Messages (table message, rows by messageId): the whole list as one page; read and remove
        // take the ids joined by commas.
        s.handle("user/msg/info", (call, store) -> {
            JsonObject page = new JsonObject();
            JsonArray content = new JsonArray();
            store.all("message").forEach(content::add);
            page.addProperty("pageCount", 1);
            page.addProperty("isLast", true);
            page.addProperty("pageNum", 1);
            page.addProperty("pageSize", content.size());
            page.add("content", content);
            return page;
        });
        s.handle("user/msg/read/", (call, store) -> {
            for (String id : ids(call)) {
                JsonObject message = store.get("message", id);
                if (message != null) {
                    message.addProperty("read", true);
                }
            }
            return true;
        });
        s.handle("user/msg/remove/", (call, store) -> {
            for (String id : ids(call)) {
                store.remove("message", id);
            }
            return true;
        });

        // Rooms are named within their family.
        s.handle("user/room/info", (call, store) -> {
            JsonObject family = family(store, call.field("familyId"));
            String name = required(call, "newRoomName");
            if (room(store, family, name) != null) {
                throw new CloudGatewayServer.GatewayException("room exists");
            }
            addRoom(store, family, name);
            return name;
        });
        s.handle("user/room/modify/info", (call, store) -> {
            JsonObject family = family(store, call.field("familyId"));
            JsonObject room = room(store, family, required(call, "oldRoomName"));
            if (room == null) {
                throw new CloudGatewayServer.GatewayException("room not found");
            }
            room.addProperty("roomName", required(call, "newRoomName"));
            return room.get("roomName").getAsString();
        });
        s.handle("user/room/remove/info", (call, store) -> {
            JsonObject family = family(store, call.field("familyId"));
            for (String name : names(call, "roomsName")) {
                JsonObject room = room(store, family, name);
                if (room != null) {
                    store.remove("room", room.get("roomId").getAsString());
                }
            }
            countRooms(store, family);
            return "";
        });
        // The rooms named take the order given.
        s.handle("user/room/modify/sort", (call, store) -> {
            JsonObject family = family(store, call.field("familyId"));
            int sort = 0;
            for (String name : names(call, "roomsName")) {
                JsonObject room = room(store, family, name);
                if (room != null) {
                    room.addProperty("sort", sort++);
                }
            }
            return true;
        });

        // Devices (table appliance, rows by applianceId; a did is bound to one family at a time).
        // POST user/family/appliance/have/bound {pid, did}: 1 when the did is bound, else 0.
        s.handle("user/family/appliance/have/bound", (call, store) ->
                appliance(store, required(call, "did")) != null ? 1 : 0);
        // POST user/family/appliance/bind {familyId, pid, did, mac, extensionObject, ...}: the device joins the
        // family under its product's catalogue name, in the family's unallocated room (R13) if it has one or no room at all.
        s.handle("user/family/appliance/bind", (call, store) -> bind(call, store));
        // POST user/family/appliance/switching/room {applianceId, familyId, roomName}
        s.handle("user/family/appliance/switching/room", (call, store) -> {
            JsonObject family = family(store, call.field("familyId"));
            JsonObject appliance = store.get("appliance", required(call, "applianceId"));
            if (appliance == null || appliance.get("familyId").getAsLong() != family.get("familyId").getAsLong()) {
                throw new CloudGatewayServer.GatewayException("appliance not found");
            }
            appliance.addProperty("roomName", required(call, "roomName"));
            return true;
        });
        // GET appliance/obreVo/ota/bind/{pid}/{did}?curVer=: the bound device's firmware version, kept on its row.
        s.handle("appliance/obreVo/ota/bind/", (call, store) -> {
            JsonObject appliance = call.rest.length < 2 ? null : appliance(store, call.rest[1]);
            if (appliance == null) {
                throw new CloudGatewayServer.GatewayException("appliance not found");
            }
            appliance.addProperty("bleFirmwareVersion", call.query.getOrDefault("curVer", ""));
            return true;
        });
    }

    private static Object bind(CloudGatewayServer.Call call, GatewayStore store) throws CloudGatewayServer.GatewayException {
        JsonObject family = family(store, call.field("familyId"));
        String pid = required(call, "pid");
        String did = required(call, "did");
        if (appliance(store, did) != null) {
            throw new CloudGatewayServer.GatewayException("device already bound");
        }
        JsonObject unallocated = room(store, family, "R13");
        List<JsonObject> rooms = rooms(store, family);
        if (unallocated == null && rooms.isEmpty()) {
            addRoom(store, family, "R13"); // a family without rooms lists its devices in its unallocated room
        }
        String roomName = unallocated != null || rooms.isEmpty() ? "R13" : rooms.get(0).get("roomName").getAsString();
        String id = store.newId("appliance");
        JsonObject appliance = new JsonObject();
        appliance.addProperty("applianceId", Long.parseLong(id));
        appliance.addProperty("applianceName", productName(store, pid));
        appliance.addProperty("pid", pid);
        appliance.addProperty("did", did);
        appliance.addProperty("deviceJoinTime", System.currentTimeMillis());
        appliance.addProperty("onlineStatus", true);
        appliance.addProperty("curDevConnectNum", 0);
        appliance.addProperty("mac", call.field("mac"));
        appliance.addProperty("bleFirmwareVersion", "");
        appliance.addProperty("extensionObject", call.field("extensionObject"));
        appliance.addProperty("familyId", family.get("familyId").getAsLong());
        appliance.addProperty("roomName", roomName);
        store.put("appliance", id, appliance);
        family.addProperty("deviceCount", family.has("deviceCount") ? family.get("deviceCount").getAsInt() + 1 : 1);
        // Answered as the app's family device.
        JsonObject device = new JsonObject();
        device.addProperty("familyId", family.get("familyId").getAsLong());
        device.addProperty("pid", pid);
        device.addProperty("did", did);
        device.addProperty("deviceName", appliance.get("applianceName").getAsString());
        device.addProperty("deviceRoom", roomName);
        device.addProperty("applianceId", Long.parseLong(id));
        device.add("deviceJoinTime", appliance.get("deviceJoinTime"));
        device.add("mac", appliance.get("mac"));
        return device;
    }

    /** The bound device of the did, or null. */
    private static JsonObject appliance(GatewayStore store, String did) {
        for (JsonObject appliance : store.all("appliance")) {
            if (appliance.has("did") && appliance.get("did").getAsString().equals(did)) {
                return appliance;
            }
        }
        return null;
    }

    /** The product's name in the catalogue (table appliance_category), else its pid. */
    private static String productName(GatewayStore store, String pid) {
        for (JsonObject category : store.all("appliance_category")) {
            if (category.has("applianceTypeList")) {
                for (JsonElement type : category.getAsJsonArray("applianceTypeList")) {
                    JsonObject product = type.getAsJsonObject();
                    if (product.has("pid") && product.get("pid").getAsString().equals(pid) && product.has("name")) {
                        return product.get("name").getAsString();
                    }
                }
            }
        }
        return pid;
    }

    private static Object addFamily(CloudGatewayServer.Call call, GatewayStore store) throws CloudGatewayServer.GatewayException {
        String name = required(call, "familyName");
        String id = store.newId("family");
        JsonObject family = new JsonObject();
        family.addProperty("familyId", Long.parseLong(id));
        family.addProperty("familyName", name);
        String caller = FamilyMemberEndpoints.caller(store, call);
        family.addProperty("createUserId", caller != null ? Long.parseLong(caller) : 0);
        family.addProperty("roomCount", 0);
        family.addProperty("deviceCount", 0);
        family.addProperty("defaultFamily", store.all("family").isEmpty());
        family.addProperty("modifyTime", System.currentTimeMillis());
        store.put("family", id, family);
        for (String room : names(call, "roomNames")) {
            addRoom(store, family, room);
        }
        return family;
    }

    private static Object removeFamily(GatewayStore store, String familyId) throws CloudGatewayServer.GatewayException {
        JsonObject family = family(store, familyId);
        for (JsonObject room : rooms(store, family)) {
            store.remove("room", room.get("roomId").getAsString());
        }
        store.remove("family", family.get("familyId").getAsString());
        return true;
    }

    private static JsonObject detail(CloudGatewayServer s, JsonObject family, GatewayStore store, CloudGatewayServer.Call call) {
        JsonObject detail = family.deepCopy();
        detail.add("users", FamilyMemberEndpoints.users(store, family, call));
        JsonArray rooms = new JsonArray();
        for (JsonObject room : rooms(store, family)) {
            JsonObject roomAppliance = new JsonObject();
            roomAppliance.addProperty("roomName", room.get("roomName").getAsString());
            roomAppliance.add("applianceInfo", appliances(s, store, family, room.get("roomName").getAsString()));
            rooms.add(roomAppliance);
        }
        detail.add("roomAppliances", rooms);
        return detail;
    }

    /**
     * The devices bound to the family's room (table appliance: the detail's Appliance fields plus familyId and roomName),
     * each with its product's picture (icon) where its row has none.
     */
    private static JsonArray appliances(CloudGatewayServer s, GatewayStore store, JsonObject family, String roomName) {
        JsonArray appliances = new JsonArray();
        for (JsonObject appliance : store.all("appliance")) {
            if (appliance.get("familyId").getAsLong() == family.get("familyId").getAsLong()
                    && appliance.get("roomName").getAsString().equals(roomName)) {
                appliances.add(DeviceManagerEndpoints.withPicture(s, appliance.deepCopy(), "icon"));
            }
        }
        return appliances;
    }

    private static JsonObject family(GatewayStore store, String familyId) throws CloudGatewayServer.GatewayException {
        JsonObject family = familyId == null ? null : store.get("family", familyId);
        if (family == null) {
            throw new CloudGatewayServer.GatewayException("family not found");
        }
        return family;
    }

    private static void addRoom(GatewayStore store, JsonObject family, String name) {
        String id = store.newId("room");
        JsonObject room = new JsonObject();
        room.addProperty("roomId", id);
        room.addProperty("familyId", family.get("familyId").getAsLong());
        room.addProperty("roomName", name);
        room.addProperty("sort", rooms(store, family).size());
        store.put("room", id, room);
        countRooms(store, family);
    }

    private static void countRooms(GatewayStore store, JsonObject family) {
        family.addProperty("roomCount", rooms(store, family).size());
    }

    /** The family's rooms in their sort order. */
    private static List<JsonObject> rooms(GatewayStore store, JsonObject family) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : store.all("room")) {
            if (room.get("familyId").getAsLong() == family.get("familyId").getAsLong()) {
                rooms.add(room);
            }
        }
        rooms.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        return rooms;
    }

    private static JsonObject room(GatewayStore store, JsonObject family, String name) {
        for (JsonObject room : rooms(store, family)) {
            if (room.get("roomName").getAsString().equals(name)) {
                return room;
            }
        }
        return null;
    }

    private static String required(CloudGatewayServer.Call call, String field) throws CloudGatewayServer.GatewayException {
        String value = call.field(field);
        if (value == null || value.trim().isEmpty()) {
            throw new CloudGatewayServer.GatewayException(field + " missing");
        }
        return value.trim();
    }

    /** The ids of the path's last segment, joined by commas. */
    private static String[] ids(CloudGatewayServer.Call call) {
        String joined = call.rest.length > 0 ? URLDecoder.decode(call.rest[0], StandardCharsets.UTF_8) : "";
        return joined.isEmpty() ? new String[0] : joined.split(",");
    }

    /** A list field of the JSON body (an array of strings), or none. */
    private static List<String> names(CloudGatewayServer.Call call, String field) {
        List<String> names = new ArrayList<>();
        if (call.body.isJsonObject() && call.body.getAsJsonObject().has(field)
                && call.body.getAsJsonObject().get(field).isJsonArray()) {
            for (JsonElement name : call.body.getAsJsonObject().getAsJsonArray(field)) {
                names.add(name.getAsString());
            }
        }
        return names;
    }
}
