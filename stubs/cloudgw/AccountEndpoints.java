// Stand-in: the Me module's agreement links (appliance/user/privacy/agreement/{language}) and questionnaire
// links (questionnaire/sys/language/{language}) on the Cloud-GW stand-in.
package cloudgw;

import com.google.gson.JsonObject;

/**
 * The links of the user agreement and privacy policy are rows of the table "privacy_agreement"
 * keyed by language ({"privacyPolicy", "userAgreementUrl", "agreementVersion"}); a language with
 * no row is refused. The questionnaire of a system language (its Locale form, e.g. "en_US") is the
 * "url" of its row in the table "questionnaire"; a language with no row is refused.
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
        s.handle("questionnaire/sys/language/", (call, store) -> {
            JsonObject questionnaire = store.get("questionnaire", call.rest[0]);
            if (questionnaire == null) {
                throw new CloudGatewayServer.GatewayException("no questionnaire for " + call.rest[0]);
            }
            return questionnaire.get("url");
        });
    }
}
