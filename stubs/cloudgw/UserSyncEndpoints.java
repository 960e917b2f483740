// Part of the Cloud-GW stand-in (see CloudGatewayServer): the Me module's account sync, registered by AccountEndpoints.
// The cloud's accounts are the table user (rows by userId, with the account token that signs the user in); the
// request's "Authorization: Bearer <token>" names the account.
package cloudgw;

import accounthost.AccountServer;

import com.google.gson.JsonObject;

public final class UserSyncEndpoints {
    private UserSyncEndpoints() {
    }

    /** Whether two account tokens sign in the same account: equal, or the account stand-in holds both for one account. */
    static boolean sameAccount(String token, String other) {
        String account = AccountServer.accountOf(token);
        return token.equals(other) || account != null && account.equals(AccountServer.accountOf(other));
    }

    public static void register(CloudGatewayServer s) {
        // GET user/sync/user/info: the cloud user of the signed-in account, made on its first sync (PalmIDUserBean).
        s.handle("user/sync/user/info", (call, store) -> {
            String authorization = call.headers.get("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
                throw new CloudGatewayServer.GatewayException("not signed in");
            }
            String token = authorization.substring(7);
            JsonObject user = null;
            for (JsonObject row : store.all("user")) {
                if (row.has("token") && sameAccount(row.get("token").getAsString(), token)) {
                    user = row;
                }
            }
            if (user == null) {
                String id = store.newId("user");
                while (store.get("user", id) != null) {
                    id = store.newId("user");
                }
                user = new JsonObject();
                user.addProperty("userId", Long.parseLong(id));
                user.addProperty("token", token);
                store.put("user", id, user);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("id", user.get("userId").getAsString());
            bean.addProperty("openid", user.has("openid") ? user.get("openid").getAsString() : user.get("userId").getAsString());
            bean.addProperty("nickname", user.has("nick") ? user.get("nick").getAsString() : "");
            bean.addProperty("loggedIn", true);
            return bean;
        });
        // GET user/sync/user/logout/info/{xuanniaoId}: the account's sign-out is noted.
        s.handle("user/sync/user/logout/info/", (call, store) -> {
            if (call.rest.length == 0) {
                throw new CloudGatewayServer.GatewayException("xuanniaoId missing");
            }
            return null;
        });
    }
}
