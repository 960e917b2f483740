// Stand-in: the device manager's catalogue of supported devices (appliance/index/list) on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The catalogue is the table "appliance_category": one row a category ({navigationId, name, sort,
 * applianceTypeList: [{pid, name, url, roomProperty, ...}]}), listed in its sort order.
 */
public final class DeviceManagerEndpoints {
    private DeviceManagerEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        s.handle("appliance/index/list", (call, store) -> {
            List<JsonObject> categories = store.all("appliance_category");
            categories.sort(Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
            JsonArray list = new JsonArray();
            categories.forEach(list::add);
            return list;
        });
    }
}
