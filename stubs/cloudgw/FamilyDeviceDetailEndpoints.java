// Part of the Cloud-GW stand-in (see CloudGatewayServer): the family part's endpoints of a bound device's detail,
// registered by FamilyEndpoints, on the table appliance (rows by applianceId, with their familyId and roomName).
package cloudgw;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FamilyDeviceDetailEndpoints {
    private FamilyDeviceDetailEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        // POST user/family/appliance/unbind {familyId, applianceIds}: the family's devices named leave it.
        s.handle("user/family/appliance/unbind", (call, store) -> {
            String familyId = call.field("familyId");
            if (familyId == null || store.get("family", familyId) == null) {
                throw new CloudGatewayServer.GatewayException("family not found");
            }
            JsonObject body = call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
            if (!body.has("applianceIds") || !body.get("applianceIds").isJsonArray()) {
                throw new CloudGatewayServer.GatewayException("applianceIds missing");
            }
            for (JsonElement id : body.getAsJsonArray("applianceIds")) {
                JsonObject appliance = store.get("appliance", id.getAsString());
                if (appliance == null || !appliance.get("familyId").getAsString().equals(familyId)) {
                    throw new CloudGatewayServer.GatewayException("device " + id.getAsString() + " not in the family");
                }
            }
            for (JsonElement id : body.getAsJsonArray("applianceIds")) {
                store.remove("appliance", id.getAsString());
            }
            return true;
        });
        // POST user/family/appliance/modify/name {applianceId, applianceName}: the bound device's new name.
        s.handle("user/family/appliance/modify/name", (call, store) -> {
            String id = call.field("applianceId");
            JsonObject appliance = id == null ? null : store.get("appliance", id);
            String name = call.field("applianceName");
            if (appliance == null) {
                throw new CloudGatewayServer.GatewayException("appliance not found");
            }
            if (name == null || name.trim().isEmpty()) {
                throw new CloudGatewayServer.GatewayException("applianceName missing");
            }
            appliance.addProperty("applianceName", name.trim());
            return true;
        });
    }
}
