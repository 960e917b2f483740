// Stand-in: the Me module's agreement links (appliance/user/privacy/agreement/{language}) on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonObject;

/**
 * The links of the user agreement and privacy policy are rows of the table "privacy_agreement"
 * keyed by language ({"privacyPolicy", "userAgreementUrl", "agreementVersion"}); a language with
 * no row is refused.
 */
public final class AccountEndpoints {
    private AccountEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        UserSyncEndpoints.register(s);
        s.handle("appliance/user/privacy/agreement/", (call, store) -> {
            JsonObject links = store.get("privacy_agreement", call.rest[0]);
            if (links == null) {
                throw new CloudGatewayServer.GatewayException("no agreement for " + call.rest[0]);
            }
            return links;
        });
    }
}
