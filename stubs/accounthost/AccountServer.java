// Stand-in for the account SDK's server (https://{dev-,test-,pre-,}account.idservice.example): a small HTTP server on 127.0.0.1.
package accounthost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the SDK's requests as its ApiCallback reads them: a success is the plain JSON object,
 * a refusal a non-2xx status with {"code", "message"}. Serves the country list
 * (/app/country/list: the countries it holds, valid for a day), the device key (/sdk/config/apply-key),
 * password sign-in against the accounts it holds (/sdk/login/password: the account by phone
 * "code-number", email or username, the password as the SHA-256 hex the SDK sends; a new token pair),
 * sign-out (/sdk/login/logout: the bearer token is dropped), a new token pair for a refresh token
 * (/sdk/login/refresh-token: the old one is used up; an unknown one ends the session, 400006), the signed-in account's profile
 * (/sdk/account/get-profile-crypt, update-profile-crypt, and the open API's /openapi/user/get-profile), a new avatar's
 * upload and image addresses (/sdk/account/generate-avatar-url; the image is put to and then served at /avatar/{name}), its username
 * (/sdk/account/username-change: once, and not one another account has) and its shipping addresses
 * (/app/address/list, add-crypt, update-crypt, remove); those need the bearer token (else 401).
 * Image captchas (/sdk/verification/acquire-captcha: a random text drawn as a PNG) guard the
 * verification codes (/sdk/verification/acquire-code: a random six-digit code "sent" to the phone
 * or email, kept in the outbox, with a ticket); a code signs in or registers
 * (/sdk/login/verification-code), verifies (verify-code-crypt),
 * resets the password (/sdk/password/reset-crypt) or binds a phone or email
 * (/sdk/account/bind-phone-email-crypt). The signed-in account's password is verified or set
 * (/sdk/password/verify-crypt, new-crypt), its emergency contact (/app/contact/list, new: in place of the last, update)
 * and third-party links (/app/account/third-list, third-unbind) kept. A one-time token
 * (/sdk/login/apply-token) opens the browser's bind page (/auth-page/authBind), where the user's
 * third-party sign-in is linked to the signed-in account, or kept for a third-party sign-in
 * (/app/third-accessor/login: the linked account, or a new one, with its links as loginedThird). The policy links
 * (/app/policy/get, by language) and the cloud config (/app/cloud/config, JSON or form-encoded)
 * are answered from what it holds. OAuth (/oauth/authorize, GET): an authorization code once the
 * signed-in account has granted the client the scopes asked for, else a consent request listing
 * them; /oauth/authorize_confirm (form-encoded) records the user's consent and gives the code.
 * An encrypted request ({"data", "key", "iv"}: AES/CBC, Base64) is answered encrypted under "data"
 * with the same key and IV. Any other path is refused (404).
 * Each request (path and body, decrypted) is kept. start() points the SDK's host setting
 * (nebula.account.host) at it.
 */
public final class AccountServer {
    public static final String HOST_PROPERTY = "nebula.account.host";

    public final JsonArray countries = new JsonArray();
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    /** Accounts by xuanniaoId: the profile fields, "password" (SHA-256 hex) and "addresses". */
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Signed-in sessions: access token to xuanniaoId. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Refresh tokens to xuanniaoId; each is used once. */
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Device keys by device id, as applied. */
    public final Map<String, JsonObject> keys = new ConcurrentHashMap<>();
    private final AtomicInteger addressIds = new AtomicInteger();
    /** Captcha texts by ticket; a ticket is used once. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The last code sent to each phone ("code-number") or email: what the user reads there. */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** Code tickets to the phone or email they were sent to. */
    public final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Policy links by language ("usageUrl", "privacyUrl", "faqUrl"); "en" answers other languages. */
    public final Map<String, JsonObject> policies = new ConcurrentHashMap<>();
    /** The cloud config's items ({"type", "configMap"}). */
    public final JsonArray configs = new JsonArray();
    /** OAuth consents: "xuanniaoId client_id" to the scopes the user granted that client. */
    public final Map<String, java.util.Set<String>> grants = new ConcurrentHashMap<>();
    /** One-time tokens of the browser's bind page to the account that asked ("" when signing in). */
    private final Map<String, String> pageTokens = new ConcurrentHashMap<>();
    /** Third-party sign-ins made on the bind page, by its token: {"thirdType", "displayName"}. */
    private final Map<String, JsonObject> thirdSignIns = new ConcurrentHashMap<>();
    /** Avatar images by file name, as uploaded. */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** Avatar uploads granted and not yet made, by file name: {"ticket", "byteCount"}. */
    private final Map<String, JsonObject> avatarUploads = new ConcurrentHashMap<>();
    /** Consent requests awaiting the user's answer, by authorization_request_id. */
    private final Map<String, JsonObject> pendingConsents = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    private HttpServer server;
    /** The server started last and not stopped, which the Cloud-GW stand-in asks whose a token is. */
    private static volatile AccountServer running;

    public static AccountServer start() throws IOException {
        AccountServer s = new AccountServer();
        running = s;
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + s.server.getAddress().getPort());
        return s;
    }

    /** Adds a country: dialing code, ISO region and its name. */
    public void country(String code, String region, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("countryCode", region);
        c.addProperty("displayName", name);
        c.addProperty("country", name);
        c.addProperty("countryName", name);
        countries.add(c);
    }

    /** Adds an account with its password (kept as its SHA-256 hex) and returns its profile to fill. */
    public JsonObject account(String id, String phone, String email, String password) {
        JsonObject a = new JsonObject();
        a.addProperty("xuanniaoId", id);
        a.addProperty("phone", phone);
        a.addProperty("email", email);
        a.addProperty("existPassword", true);
        a.addProperty("password", sha256(password));
        a.add("addresses", new JsonArray());
        accounts.put(id, a);
        return a;
    }

    /** The xuanniaoId of the account that token signs in, or null (the account cloud checks a token for its gateway). */
    public static String accountOf(String token) {
        AccountServer s = running;
        return s == null ? null : s.tokens.get(token);
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
        server.stop(0);
        System.clearProperty(HOST_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = read(exchange.getRequestBody());
        if (path.startsWith("/avatar/")) {
            avatar(exchange, path.substring("/avatar/".length()), raw);
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("path", path);
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonElement body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String query = exchange.getRequestURI().getRawQuery();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            body = form(text);
        } else if (text.isEmpty() && query != null) {
            body = form(query);
        } else {
            try {
                body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                body = new JsonPrimitive(text);
            }
        }
        Cipher[] reply = new Cipher[1];
        if (body.isJsonObject() && body.getAsJsonObject().has("key") && body.getAsJsonObject().has("iv")) {
            body = decrypt(body.getAsJsonObject(), reply);
        }
        request.add("body", body);
        requests.add(request);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        JsonObject answer;
        int status = 200;
        try {
            answer = answer(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), token);
        } catch (Refusal r) {
            status = r.status;
            answer = new JsonObject();
            answer.addProperty("code", r.code);
            answer.addProperty("message", r.getMessage());
        }
        String out = answer.toString();
        if (status == 200 && reply[0] != null) {
            JsonObject sealed = new JsonObject();
            try {
                sealed.addProperty("data", Base64.getEncoder().encodeToString(reply[0].doFinal(out.getBytes(StandardCharsets.UTF_8))));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            out = sealed.toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject body, String token) throws Refusal {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/app/country/list":
                answer.add("countries", countries.deepCopy());
                answer.addProperty("validity", 24L * 60 * 60 * 1000);
                return answer;
            case "/xuanniao/locale/get":
                // The caller's locale: the first country held (this host's region), as the app reads it.
                JsonObject here = countries.isEmpty() ? null : countries.get(0).getAsJsonObject();
                if (here == null) throw new Refusal(404, 404, "no locale");
                answer.addProperty("pcc", Integer.parseInt(text(here, "code").replace("+", "")));
                answer.addProperty("cy", text(here, "countryCode"));
                answer.addProperty("cn", text(here, "countryName"));
                answer.addProperty("mcc", Integer.parseInt(text(here, "code").replace("+", "")));
                return answer;
            case "/sdk/config/apply-key":
                keys.put(text(body, "deviceId"), body);
                return answer;
            case "/sdk/login/password":
                return signIn(body);
            case "/sdk/login/apply-token":
                answer.addProperty("token", UUID.randomUUID().toString());
                pageTokens.put(text(answer, "token"), tokens.getOrDefault(token, ""));
                return answer;
            case "/auth-page/authBind":
                return thirdPartyPage(body);
            case "/app/third-accessor/login":
                JsonObject signedInAs = thirdSignIns.remove(text(body, "token"));
                if (signedInAs == null) {
                    throw new Refusal(400, 400, "no third-party sign-in for this token");
                }
                JsonObject linked = null;
                for (JsonObject a : accounts.values()) {
                    for (JsonElement link : list(a, "tripartite")) {
                        if (link.getAsJsonObject().equals(signedInAs)) {
                            linked = a;
                        }
                    }
                }
                if (linked == null) {
                    linked = account("u-" + UUID.randomUUID(), "", "", UUID.randomUUID().toString());
                    linked.addProperty("existPassword", false);
                    list(linked, "tripartite").add(signedInAs);
                }
                JsonObject third = session(linked);
                third.add("loginedThird", list(linked, "tripartite").deepCopy());
                return third;
            case "/sdk/login/refresh-token":
                String owner = refreshTokens.remove(text(body, "refreshToken"));
                if (owner == null || !accounts.containsKey(owner)) {
                    throw new Refusal(400, 400006, "session ended");
                }
                return session(accounts.get(owner)).getAsJsonObject("token");
            case "/sdk/verification/acquire-captcha":
                return captcha();
            case "/sdk/verification/acquire-code":
                return sendCode(body);
            case "/sdk/verification/verify-code-crypt":
                checkCode(body, false);
                answer.addProperty("ticket", text(body, "ticket"));
                return answer;
            case "/sdk/login/verification-code":
                checkCode(body, true);
                return session(accountOf(body, true));
            case "/sdk/password/reset-crypt":
                checkCode(body, true);
                accountOf(body, false).addProperty("password", text(body, "password"));
                return answer;
            case "/app/policy/get":
                JsonObject links = policies.getOrDefault(text(body, "language"), policies.get("en"));
                if (links == null) {
                    throw new Refusal(404, 404, "no policy for " + text(body, "language"));
                }
                return links.deepCopy();
            case "/app/cloud/config":
                answer.add("cloudClientConfigs", configs.deepCopy());
                answer.addProperty("sysTime", System.currentTimeMillis());
                answer.addProperty("validPeriod", 24L * 60 * 60 * 1000);
                return answer;
            default:
                break;
        }
        String id = tokens.get(token);
        JsonObject account = id == null ? null : accounts.get(id);
        if (account == null && path.startsWith("/oauth/")) {
            throw new Refusal(401, 40055, "access token expired");
        }
        if (account == null && (path.startsWith("/sdk/") || path.startsWith("/openapi/") || path.startsWith("/app/address/")
                || path.startsWith("/app/contact/") || path.startsWith("/app/account/"))) {
            throw new Refusal(401, 401, "not signed in");
        }
        JsonArray addresses = account == null ? null : account.getAsJsonArray("addresses");
        switch (path) {
            case "/sdk/login/logout":
                tokens.remove(token);
                return answer;
            case "/sdk/account/get-profile-crypt":
            case "/openapi/user/get-profile":
                return profile(account);
            case "/sdk/account/generate-avatar-url":
                // Where to upload the new avatar (its byteCount bytes, once) and the address it then has.
                String name = UUID.randomUUID() + "." + (text(body, "extension").isEmpty() ? "jpg" : text(body, "extension"));
                JsonObject grant = new JsonObject();
                grant.addProperty("ticket", UUID.randomUUID().toString());
                grant.addProperty("byteCount", body.has("byteCount") ? body.get("byteCount").getAsLong() : -1);
                avatarUploads.put(name, grant);
                String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar/" + name;
                answer.addProperty("avatarUrl", url);
                answer.addProperty("uploadUrl", url + "?ticket=" + text(grant, "ticket"));
                return answer;
            case "/sdk/account/username-change":
                for (JsonObject other : accounts.values()) {
                    if (other != account && text(body, "username").equalsIgnoreCase(text(other, "username"))) {
                        throw new Refusal(400, 400, "username taken");
                    }
                }
                if ("0".equals(text(account, "usernameModifyRemainTimes"))) {
                    throw new Refusal(400, 400, "no username changes left");
                }
                account.addProperty("username", text(body, "username"));
                account.addProperty("usernameModifyRemainTimes", 0);
                return answer;
            case "/sdk/account/update-profile-crypt":
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getKey().equals("password") && !e.getKey().equals("addresses") && !e.getKey().equals("xuanniaoId")
                            && !e.getKey().equals("contacts") && !e.getKey().equals("tripartite")) {
                        account.add(e.getKey(), e.getValue());
                    }
                }
                return answer;
            case "/sdk/password/verify-crypt":
                if (!text(account, "password").equals(text(body, "password"))) {
                    throw new Refusal(400, 400003, "wrong password");
                }
                return answer;
            case "/sdk/password/new-crypt":
                account.addProperty("password", text(body, "password"));
                account.addProperty("existPassword", true);
                return answer;
            case "/sdk/account/bind-phone-email-crypt":
                checkCode(body, true);
                if (!text(body, "phone").isEmpty()) {
                    account.addProperty("phone", text(body, "phone"));
                } else {
                    account.addProperty("email", text(body, "email"));
                }
                return answer;
            case "/oauth/authorize":
                return authorize(id, body, text(body, "scope"));
            case "/oauth/authorize_confirm":
                JsonObject asked = pendingConsents.remove(text(body, "authorization_request_id"));
                if (asked == null || !id.equals(text(asked, "account"))) {
                    throw new Refusal(400, 400, "no such consent request");
                }
                if (!"true".equals(text(body, "user_oauth_approval"))) {
                    throw new Refusal(400, 400, "consent refused");
                }
                grants.computeIfAbsent(id + " " + text(asked, "client_id"), k -> ConcurrentHashMap.newKeySet())
                        .addAll(java.util.Arrays.asList(text(body, "scope").trim().split("\\s+")));
                return authorize(id, asked, text(asked, "scope"));
            case "/app/contact/list":
                answer.add("contacts", list(account, "contacts").deepCopy());
                return answer;
            case "/app/contact/new":
                // An account has one emergency contact: a new one takes the place of the last.
                body.addProperty("id", id + "-c" + addressIds.incrementAndGet());
                list(account, "contacts").asList().clear();
                list(account, "contacts").add(body);
                return answer;
            case "/app/contact/update":
                JsonArray contacts = list(account, "contacts");
                contacts.set(indexOf(contacts, text(body, "id")), body);
                return answer;
            case "/app/account/third-list":
                answer.add("tripartite", list(account, "tripartite").deepCopy());
                return answer;
            case "/app/account/third-unbind":
                JsonArray links = list(account, "tripartite");
                for (int i = links.size() - 1; i >= 0; i--) {
                    if (text(links.get(i).getAsJsonObject(), "thirdType").equals(text(body, "thirdType"))) {
                        links.remove(i);
                    }
                }
                return answer;
            case "/app/address/list":
                answer.add("addresses", addresses.deepCopy());
                return answer;
            case "/app/address/add-crypt":
                body.addProperty("id", id + "-" + addressIds.incrementAndGet());
                keepDefault(addresses, body);
                addresses.add(body);
                return answer;
            case "/app/address/update-crypt":
                int at = indexOf(addresses, text(body, "id"));
                keepDefault(addresses, body);
                addresses.set(at, body);
                return answer;
            case "/app/address/remove":
                addresses.remove(indexOf(addresses, text(body, "id")));
                return answer;
            default:
                throw new Refusal(404, 404, "no such path " + path);
        }
    }

    /**
     * /avatar/{name}: a PUT with a granted upload's ticket keeps its bytes (as many as granted) as that avatar;
     * a GET gives the avatar image.
     */
    private void avatar(HttpExchange exchange, String name, byte[] bytes) throws IOException {
        int status = 200;
        byte[] out = null;
        if (exchange.getRequestMethod().equals("PUT")) {
            JsonObject grant = avatarUploads.get(name);
            String query = exchange.getRequestURI().getRawQuery();
            if (grant == null || !("ticket=" + text(grant, "ticket")).equals(query)) {
                status = 403;
            } else if (grant.get("byteCount").getAsLong() != bytes.length) {
                status = 400;
            } else {
                avatarUploads.remove(name);
                avatars.put(name, bytes);
            }
        } else if (avatars.containsKey(name)) {
            out = avatars.get(name);
            exchange.getResponseHeaders().set("Content-Type", java.net.URLConnection.guessContentTypeFromName(name));
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, out == null ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            if (out != null) {
                stream.write(out);
            }
        }
    }

    private JsonObject signIn(JsonObject body) throws Refusal {
        String phone = text(body, "phone");
        String email = text(body, "email");
        String username = text(body, "username");
        for (JsonObject a : accounts.values()) {
            boolean named = !phone.isEmpty() ? phone.equals(text(a, "countryCode") + "-" + text(a, "phone")) || phone.equals(text(a, "phone"))
                    : !email.isEmpty() ? email.equalsIgnoreCase(text(a, "email")) : username.equals(text(a, "username"));
            if (!named) {
                continue;
            }
            if (!text(a, "password").equals(text(body, "password"))) {
                throw new Refusal(400, 400000, "wrong account or password");
            }
            return session(a);
        }
        throw new Refusal(400, 400003, "no such account");
    }

    /** A new token pair for the account, with its profile. */
    private JsonObject session(JsonObject a) {
        String access = UUID.randomUUID().toString();
        tokens.put(access, text(a, "xuanniaoId"));
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", access);
        token.addProperty("refreshToken", UUID.randomUUID().toString());
        refreshTokens.put(text(token, "refreshToken"), text(a, "xuanniaoId"));
        JsonObject answer = new JsonObject();
        answer.add("token", token);
        answer.add("account", profile(a));
        return answer;
    }

    /**
     * An authorization code when the account has granted the client every scope asked for; else
     * the scopes to ask the user about, under a new consent request.
     */
    private JsonObject authorize(String id, JsonObject request, String scope) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", text(request, "state"));
        String client = text(request, "client_id");
        java.util.List<String> asked = java.util.Arrays.asList(scope.trim().split("\\s+"));
        if (grants.getOrDefault(id + " " + client, java.util.Collections.emptySet()).containsAll(asked)) {
            answer.addProperty("code", "ac-" + UUID.randomUUID());
            answer.addProperty("open_id", sha256(id + " " + client).substring(0, 32));
            return answer;
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("account", id);
        pending.addProperty("client_id", client);
        pending.addProperty("state", text(request, "state"));
        pending.addProperty("scope", scope);
        String requestId = UUID.randomUUID().toString();
        pendingConsents.put(requestId, pending);
        answer.addProperty("authorization_request_id", requestId);
        JsonArray scopes = new JsonArray();
        for (String s : asked) {
            JsonObject item = new JsonObject();
            item.addProperty("title", s);
            item.addProperty("scope", s);
            item.addProperty("required", false);
            scopes.add(item);
        }
        answer.add("scopes", scopes);
        return answer;
    }

    /**
     * The browser's bind page (/auth-page/authBind), where the user signs in to the third party
     * (given here as "thirdName", the account the user signs in with): the sign-in is kept for the
     * page's token; a bind (actionType 1) links it to the account that asked for the token.
     */
    private JsonObject thirdPartyPage(JsonObject query) throws Refusal {
        String owner = pageTokens.remove(text(query, "authToken"));
        if (owner == null) {
            throw new Refusal(400, 400, "unknown page token");
        }
        JsonObject signIn = new JsonObject();
        signIn.addProperty("thirdType", Integer.parseInt(text(query, "authType")));
        signIn.addProperty("displayName", text(query, "thirdName"));
        if ("1".equals(text(query, "actionType")) && accounts.containsKey(owner)) {
            list(accounts.get(owner), "tripartite").add(signIn);
        } else {
            thirdSignIns.put(text(query, "authToken"), signIn);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        return answer;
    }

    /** A new captcha: its ticket and its text drawn as a PNG (Base64). */
    private JsonObject captcha() throws Refusal {
        String text = String.valueOf(1000 + random.nextInt(9000));
        String ticket = UUID.randomUUID().toString();
        captchas.put(ticket, text);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.BLACK);
        g.drawString(text, 20, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new Refusal(500, 500, e.getMessage());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("captchaTicket", ticket);
        answer.addProperty("captchaBase64", Base64.getEncoder().encodeToString(png.toByteArray()));
        return answer;
    }

    /** Sends a six-digit code to the request's phone or email once its captcha is answered. */
    private JsonObject sendCode(JsonObject body) throws Refusal {
        String expected = captchas.remove(text(body, "captchaTicket"));
        if (expected == null || !expected.equals(text(body, "captchaCode"))) {
            throw new Refusal(400, 400100, "wrong captcha");
        }
        String to = address(body);
        String code = String.format("%06d", random.nextInt(1_000_000));
        outbox.put(to, code);
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, to);
        JsonObject answer = new JsonObject();
        answer.addProperty("ticket", ticket);
        return answer;
    }

    /**
     * The request's code must be the one last sent to its phone or email; a code that only verifies
     * stays for the step it opens (which sends it again), any other use takes it up.
     */
    private void checkCode(JsonObject body, boolean useUp) throws Refusal {
        String to = address(body);
        String code = text(body, "verificationCode");
        if (code.isEmpty() || !code.equals(outbox.get(to))) {
            throw new Refusal(400, 400100, "wrong code");
        }
        if (useUp) {
            outbox.remove(to);
        }
    }

    /** The account of the request's phone or email; a new one when create is set, else a refusal. */
    private JsonObject accountOf(JsonObject body, boolean create) throws Refusal {
        String to = address(body);
        for (JsonObject a : accounts.values()) {
            if (to.equals(text(a, "phone")) || to.equals(text(a, "countryCode") + "-" + text(a, "phone"))
                    || to.equalsIgnoreCase(text(a, "email"))) {
                return a;
            }
        }
        if (!create) {
            throw new Refusal(400, 400003, "no such account");
        }
        String id = "u-" + UUID.randomUUID();
        boolean phone = !text(body, "phone").isEmpty();
        JsonObject a = account(id, phone ? to : "", phone ? "" : to, UUID.randomUUID().toString());
        a.addProperty("existPassword", false);
        return a;
    }

    private static String address(JsonObject body) {
        return !text(body, "phone").isEmpty() ? text(body, "phone") : text(body, "email");
    }

    private static JsonArray list(JsonObject account, String name) {
        if (!account.has(name)) {
            account.add(name, new JsonArray());
        }
        return account.getAsJsonArray(name);
    }

    /** A form-encoded body or query as a JSON object of its fields. */
    private static JsonObject form(String text) {
        JsonObject fields = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject profile(JsonObject account) {
        JsonObject p = account.deepCopy();
        p.remove("password");
        p.remove("addresses");
        p.remove("contacts");
        p.remove("tripartite");
        return p;
    }

    /** Only one address is the default: a new default clears the others' flag. */
    private static void keepDefault(JsonArray addresses, JsonObject changed) {
        if (changed.has("defaultFlag") && changed.get("defaultFlag").getAsBoolean()) {
            for (JsonElement e : addresses) {
                e.getAsJsonObject().addProperty("defaultFlag", false);
            }
        }
    }

    private static int indexOf(JsonArray addresses, String id) throws Refusal {
        for (int i = 0; i < addresses.size(); i++) {
            if (id.equals(text(addresses.get(i).getAsJsonObject(), "id"))) {
                return i;
            }
        }
        throw new Refusal(400, 400, "no address " + id);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The request's JSON, decrypted with its key and IV; reply[0] is set to encrypt the answer with them. */
    private static JsonElement decrypt(JsonObject sealed, Cipher[] reply) throws IOException {
        try {
            SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode(text(sealed, "key")), "AES");
            IvParameterSpec iv = new IvParameterSpec(Base64.getDecoder().decode(text(sealed, "iv")));
            Cipher in = Cipher.getInstance("AES/CBC/PKCS5Padding");
            in.init(Cipher.DECRYPT_MODE, key, iv);
            reply[0] = Cipher.getInstance("AES/CBC/PKCS5Padding");
            reply[0].init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] plain = in.doFinal(Base64.getDecoder().decode(text(sealed, "data")));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Refusal extends Exception {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
