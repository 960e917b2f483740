package net.jalvovia;

import ElraLio.ColorEvaluator;

import account.AccountUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.parser.ValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;
import com.google.android.gms.dynamite.DynamiteModule;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import mifi.callback.AppPreconditions;
import mifi.logging.DisplayUtils;

import oneid.OneIdUtils;

import org.bouncycastle.math.ec.PreCompCallback;
import org.bouncycastle.math.ec.PreCompInfo;
import org.bouncycastle.math.ec.WNafPreCompInfo;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient implements ValueParser, DynamiteModule.VersionPolicy.IVersions, PreCompCallback {
    public static ApiClient Instance;
    public static ApiClient lazyInstance;
    public static SSLSocketFactory sslSocketFactory;
    /**
     * This one field has several roles: the server mode for getAccountDomain, the color stop count
     * in parse (where -1 means derive it), and the width for precompute.
     */
    public int serverMode;

    public static ApiClient getLazyInstance() {
        if (lazyInstance == null) {
            synchronized (ApiClient.class) {
                // The second check keeps a thread that waited on the lock from creating another
                // instance.
                if (lazyInstance == null) {
                    lazyInstance = new ApiClient(0);
                }
            }
        }
        return lazyInstance;
    }

    public static ApiClient getInstance() {
        if (Instance == null) {
            Instance = new ApiClient(5);
        }
        return Instance;
    }

    public ApiClient() {
        this(6);
    }

    /**
     * Sets the mode directly; variant is not read.
     */
    public ApiClient(int value, int variant) {
        this.serverMode = value;
    }

    /**
     * serverMode stays at its default of 0.
     */
    public ApiClient(int first, int second, int third) {
    }

    public static String doPost(String requestUrl, Map headers, Map formFields) {
        HttpURLConnection httpURLConnection = null;
        try {
            AccountUtils.logger.d("doPost url = " + requestUrl);
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            if (httpURLConnection instanceof HttpsURLConnection) {
                // The socket factory is built once and cached in a static field shared with doGet.
                // If no SSL context is available, the connection keeps its default factory and
                // verifier, and the next call tries again.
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
            // Redirects are not followed, so a 301, 302 or 303 reaches the Location handling
            // below, where the callback parameters are read.
            httpURLConnection.setInstanceFollowRedirects(false);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    // Headers with an empty or null key or value are skipped rather than sent.
                    if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            httpURLConnection.setRequestMethod("POST");
            // Connect and read each time out after 30 seconds.
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            StringBuilder stringBuilder = new StringBuilder();
            // Pairs are joined as key=value with & and written as given, without encoding. The
            // map's iteration order sets the field order, and a null value is written as the text
            // null.
            if (formFields != null) {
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
            // Only the length is logged, not the form content.
            AccountUtils.logger.d("doPost formData length = " + stringBuilder.length());
            // PrintWriter encodes the body with the platform default charset.
            PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.write(stringBuilder.toString());
            printWriter.flush();
            printWriter.close();
            int responseCode = httpURLConnection.getResponseCode();
            AccountUtils.logger.d("doPost responseCode = " + responseCode);
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                StringBuilder responseBuilder = new StringBuilder();
                while (true) {
                    // readLine drops line breaks, so a multi-line body comes back joined into one
                    // line.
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
                BaseBundle callbackParams = AccountUtils.parseCallbackUrl(httpURLConnection.getHeaderField("Location"));
                if (callbackParams != null) {
                    String code = callbackParams.getString("code", null);
                    String state = callbackParams.getString("state", null);
                    if (code != null) {
                        // A code in the Location query is returned as JSON with code and state;
                        // org.json drops the state key when it is null.
                        return new JSONObject().put("code", code).put("state", state).toString();
                    }
                    String errorCode = callbackParams.getString("errorCode");
                    int errorNumber = 40104;
                    // Only error codes starting with 400 are passed on, such as 40055. Anything
                    // else, or a missing code, is reported as 40104.
                    if (errorCode != null && errorCode.startsWith("400")) {
                        errorNumber = Integer.parseInt(errorCode);
                    }
                    String errorDescription = callbackParams.getString("error_description");
                    throw new PalmServerException(errorNumber, errorDescription);
                }
                // A Location that yields no parameters is also reported as 40104.
                throw new PalmServerException(40104, "unknown server error");
            }
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream(), Charset.forName("UTF-8")));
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
            AccountUtils.logger.d("doPost response = " + errorBody);
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                // code takes precedence over status, and either one replaces the HTTP status.
                // message becomes an empty string when the body has none.
                if (jsonObject.has("code")) {
                    responseCode = jsonObject.optInt("code", responseCode);
                    message = jsonObject.optString("message");
                } else if (jsonObject.has("status")) {
                    responseCode = jsonObject.optInt("status", responseCode);
                    message = jsonObject.optString("message");
                }
                // 40055 always carries this message, whatever the body said.
                if (responseCode == 40055) {
                    message = "token expired";
                }
            } catch (Exception ignored) {
                // Body is not JSON; the HTTP status and default message are reported
            }
            throw new PalmServerException(responseCode, message);
        } catch (Exception e) {
            // Unresolved hosts log only the message. Server errors are not logged again here
            // because their code and message travel in the exception.
            if (e instanceof UnknownHostException) {
                AccountUtils.logger.e(e.getMessage());
            } else if (!(e instanceof PalmServerException)) {
                AccountUtils.logger.e(Log.getStackTraceString(e));
            }
            // rethrow lets checked exceptions such as IOException pass through without a throws
            // clause. Its result is never used because it always throws.
            throw rethrow(e);
        } finally {
            if (httpURLConnection != null) {
                // Runs on every path, including the redirect return and all throws.
                httpURLConnection.disconnect();
            }
        }
    }

    public final String getAccountDomain() {
        // Modes 1, 2 and 3 select their own hosts; 0 and any other value use the last one.
        String host = serverMode == 1 ? "https://dev-account.idservice.example" : serverMode == 2 ? "https://test-account.idservice.example" : serverMode == 3 ? "https://pre-account.idservice.example" : "https://account.idservice.example";
        return OneIdUtils.getDomain(host, true);
    }

    public static String doGet(ApiClient apiClient, String requestUrl, Map headers, Map query)
            throws PalmServerException, IOException, JSONException {
        HttpURLConnection httpURLConnection = null;
        try {
            if (query != null) {
                if (query.size() > 0) {
                    // The query is appended after a ?, so requestUrl must not already hold one. A
                    // null or empty map leaves the URL unchanged.
                    requestUrl = requestUrl + "?" + AccountUtils.buildQueryString(query);
                }
            }
            AccountUtils.logger.d("doGet url = " + requestUrl);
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
            int responseCode = httpURLConnection.getResponseCode();
            AccountUtils.logger.d("doGet responseCode = " + responseCode);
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
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream(), Charset.forName("UTF-8")));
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
            AccountUtils.logger.d("doGet response = " + errorBody);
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
                AccountUtils.logger.e(e.getMessage());
            } else if (!(e instanceof PalmServerException)) {
                AccountUtils.logger.e(Log.getStackTraceString(e));
            }
            // Rethrown as is; the compiler accepts this because the try block throws only the
            // declared checked types.
            throw e;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public static void printLog(String message) {
        DisplayUtils.i(message, "AirPressureTemperature");
    }

    /**
     * Kind 5 forces mode 0 and kind 6 keeps the default of 0. Every other kind, including the 0
     * used by getLazyInstance, takes AppPreconditions.SERVER_MODE.
     */
    public ApiClient(int kind) {
        if (kind == 5) {
            this.serverMode = 0;
        } else if (kind != 6) {
            this.serverMode = AppPreconditions.SERVER_MODE;
        }
    }

    // Reads gradient data: color stops (position, r, g, b) followed by opacity stops (position, alpha)
    @Override
    public final Object parse(JsonReader jsonReader, float scale) throws IOException {
        ArrayList<Float> values = new ArrayList<>();
        // Values may be wrapped in an array or read directly from the current position.
        boolean isArray = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            jsonReader.beginArray();
        }
        while (jsonReader.hasNext()) {
            values.add(Float.valueOf((float) jsonReader.nextDouble()));
        }
        // A lone stop at position 1.0 is expanded into two identical colors at 0 and 1, giving [0,
        // r, g, b, 1, r, g, b], and the color count is fixed at 2.
        if (values.size() == 4 && values.get(0).floatValue() == 1.0f) {
            values.set(0, Float.valueOf(0.0f));
            values.add(Float.valueOf(1.0f));
            values.add(values.get(1));
            values.add(values.get(2));
            values.add(values.get(3));
            serverMode = 2;
        }
        if (isArray) {
            jsonReader.endArray();
        }
        // -1 means the count is derived from the data; for example, 12 values give 3 color stops
        // and leave nothing for opacity. The result stays in serverMode, so later calls on the
        // same instance reuse it instead of deriving again.
        if (serverMode == -1) {
            serverMode = values.size() / 4;
        }
        int colorCount = serverMode;
        float[] colorPositions = new float[colorCount];
        int[] colors = new int[colorCount];
        int red = 0;
        int green = 0;
        // Values come in groups of four per color stop. Red and green are held until the blue
        // component of the same group builds the color, with alpha fixed at 255. Components in
        // 0..1 scale to 0..255, so 0.5 gives 127.
        for (int i = 0; i < serverMode * 4; i++) {
            int colorIndex = i / 4;
            double value = values.get(i).floatValue();
            int component = i % 4;
            if (component == 0) {
                // A position at or below the previous stop becomes its own value plus 0.01, so 0.5
                // after 0.5 gives 0.51 and repeated positions stay distinct.
                if (colorIndex > 0 && colorPositions[colorIndex - 1] >= (float) value) {
                    colorPositions[colorIndex] = ((float) value) + 0.01f;
                } else {
                    colorPositions[colorIndex] = (float) value;
                }
            } else if (component == 1) {
                red = (int) (value * 255.0d);
            } else if (component == 2) {
                green = (int) (value * 255.0d);
            } else if (component == 3) {
                colors[colorIndex] = Color.argb(255, red, green, (int) (value * 255.0d));
            }
        }
        int colorValuesEnd = serverMode * 4;
        GradientColor gradientColor = new GradientColor(colorPositions, colors);
        if (values.size() > colorValuesEnd) {
            int opacityCount = (values.size() - colorValuesEnd) / 2;
            float[] opacityPositions = new float[opacityCount];
            float[] opacities = new float[opacityCount];
            int opacityIndex = 0;
            for (int i = colorValuesEnd; i < values.size(); i++) {
                // colorValuesEnd is a multiple of four, so even indexes are opacity positions and
                // odd indexes their alpha values. The data is expected in position/alpha pairs.
                if (i % 2 == 0) {
                    opacityPositions[opacityIndex] = values.get(i).floatValue();
                } else {
                    opacities[opacityIndex] = values.get(i).floatValue();
                    opacityIndex++;
                }
            }
            float[] positions = gradientColor.getPositions();
            // With no color stops, the opacity positions alone define the stops.
            if (positions.length == 0) {
                positions = opacityPositions;
            } else if (opacityCount != 0) {
                // Merge color and opacity stop positions, dropping duplicates
                int mergedLength = positions.length + opacityCount;
                float[] merged = new float[mergedLength];
                int duplicates = 0;
                int colorCursor = 0;
                int opacityCursor = 0;
                for (int i = 0; i < mergedLength; i++) {
                    float colorPosition = colorCursor < positions.length ? positions[colorCursor] : Float.NaN;
                    float opacityPosition = opacityCursor < opacityCount ? opacityPositions[opacityCursor] : Float.NaN;
                    // Each cursor falls back to NaN once its list is used up, and any comparison
                    // with NaN is false, so the other list's remaining stops are taken. After both
                    // run out, NaN fills the tail, which the trim below removes.
                    if (Float.isNaN(opacityPosition) || colorPosition < opacityPosition) {
                        merged[i] = colorPosition;
                        colorCursor++;
                    } else if (Float.isNaN(colorPosition) || opacityPosition < colorPosition) {
                        merged[i] = opacityPosition;
                        opacityCursor++;
                    } else {
                        merged[i] = colorPosition;
                        colorCursor++;
                        opacityCursor++;
                        duplicates++;
                    }
                }
                // Each equal pair uses one slot fewer, so exactly the duplicate count is trimmed.
                // Colors at 0 and 1 with opacities at 0, 0.5 and 1 merge to 0, 0.5, 1: five slots,
                // two duplicates, two trailing NaN dropped.
                positions = duplicates == 0 ? merged : Arrays.copyOf(merged, mergedLength - duplicates);
            }
            int length = positions.length;
            int[] mergedColors = new int[length];
            for (int i = 0; i < length; i++) {
                float position = positions[i];
                int colorSearch = Arrays.binarySearch(colorPositions, position);
                int opacitySearch = Arrays.binarySearch(opacityPositions, position);
                int[] gradientColors = gradientColor.getColors();
                int argb;
                // A position that is a color stop takes this branch when it is absent from the
                // opacity stops or equals the first of them. Any other match is handled as an
                // opacity stop.
                if (colorSearch >= 0 && opacitySearch <= 0) {
                    // Known color stop: interpolate the alpha between opacity stops
                    int color = gradientColors[colorSearch];
                    // Before the first opacity stop, or when there is only one, the first alpha
                    // applies.
                    if (opacityCount < 2 || position <= opacityPositions[0]) {
                        argb = Color.argb((int) (opacities[0] * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                    } else {
                        int stop = 1;
                        while (true) {
                            if (stop >= opacityCount) {
                                throw new IllegalArgumentException("Unreachable code.");
                            }
                            float stopPosition = opacityPositions[stop];
                            // Advances to the first opacity stop at or past the position, stopping
                            // at the last one, so the throw above is never reached.
                            if (stopPosition < position && stop != opacityCount - 1) {
                                stop++;
                                continue;
                            }
                            float opacity;
                            if (stopPosition <= position) {
                                opacity = opacities[stop];
                            } else {
                                float previousPosition = opacityPositions[stop - 1];
                                // Alpha is interpolated linearly. Opacity stops at 0 (0.2) and 1
                                // (1.0) give 0.6 at position 0.5, stored as alpha 153.
                                opacity = MiscUtils.lerp(opacities[stop - 1], opacities[stop], (position - previousPosition) / (stopPosition - previousPosition));
                            }
                            argb = Color.argb((int) (opacity * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                            break;
                        }
                    }
                } else {
                    // Opacity stop: interpolate the color between color stops
                    if (opacitySearch < 0) {
                        // Converts binarySearch's negative result into the insertion point.
                        opacitySearch = -(opacitySearch + 1);
                    }
                    float opacity = opacities[opacitySearch];
                    if (gradientColors.length >= 2 && position != colorPositions[0]) {
                        int stop = 1;
                        while (true) {
                            if (stop >= colorCount) {
                                throw new IllegalArgumentException("Unreachable code.");
                            }
                            float stopPosition = colorPositions[stop];
                            if (stopPosition < position && stop != colorCount - 1) {
                                stop++;
                                continue;
                            }
                            // At or past the last color stop, the last color is used without
                            // interpolation.
                            if (stop == colorCount - 1 && position >= stopPosition) {
                                argb = Color.argb((int) (opacity * 255.0f), Color.red(gradientColors[stop]), Color.green(gradientColors[stop]), Color.blue(gradientColors[stop]));
                                break;
                            }
                            float previousPosition = colorPositions[stop - 1];
                            // The fraction is how far the position lies between the two
                            // surrounding color stops; stops at 0.2 and 0.6 with position 0.3 give
                            // 0.25.
                            int evaluated = ColorEvaluator.evaluate(gradientColors[stop - 1], (position - previousPosition) / (stopPosition - previousPosition), gradientColors[stop]);
                            argb = Color.argb((int) (opacity * 255.0f), Color.red(evaluated), Color.green(evaluated), Color.blue(evaluated));
                            break;
                        }
                    } else {
                        // With fewer than two colors, or at the first color position, the first
                        // color is used as is and keeps its alpha of 255.
                        argb = gradientColors[0];
                    }
                }
                mergedColors[i] = argb;
            }
            gradientColor = new GradientColor(positions, mergedColors);
        }
        return gradientColor;
    }

    @Override
    public final PreCompInfo precompute(PreCompInfo preCompInfo) {
        WNafPreCompInfo wNafPreCompInfo = preCompInfo instanceof WNafPreCompInfo ? (WNafPreCompInfo) preCompInfo : null;
        // An existing WNafPreCompInfo is reused only when its width already equals serverMode.
        // Otherwise a new one carries the current width.
        if (!(wNafPreCompInfo != null && wNafPreCompInfo.confWidth == serverMode)) {
            WNafPreCompInfo newInfo = new WNafPreCompInfo();
            newInfo.confWidth = serverMode;
            wNafPreCompInfo = newInfo;
        }
        return wNafPreCompInfo;
    }

    @Override
    public final int zza(Context context, String str) {
        return serverMode;
    }

    @Override
    public final int zzb(Context context, String str, boolean z) {
        return 0;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
