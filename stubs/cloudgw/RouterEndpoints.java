// Stand-in: the Wi-Fi router's cloud device-control API (appliance/obreVo/app/...) on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Routers are rows of the table "router" keyed by their psn (did), holding "online", the answers
 * of the read services (e.g. "getCurDeviceNetworkSpeedInfo": {"upSpeed", "downSpeed"}) and the
 * property groups ("wifiInfo", "baseInf", ...). Every service call is logged in "router_service".
 */
public final class RouterEndpoints {
    private RouterEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        // Online state of each router of the body's list.
        s.handle("appliance/obreVo/app/online", (call, store) -> {
            JsonArray states = new JsonArray();
            for (JsonElement item : call.body.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject request = item.getAsJsonObject();
                String did = request.get("did").getAsString();
                JsonObject router = store.get("router", did);
                JsonObject state = new JsonObject();
                state.addProperty("pid", request.get("pid").getAsString());
                state.addProperty("did", did);
                state.addProperty("onlineStatus", router != null && router.has("online") && router.get("online").getAsBoolean());
                state.addProperty("curDevConnectNum", router != null && router.has("clients") ? router.get("clients").getAsInt() : 0);
                states.add(state);
            }
            return states;
        });
        // service/{pid}/{psn}/down: a read answers from the router's row, a command is logged.
        s.handle("appliance/obreVo/app/service/", (call, store) -> {
            JsonObject router = router(call, store);
            String serviceId = call.field("serviceId");
            JsonObject log = new JsonObject();
            log.addProperty("psn", call.rest[1]);
            log.addProperty("serviceId", serviceId);
            log.add("params", call.body.getAsJsonObject().get("params"));
            store.put("router_service", store.newId("router_service"), log);
            if (!router.get("online").getAsBoolean()) {
                throw new CloudGatewayServer.GatewayException("device offline");
            }
            return router.has(serviceId) ? router.get(serviceId) : new JsonObject();
        });
        // properties/{pid}/{psn}: the property groups named in params.
        s.handle("appliance/obreVo/app/properties/", (call, store) -> {
            JsonObject router = router(call, store);
            JsonObject ret = new JsonObject();
            for (JsonElement name : call.body.getAsJsonObject().getAsJsonArray("params")) {
                if (router.has(name.getAsString())) {
                    ret.add(name.getAsString(), router.get(name.getAsString()));
                }
            }
            return ret;
        });
    }

    private static JsonObject router(CloudGatewayServer.Call call, GatewayStore store)
            throws CloudGatewayServer.GatewayException {
        if (call.rest.length < 2 || store.get("router", call.rest[1]) == null) {
            throw new CloudGatewayServer.GatewayException("unknown device");
        }
        return store.get("router", call.rest[1]);
    }
}
