/*
 * Sends HTTP POST and GET requests to an account service and turns each reply into either a body
 * string or a PalmServerException. doPost and doGet share one lazily built SSL socket factory for
 * HTTPS connections. They turn off automatic redirects so that a 301/302/303 Location callback can
 * become a code/state JSON string or an error, and they map other non-200 replies to numeric codes
 * read from the JSON error body. An instance holds only a server mode, set by its constructor,
 * which getAccountDomain uses to pick a host; two static accessors hand out shared instances with
 * different modes.
 */
package net.jalvovia;


import account.AccountUtils;
import app.palm.util.PalmUtils;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.palmsdk.exception.PalmServerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import mifi.callback.AppPreconditions;
import mifi.logging.DisplayUtils;

import oneid.OneIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    /**
     * Shared instance from getInstance, assigned without synchronization, unlike lazyInstance; its
     * serverMode is always 0.
     */
    public static ApiClient Instance;
    /**
     * Volatile so that the unsynchronized first check in getLazyInstance sees a fully constructed
     * object.
     */
    public static volatile ApiClient lazyInstance;
    /**
     * Built from SslHelper's context by the first HTTPS request that gets a non-null context, then
     * reused by both doPost and doGet; while it is null, connections keep their default factory
     * and hostname verifier.
     */
    public static SSLSocketFactory sslSocketFactory;
    /**
     * Values 1, 2 and 3 select the dev, test and pre hosts in getAccountDomain; any other value,
     * including the default 0, selects production.
     */
    public int serverMode;

    public static ApiClient getLazyInstance() {
        if (lazyInstance == null) {
            synchronized (ApiClient.class) {
                if (lazyInstance == null) {
                    // Kind 0 takes the constructor branch that copies
                    // AppPreconditions.SERVER_MODE.
                    lazyInstance = new ApiClient(0);
                }
            }
        }
        return lazyInstance;
    }

    public static ApiClient getInstance() {
        if (Instance == null) {
            // Kind 5 sets serverMode to 0, which selects the production host.
            Instance = new ApiClient(5);
        }
        return Instance;
    }

    public ApiClient() {
        // Kind 6 leaves serverMode at its default 0 and does not read AppPreconditions.
        this(6);
    }

    /**
     * Stores value as given; variant is not read.
     */
    public ApiClient(int value, int variant) {
        this.serverMode = value;
    }

    /**
     * Sets nothing, so serverMode stays 0.
     */
    public ApiClient(int first, int second, int third) {
    }

    /**
     * Returns the body of a 200 reply, or a code/state JSON string from a redirect; every other
     * outcome is thrown as a PalmServerException or the original exception, and the connection is
     * disconnected in all cases.
     */
    public static String doPost(String requestUrl, Map headers, Map formFields) {
        HttpURLConnection httpURLConnection = null;
        try {
            PalmUtils.logger.d("doPost url = " + requestUrl);
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // The factory and hostname verifier are applied only to HTTPS connections; plain HTTP
            // skips this block.
            if (httpURLConnection instanceof HttpsURLConnection) {
                if (sslSocketFactory == null) {
                    SSLContext sslContext = SslHelper.getSslContext();
                    if (sslContext != null) {
                        sslSocketFactory = sslContext.getSocketFactory();
                    }
                }
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslSocketFactory);
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(SslHelper.hostnameVerifier);
                }
            }
            // Caller headers are set afterwards, so a header map can replace these two defaults.
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("accept", "*/*");
            // Redirects must not be followed, because the Location header of a 3xx reply carries
            // the result handled below.
            httpURLConnection.setInstanceFollowRedirects(false);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    // Entries with an empty or null key or value are skipped rather than sent.
                    if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            httpURLConnection.setRequestMethod("POST");
            // Both timeouts are in milliseconds, so 30 seconds each.
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            StringBuilder stringBuilder = new StringBuilder();
            if (formFields != null) {
                // Builds key=value pairs joined by '&' in map order, with no URL encoding; for
                // example {a=1, b=x} gives "a=1&b=x". A null or empty map still sends an empty
                // body.
                for (Map.Entry field : (Set<Map.Entry>) formFields.entrySet()) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append((String) field.getKey());
                        stringBuilder.append("=");
                        stringBuilder.append(field.getValue());
                    } else {
                        stringBuilder.append("&");
                        stringBuilder.append((String) field.getKey());
                        stringBuilder.append("=");
                        stringBuilder.append(field.getValue());
                    }
                }
            }
            PalmUtils.logger.d("doPost formData length = " + stringBuilder.length());
            // Opening the output stream starts the request, so every header and the method must
            // already be set at this point.
            PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.write(stringBuilder.toString());
            printWriter.flush();
            printWriter.close();
            int responseCode = httpURLConnection.getResponseCode();
            PalmUtils.logger.d("doPost responseCode = " + responseCode);
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                // Lines are joined without separators, so any line breaks in the reply body are
                // dropped.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                StringBuilder responseBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    responseBuilder.append(readLine);
                }
                bufferedReader.close();
                inputStream.close();
                return responseBuilder.toString();
            }
            String message = "unknown server error";
            // Redirects carry the result as query parameters of the Location header
            if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
                // Only 301, 302 and 303 reach this point; a missing or unparsable Location gives
                // null params and the generic 40104 error below.
                BaseBundle callbackParams = AccountUtils.parseCallbackUrl(httpURLConnection.getHeaderField("Location"));
                if (callbackParams != null) {
                    String code = callbackParams.getString("code", null);
                    String state = callbackParams.getString("state", null);
                    if (code != null) {
                        // A successful callback becomes {"code":...,"state":...}; org.json drops a
                        // key whose value is null, so a missing state leaves out the "state"
                        // field.
                        return new JSONObject().put("code", code).put("state", state).toString();
                    }
                    String errorCode = callbackParams.getString("errorCode");
                    int errorNumber = 40104;
                    // Only error codes starting with "400" replace the default; for example
                    // "40055" gives 40055, while "50001" keeps 40104.
                    if (errorCode != null && errorCode.startsWith("400")) {
                        errorNumber = Integer.parseInt(errorCode);
                    }
                    String errorDescription = callbackParams.getString("error_description");
                    throw new PalmServerException(errorNumber, errorDescription);
                }
                throw new PalmServerException(40104, "unknown server error");
            }
            // With no error body, the HTTP status and "unknown server error" are reported.
            InputStream errorStream = httpURLConnection.getErrorStream();
            if (errorStream == null) {
                throw new PalmServerException(responseCode, message);
            }
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream, Charset.forName("UTF-8")));
            StringBuilder errorBuilder = new StringBuilder();
            while (true) {
                String readLine = errorReader.readLine();
                if (readLine == null) {
                    break;
                }
                errorBuilder.append(readLine);
            }
            errorReader.close();
            String errorBody = errorBuilder.toString();
            PalmUtils.logger.d("doPost response = " + errorBody);
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                // "code" takes priority over "status"; optInt falls back to the HTTP status when
                // the value is not a number, and optString gives "" when "message" is absent.
                if (jsonObject.has("code")) {
                    responseCode = jsonObject.optInt("code", responseCode);
                    message = jsonObject.optString("message");
                } else if (jsonObject.has("status")) {
                    responseCode = jsonObject.optInt("status", responseCode);
                    message = jsonObject.optString("message");
                }
                // For example, a 401 reply with {"code":40055,"message":"x"} is thrown as 40055
                // with "token expired".
                if (responseCode == 40055) {
                    message = "token expired";
                }
            } catch (Exception ignored) {
                // Body is not JSON; the HTTP status and default message are reported
            }
            throw new PalmServerException(responseCode, message);
        } catch (Exception e) {
            // PalmServerExceptions built above also pass through this catch; they are rethrown
            // without logging, unknown hosts log only the message, and everything else logs a full
            // stack trace.
            if (e instanceof UnknownHostException) {
                PalmUtils.logger.e(e.getMessage());
            } else if (!(e instanceof PalmServerException)) {
                PalmUtils.logger.e(Log.getStackTraceString(e));
            }
            // doPost declares no checked exceptions, so rethrow passes IOException and the others
            // on unchanged without wrapping them.
            throw rethrow(e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Picks the host for the current serverMode, lets the nebula.account.host system property
     * override it, and passes the result to OneIdUtils.getDomain.
     */
    public final String getAccountDomain() {
        String host = serverMode == 1 ? "https://dev-account.idservice.example" : serverMode == 2 ? "https://test-account.idservice.example" : serverMode == 3 ? "https://pre-account.idservice.example" : "https://account.idservice.example";
        // The system property nebula.account.host (e.g. "http://127.0.0.1:8080") takes the place of the host.
        host = System.getProperty("nebula.account.host", host);
        return OneIdUtils.getDomain(host, true);
    }

    /**
     * Follows the same flow as doPost without a request body; because it declares its checked
     * exceptions, the catch block can rethrow directly.
     */
    public static String doGet(ApiClient apiClient, String requestUrl, Map headers, Map query)
            throws PalmServerException, IOException, JSONException {
        HttpURLConnection httpURLConnection = null;
        try {
            if (query != null) {
                if (query.size() > 0) {
                    // The query string from AccountUtils is appended after '?' only when the map
                    // has entries; a null or empty map leaves the URL unchanged.
                    requestUrl = requestUrl + "?" + AccountUtils.buildQueryString(query);
                }
            }
            PalmUtils.logger.d("doGet url = " + requestUrl);
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            if (httpURLConnection instanceof HttpsURLConnection) {
                if (sslSocketFactory == null) {
                    SSLContext sslContext = SslHelper.getSslContext();
                    if (sslContext != null) {
                        sslSocketFactory = sslContext.getSocketFactory();
                    }
                }
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslSocketFactory);
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(SslHelper.hostnameVerifier);
                }
            }
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("accept", "*/*");
            // Turned off for the same reason as in doPost: the 3xx Location header is parsed
            // instead of followed.
            httpURLConnection.setInstanceFollowRedirects(false);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setDoInput(true);
            // With no output stream to open, this call is what sends the request.
            int responseCode = httpURLConnection.getResponseCode();
            PalmUtils.logger.d("doGet responseCode = " + responseCode);
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                bufferedReader.close();
                inputStream.close();
                return stringBuilder.toString();
            }
            String message = "unknown server error";
            // Redirects carry the result as query parameters of the Location header
            if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
                // Redirect handling matches doPost: a callback code returns code/state JSON, and
                // anything else becomes a 40104 or "400"-prefixed error.
                BaseBundle callbackParams = AccountUtils.parseCallbackUrl(httpURLConnection.getHeaderField("Location"));
                if (callbackParams != null) {
                    String code = callbackParams.getString("code", null);
                    String state = callbackParams.getString("state", null);
                    if (code != null) {
                        return new JSONObject().put("code", code).put("state", state).toString();
                    }
                    String errorCode = callbackParams.getString("errorCode");
                    int errorNumber = 40104;
                    if (errorCode != null && errorCode.startsWith("400")) {
                        errorNumber = Integer.parseInt(errorCode);
                    }
                    String errorDescription = callbackParams.getString("error_description");
                    throw new PalmServerException(errorNumber, errorDescription);
                }
                throw new PalmServerException(40104, "unknown server error");
            }
            // Error-body mapping below matches doPost, including the 40055 "token expired"
            // override.
            InputStream errorStream = httpURLConnection.getErrorStream();
            if (errorStream == null) {
                throw new PalmServerException(responseCode, message);
            }
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream, Charset.forName("UTF-8")));
            StringBuilder errorBuilder = new StringBuilder();
            while (true) {
                String readLine = errorReader.readLine();
                if (readLine == null) {
                    break;
                }
                errorBuilder.append(readLine);
            }
            errorReader.close();
            String errorBody = errorBuilder.toString();
            PalmUtils.logger.d("doGet response = " + errorBody);
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                if (jsonObject.has("code")) {
                    responseCode = jsonObject.optInt("code", responseCode);
                    message = jsonObject.optString("message");
                } else if (jsonObject.has("status")) {
                    responseCode = jsonObject.optInt("status", responseCode);
                    message = jsonObject.optString("message");
                }
                if (responseCode == 40055) {
                    message = "token expired";
                }
            } catch (Exception ignored) {
                // Body is not JSON; the HTTP status and default message are reported
            }
            throw new PalmServerException(responseCode, message);
        } catch (Exception e) {
            if (e instanceof UnknownHostException) {
                PalmUtils.logger.e(e.getMessage());
            } else if (!(e instanceof PalmServerException)) {
                PalmUtils.logger.e(Log.getStackTraceString(e));
            }
            // Precise rethrow lets this compile, since the try block throws only the declared
            // checked types and unchecked ones.
            throw e;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Passes the message to DisplayUtils.i together with a fixed string.
     */
    public static void printLog(String message) {
        DisplayUtils.i(message, "AirPressureTemperature");
    }

    /**
     * Kind 5 forces mode 0, kind 6 leaves the default 0, and any other kind copies
     * AppPreconditions.SERVER_MODE; for example, getLazyInstance passes 0 and so takes the copied
     * mode.
     */
    public ApiClient(int kind) {
        if (kind == 5) {
            this.serverMode = 0;
        } else if (kind != 6) {
            this.serverMode = AppPreconditions.SERVER_MODE;
        }
    }





    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked exception propagates; the RuntimeException return type lets callers
        // write "throw rethrow(e)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
