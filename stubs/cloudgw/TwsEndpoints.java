// Stand-in: the earbuds' product manual link (appliance/obreVo/app/product/instruction/{pid}) on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonObject;

/**
 * The manual of a product is a row of the table "tws_instruction" keyed by pid ({"url"}); the
 * answer is its link. A pid with no row is refused, as the cloud refuses an unknown product.
 */
public final class TwsEndpoints {
    private TwsEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        s.handle("appliance/obreVo/app/product/instruction/", (call, store) -> {
            JsonObject manual = call.rest.length == 0 ? null : store.get("tws_instruction", call.rest[0]);
            if (manual == null) {
                throw new CloudGatewayServer.GatewayException("no manual for this product");
            }
            return manual.get("url").getAsString();
        });
    }
}
