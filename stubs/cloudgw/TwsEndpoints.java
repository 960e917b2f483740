// Stand-in: the earbuds' product manual link (appliance/obreVo/app/product/instruction/{pid}) and their pop-up's
// wallpapers (appliance/obreVo/sys/custom/resource/{code}) and pop-up settings (appliance/obreVo/sys/dynamic/effect/popup)
// on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The manual of a product is a row of the table "tws_instruction" keyed by pid ({"url"}); the
 * answer is its link. A pid with no row is refused, as the cloud refuses an unknown product.
 * The pop-up's wallpapers of a product (by its code) are the gateway's own four placeholder pictures,
 * {"pictures": {"background": [links]}}.
 * The pop-up settings of a product are a row of the table "tws_popup" keyed by the product code the app posts
 * ({"audiolinkPopup", "obrevoPopup", ..., "effect"}); a code with no row is refused.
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
        s.handle("appliance/obreVo/sys/custom/resource/", (call, store) -> {
            JsonArray background = new JsonArray();
            // Named so that their colours (from their names) lie well apart: orange, green, blue, magenta.
            for (String name : new String[]{"one", "two", "three", "four"}) {
                background.add(s.pictureUrl("wallpaper-" + name));
            }
            JsonObject pictures = new JsonObject();
            pictures.add("background", background);
            JsonObject theme = new JsonObject();
            theme.add("pictures", pictures);
            return theme;
        });
        s.handle("appliance/obreVo/sys/dynamic/effect/popup", (call, store) -> {
            String code = call.field("productCode");
            JsonObject popup = code == null ? null : store.get("tws_popup", code);
            if (popup == null) {
                throw new CloudGatewayServer.GatewayException("no pop-up settings for this product");
            }
            return popup;
        });
    }
}
