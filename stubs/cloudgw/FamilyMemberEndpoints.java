// Part of the Cloud-GW stand-in (see CloudGatewayServer): the family part's member endpoints, registered by
// FamilyEndpoints. The cloud's accounts are the table user (rows by userId: userId, nick, headurl, mobile as
// "<country code>_<number>", email, token); a family's members are the table member (rows "<familyId>_<userId>":
// familyId, userId, nick, headurl, userRole (2 administrator, 3 ordinary), toBeGreed while invited, joinTime).
// The family's creator is its member with role 1; the caller is the account whose token the request carries.
package cloudgw;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class FamilyMemberEndpoints {
    private FamilyMemberEndpoints() {
    }

    public static void register(CloudGatewayServer s) {
        // POST user/member/info {type (0 mobile, 1 email), mobileOrEmail}: the account found (a family detail's User).
        s.handle("user/member/info", (call, store) -> {
            String wanted = required(call, "mobileOrEmail");
            String field = "1".equals(call.field("type")) ? "email" : "mobile";
            for (JsonObject user : store.all("user")) {
                if (user.has(field) && user.get(field).getAsString().equalsIgnoreCase(wanted)) {
                    return member(user, 0, false, false, 0);
                }
            }
            throw new CloudGatewayServer.GatewayException("user not found");
        });
        // POST user/family/invitation {familyId, userId, userRole}: the account joins the family's members as invited.
        s.handle("user/family/invitation", (call, store) -> {
            if (call.rest.length > 0) {
                throw new CloudGatewayServer.GatewayException("no endpoint for " + call.path);
            }
            JsonObject family = family(call, store);
            JsonObject user = store.get("user", required(call, "userId"));
            if (user == null) {
                throw new CloudGatewayServer.GatewayException("user not found");
            }
            if (store.get("member", key(call)) != null
                    || user.get("userId").getAsLong() == family.get("createUserId").getAsLong()) {
                throw new CloudGatewayServer.GatewayException("member exists");
            }
            JsonObject member = member(user, Integer.parseInt(required(call, "userRole")), false, true,
                    System.currentTimeMillis());
            member.addProperty("familyId", family.get("familyId").getAsLong());
            store.put("member", key(call), member);
            return true;
        });
        // POST user/family/invitation/cancel {familyId, userId}: an invitation not yet accepted is withdrawn.
        s.handle("user/family/invitation/cancel", (call, store) -> {
            if (!existing(call, store).get("toBeGreed").getAsBoolean()) {
                throw new CloudGatewayServer.GatewayException("member already joined");
            }
            return store.remove("member", key(call)) != null;
        });
        // POST user/family/invitation/agree {familyId, messageId}; .../reject {familyId, invitationUserId, messageId}:
        // the invited account of the message (its userId) answers; the invitation's member row joins or goes, and the
        // message is marked answered (operateType 3 joined, 4 refused). A withdrawn invitation is refused with -9.
        s.handle("user/family/invitation/agree", (call, store) -> answer(call, store, true));
        s.handle("user/family/invitation/reject", (call, store) -> answer(call, store, false));
        // POST user/family/modify/member/relation {familyId, userId, userRole}
        s.handle("user/family/modify/member/relation", (call, store) -> {
            JsonObject member = existing(call, store);
            member.addProperty("userRole", Integer.parseInt(required(call, "userRole")));
            return true;
        });
        // POST user/family/remove/member/relation {familyId, userId}
        s.handle("user/family/remove/member/relation", (call, store) -> {
            existing(call, store);
            return store.remove("member", key(call)) != null;
        });
    }

    private static boolean answer(CloudGatewayServer.Call call, GatewayStore store, boolean agree)
            throws CloudGatewayServer.GatewayException {
        JsonObject message = store.get("message", required(call, "messageId"));
        if (message == null || !message.has("userId")) {
            throw new CloudGatewayServer.GatewayException("message not found");
        }
        String key = required(call, "familyId") + "_" + message.get("userId").getAsString();
        JsonObject member = store.get("member", key);
        if (store.get("family", required(call, "familyId")) == null || member == null
                || !member.get("toBeGreed").getAsBoolean()) {
            throw new CloudGatewayServer.GatewayException("invitation cancelled", -9);
        }
        if (agree) {
            member.addProperty("toBeGreed", false);
            member.addProperty("joinTime", System.currentTimeMillis());
        } else {
            store.remove("member", key);
        }
        message.addProperty("operateType", agree ? 3 : 4);
        return true;
    }

    /** A family's members for its detail: its creator first, then the members, "owner" marking the caller. */
    static JsonArray users(GatewayStore store, JsonObject family, CloudGatewayServer.Call call) {
        String caller = caller(store, call);
        JsonArray users = new JsonArray();
        long creatorId = family.get("createUserId").getAsLong();
        JsonObject creator = store.get("user", String.valueOf(creatorId));
        if (creator == null) {
            creator = new JsonObject();
            creator.addProperty("userId", creatorId);
        }
        users.add(member(creator, 1, String.valueOf(creatorId).equals(caller), false, 0));
        for (JsonObject member : store.all("member")) {
            if (member.get("familyId").getAsLong() == family.get("familyId").getAsLong()) {
                JsonObject user = member.deepCopy();
                user.addProperty("owner", member.get("userId").getAsString().equals(caller));
                users.add(user);
            }
        }
        return users;
    }

    /** The userId of the account whose token the call's Authorization header carries, or null. */
    static String caller(GatewayStore store, CloudGatewayServer.Call call) {
        String authorization = call.headers.get("Authorization");
        for (JsonObject user : store.all("user")) {
            if (user.has("token") && authorization != null && authorization.startsWith("Bearer ")
                    && UserSyncEndpoints.sameAccount(user.get("token").getAsString(), authorization.substring(7))) {
                return user.get("userId").getAsString();
            }
        }
        return null;
    }

    private static JsonObject member(JsonObject user, int role, boolean owner, boolean invited, long joinTime) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", user.get("userId").getAsLong());
        member.addProperty("nick", user.has("nick") ? user.get("nick").getAsString() : "");
        member.addProperty("userRole", role);
        member.addProperty("headurl", user.has("headurl") ? user.get("headurl").getAsString() : "");
        member.addProperty("owner", owner);
        member.addProperty("toBeGreed", invited);
        member.addProperty("joinTime", joinTime);
        return member;
    }

    private static JsonObject family(CloudGatewayServer.Call call, GatewayStore store) throws CloudGatewayServer.GatewayException {
        JsonObject family = store.get("family", required(call, "familyId"));
        if (family == null) {
            throw new CloudGatewayServer.GatewayException("family not found");
        }
        return family;
    }

    private static JsonObject existing(CloudGatewayServer.Call call, GatewayStore store) throws CloudGatewayServer.GatewayException {
        family(call, store);
        JsonObject member = store.get("member", key(call));
        if (member == null) {
            throw new CloudGatewayServer.GatewayException("member not found");
        }
        return member;
    }

    private static String key(CloudGatewayServer.Call call) throws CloudGatewayServer.GatewayException {
        return required(call, "familyId") + "_" + required(call, "userId");
    }

    private static String required(CloudGatewayServer.Call call, String field) throws CloudGatewayServer.GatewayException {
        String value = call.field(field);
        if (value == null || value.trim().isEmpty()) {
            throw new CloudGatewayServer.GatewayException(field + " missing");
        }
        return value.trim();
    }
}
