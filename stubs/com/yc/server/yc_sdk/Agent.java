// Stand-in for the UTE upgrade server SDK's Agent (the SDK is not served): the client of the vendor's
// upgrade server. It asks Constants.preUrl (its host replaced by the setting nebula.watch.ota.host,
// see stubs/uteota/UteOtaServer) for the newest firmware of a watch and hands the answer to the
// SDK's Updates.
package com.yc.server.yc_sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yc.pedometer.update.Updates;
import com.yc.server.yc_sdk.common.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Agent {
    private static final String TAG = "Agent";
    public static final String HOST_PROPERTY = "nebula.watch.ota.host";

    public static String appkey = "";
    public static String btmac = "";
    public static String language = "";
    public static boolean mUpdateOnlyWifi = false;
    /** The listener told the result of an upgrade check (the app's wrapper of the Updates instance). */
    public static Object mUpdateListener;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private Agent() {
    }

    /**
     * The check for a firmware newer than version of the watch named btName (type 0 the BLE
     * firmware, 1 a patch). The answer of a type 0 check goes to Updates.Instance; a check that
     * gets no answer is only logged.
     */
    public static Runnable f(Context context, String btName, String version, int type) {
        return () -> new Thread(() -> {
            try {
                String url = Uri.parse(serverUrl()).buildUpon().appendQueryParameter("btname", btName)
                        .appendQueryParameter("version", version).appendQueryParameter("type", String.valueOf(type))
                        .appendQueryParameter("mac", btmac).appendQueryParameter("language", language).build().toString();
                JSONObject answer = new JSONObject(new String(get(url), StandardCharsets.UTF_8));
                String newVersion = answer.optString("version");
                String firmwareUrl = answer.optString("url");
                Log.d(TAG, btName + " " + version + " (type " + type + "): server offers '" + newVersion + "'");
                Updates updates = Updates.Instance;
                if (type == 0 && updates != null) {
                    handler.post(() -> updates.onCheckResult(newVersion, firmwareUrl));
                }
            } catch (Exception e) {
                Log.w(TAG, "upgrade server not reached: " + e);
            }
        }).start();
    }

    /** The body of a GET of url (an IOException for a status other than 200). */
    public static byte[] get(String url) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String serverUrl() {
        String host = System.getProperty(HOST_PROPERTY);
        return host == null ? Constants.preUrl : host + URI.create(Constants.preUrl).getPath();
    }

    /** Falls back to the default report policy. */
    public static void setLocalDefaultReportPolicy(Context context) {
        mUpdateOnlyWifi = false;
    }
}
