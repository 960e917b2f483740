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
 * sign-out (/sdk/login/logout: the bearer token is dropped), the signed-in account's profile
 * (/sdk/account/get-profile-crypt, update-profile-crypt) and its shipping addresses
 * (/app/address/list, add-crypt, update-crypt, remove); those need the bearer token (else 401).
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
    /** Device keys by device id, as applied. */
    public final Map<String, JsonObject> keys = new ConcurrentHashMap<>();
    private final AtomicInteger addressIds = new AtomicInteger();

    private HttpServer server;

    public static AccountServer start() throws IOException {
        AccountServer s = new AccountServer();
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

    public void stop() {
        server.stop(0);
        System.clearProperty(HOST_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = new JsonObject();
        request.addProperty("path", path);
        String text = read(exchange.getRequestBody());
        JsonElement body;
        try {
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            body = new JsonPrimitive(text);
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
            case "/sdk/config/apply-key":
                keys.put(text(body, "deviceId"), body);
                return answer;
            case "/sdk/login/password":
                return signIn(body);
            default:
                break;
        }
        String id = tokens.get(token);
        JsonObject account = id == null ? null : accounts.get(id);
        if (account == null && (path.startsWith("/sdk/") || path.startsWith("/app/address/"))) {
            throw new Refusal(401, 401, "not signed in");
        }
        JsonArray addresses = account == null ? null : account.getAsJsonArray("addresses");
        switch (path) {
            case "/sdk/login/logout":
                tokens.remove(token);
                return answer;
            case "/sdk/account/get-profile-crypt":
                return profile(account);
            case "/sdk/account/update-profile-crypt":
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getKey().equals("password") && !e.getKey().equals("addresses") && !e.getKey().equals("xuanniaoId")) {
                        account.add(e.getKey(), e.getValue());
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
            String access = UUID.randomUUID().toString();
            tokens.put(access, text(a, "xuanniaoId"));
            JsonObject token = new JsonObject();
            token.addProperty("accessToken", access);
            token.addProperty("refreshToken", UUID.randomUUID().toString());
            JsonObject answer = new JsonObject();
            answer.add("token", token);
            answer.add("account", profile(a));
            return answer;
        }
        throw new Refusal(400, 400003, "no such account");
    }

    private static JsonObject profile(JsonObject account) {
        JsonObject p = account.deepCopy();
        p.remove("password");
        p.remove("addresses");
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
