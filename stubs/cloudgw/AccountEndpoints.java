// Stand-in: the Me module's agreement links (appliance/user/privacy/agreement/{language}), the consent upload
// (appliance/user/agree/privacy/agreement), the app version check (appliance/index/app/version/check) and
// questionnaire links (questionnaire/sys/language/{language}) on the Cloud-GW stand-in.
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
        // POST appliance/user/agree/privacy/agreement: the signed-in account's consent ({"language", "time"}) is kept in
        // the table privacy_consent by its token.
        s.handle("appliance/user/agree/privacy/agreement", (call, store) -> {
            String authorization = call.headers.getOrDefault("Authorization", "");
            if (!authorization.startsWith("Bearer ") || authorization.length() <= 7) {
                throw new CloudGatewayServer.GatewayException("not signed in");
            }
            store.put("privacy_consent", authorization.substring(7), call.body.getAsJsonObject());
            return null;
        });
        // POST appliance/index/app/version/check: the release of the table app_release (row "latest": {"latestVer",
        // "updateType", "fileSize", "des"}) against the caller's appVersion header; hasNewVer 1 when it is newer.
        s.handle("appliance/index/app/version/check", (call, store) -> {
            JsonObject release = store.get("app_release", "latest");
            String current = call.headers.getOrDefault("appVersion", "");
            JsonObject answer = release == null ? new JsonObject() : release.deepCopy();
            answer.addProperty("appVersion", current);
            answer.addProperty("hasNewVer", release != null && newer(release.get("latestVer").getAsString(), current) ? 1 : 0);
            if (!answer.has("updateType")) {
                answer.addProperty("updateType", 0);
            }
            return answer;
        });
        s.handle("questionnaire/sys/language/", (call, store) -> {
            JsonObject questionnaire = store.get("questionnaire", call.rest[0]);
            if (questionnaire == null) {
                throw new CloudGatewayServer.GatewayException("no questionnaire for " + call.rest[0]);
            }
            return questionnaire.get("url");
        });
    }

    /** Whether the dotted version a is above b, number by number ("1.10" above "1.9"; "1.2-beta" as 1.2). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = number(i < x.length ? x[i] : ""), q = number(i < y.length ? y[i] : "");
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
