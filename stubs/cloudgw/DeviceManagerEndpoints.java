// Stand-in: the device manager's catalogue of supported devices (appliance/index/list) and device firmware (appliance/obreVo/ota/...) on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The catalogue is the table "appliance_category": one row a category ({navigationId, name, sort,
 * applianceTypeList: [{pid, name, url, roomProperty, ...}]}), listed in its sort order; a product without a
 * picture link (url) is given the gateway's picture of its pid. The firmware of
 * each product is the table "firmware" keyed by pid ({latestVer, supportVer, des, icon, updateType,
 * otaUrl}); an upgrade pushed to a device is the table "ota_task" keyed by its psn ({pid, otaVersion,
 * otaFlag, otaProgress}), which the device's progress updates.
 */
public final class DeviceManagerEndpoints {
    private DeviceManagerEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        s.handle("appliance/index/list", (call, store) -> {
            List<JsonObject> categories = store.all("appliance_category");
            categories.sort(Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
            JsonArray list = new JsonArray();
            for (JsonObject category : categories) {
                JsonObject listed = category.deepCopy();
                if (listed.has("applianceTypeList")) {
                    for (JsonElement type : listed.getAsJsonArray("applianceTypeList")) {
                        withPicture(s, type.getAsJsonObject(), "url");
                    }
                }
                list.add(listed);
            }
            return list;
        });
        // check/{pid}/{psn}?curVer=: the product's latest firmware against the device's version (none or
        // empty: not known yet, so the latest is new).
        s.handle("appliance/obreVo/ota/check/", (call, store) -> {
            JsonObject firmware = firmware(call, store);
            String current = call.query.get("curVer");
            JsonObject bean = new JsonObject();
            bean.addProperty("hasNewOta", current == null || current.isEmpty() || newer(firmware.get("latestVer").getAsString(), current) ? 1 : 0);
            bean.addProperty("curVer", current == null ? "" : current);
            for (String name : new String[]{"latestVer", "supportVer", "des", "icon"}) {
                bean.add(name, firmware.get(name));
            }
            bean.addProperty("updateType", firmware.has("updateType") ? firmware.get("updateType").getAsInt() : 0);
            return bean;
        });
        // upgrade/{pid}/{psn}: the latest firmware is pushed to the device, whose task starts at 0 %.
        s.handle("appliance/obreVo/ota/upgrade/", (call, store) -> {
            JsonObject firmware = firmware(call, store);
            JsonObject task = new JsonObject();
            task.addProperty("pid", call.rest[0]);
            task.addProperty("otaVersion", firmware.get("latestVer").getAsString());
            task.addProperty("otaFlag", 0);
            task.addProperty("otaProgress", 0);
            store.put("ota_task", call.rest[1], task);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Integer.parseInt(store.newId("ota_upgrade")));
            bean.addProperty("pid", call.rest[0]);
            bean.add("otaUrl", firmware.get("otaUrl"));
            bean.add("otaVersion", task.get("otaVersion"));
            return bean;
        });
        // result/{pid}/{psn}: the progress of the device's task.
        s.handle("appliance/obreVo/ota/result/", (call, store) -> {
            JsonObject task = call.rest.length < 2 ? null : store.get("ota_task", call.rest[1]);
            if (task == null) {
                throw new CloudGatewayServer.GatewayException("no upgrade task");
            }
            JsonObject bean = new JsonObject();
            bean.add("otaFlag", task.get("otaFlag"));
            bean.add("otaProgress", task.get("otaProgress"));
            return bean;
        });
    }

    /** Gives the product (or device) row the picture of its pid in the field, unless it has a link there. */
    static JsonObject withPicture(CloudGatewayServer s, JsonObject row, String field) {
        if (row.has("pid") && (!row.has(field) || row.get(field).isJsonNull() || row.get(field).getAsString().isEmpty())) {
            row.addProperty(field, s.pictureUrl(row.get("pid").getAsString()));
        }
        return row;
    }

    private static JsonObject firmware(CloudGatewayServer.Call call, GatewayStore store)
            throws CloudGatewayServer.GatewayException {
        JsonObject firmware = call.rest.length < 2 ? null : store.get("firmware", call.rest[0]);
        if (firmware == null) {
            throw new CloudGatewayServer.GatewayException("no firmware for the product");
        }
        return firmware;
    }

    /** Whether dotted version a is above b, number by number (1.10 > 1.9). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
