/*
 * Adds identity and device headers to every request sent by the client that installs it. intercept
 * reads the stored token and adds fixed request headers. It then packs the map from
 * getClientDataMap into Client-Data as Base64 JSON before passing the request on. The map is
 * rebuilt on every request. The package signature, the device number and two values read from a
 * content provider are cached in the "AccountPrefs" preferences, so later requests skip those
 * lookups. The context comes from the holder's appContext field, which HttpClientHolder refreshes
 * on each getClient call.
 */
package account.network;

import app.palm.util.AccountStore;

import app.auth.result.SdkConstants;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import oneid.OneIdUtils;

public final class HeaderInterceptor implements Interceptor {

    /**
     * Read on every request for its appContext; the interceptor keeps no context of its own.
     */
    public final HttpClientHolder client;

    public HeaderInterceptor(HttpClientHolder client) {
        this.client = client;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        // Copies the URL unchanged, so the request keeps its original address and query.
        HttpUrl newUrl = original.url().newBuilder().build();

        String token = AccountStore.client.getToken(this.client.appContext);
        // An empty token is only logged. The request still goes out, and the Authorization header
        // is still built from whatever value was read.
        if (TextUtils.isEmpty(token)) {
            Log.d("com.palm.id.log", "OkHttp addHeader token is empty");
        }

        // Req-ID is a fresh random UUID each time intercept runs.
        requestBuilder.addHeader("Req-ID", UUID.randomUUID().toString())
                .addHeader("Client-ID", SdkConstants.DEFAULT_CONFIG.clientId)
                .addHeader("Device-ID", MutableStateFactory.getDeviceId(this.client.appContext));

        // 构造 Client-Data 通用参数
        HashMap<String, Object> headerMap = getClientDataMap(this.client.appContext);

        // NO_WRAP keeps the Base64 text on one line, since a header value cannot hold line breaks.
        // Timestamp is milliseconds since the epoch at the moment the headers are built.
        requestBuilder.addHeader("Client-Data", Base64.encodeToString(new Gson().toJson(headerMap).getBytes(), Base64.NO_WRAP))
                .addHeader("Timestamp", String.valueOf(System.currentTimeMillis()))
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("Version-ID", CloudConfigRes.getVersion(this.client.appContext));

        // Built from requestBuilder, so every added header is kept. proceed hands the request to
        // the next interceptor or to the network.
        Request compressedRequest = requestBuilder.url(newUrl).build();
        return chain.proceed(compressedRequest);
    }

    /**
     * Lookups wrapped in try blocks leave their field null or empty instead of failing the
     * request.
     */
    private HashMap<String, Object> getClientDataMap(Context context) {
        String packageName = null;
        try {
            // packageName stays null if this lookup throws, and that null is then used for the
            // signature lookup below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> arg = new HashMap<>();


        arg.put("gaid", DeviceInfo.getGAId());

        String language = "";
        Resources resources = context.getResources();
        if (resources != null) {
            // Taken from a localized string resource, so the value follows whichever resource set
            // the current configuration selects.
            language = resources.getString(R.string.xn_language);
        }
        arg.put("lang", language);

        // Offset in whole hours, truncated toward zero by integer division and including any
        // daylight saving in effect now. For example, +5:30 is 19800000 ms / 3600000 = 5, and
        // −3:30 gives −3.
        arg.put("timezone", String.valueOf(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / (3600 * 1000)));
        arg.put("osType", "1");
        arg.put("pkgName", packageName);
        arg.put("channel", "palmAppOrSdk");

        // 获取包签名
        SharedPreferences prefsSignature = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        // A stored signature digest is reused as is; only an empty or missing entry triggers the
        // package manager lookup.
        String signMD5 = prefsSignature.getString("pkg_sign", "");
        if (TextUtils.isEmpty(signMD5)) {
            // 没有找到缓存，则重新获取
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                //其中最重要的是得到PKGManager.GET_SIGNATURES参数得到相应数字签名
                packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                Log.d("AidlUtil", "信息为 null, 包名 = " + packageName);
                signMD5 = "";
            } else {
                // Only the first signer certificate is used. Its bytes are parsed as X.509, and
                // the SHA-1 digest of its DER encoding is hex-encoded by
                // MutableStateFactory.toHex.
                byte[] signature = packageInfo.signatures[0].toByteArray();
                ByteArrayInputStream input = new ByteArrayInputStream(signature);
                CertificateFactory certificateFactory = null;
                X509Certificate x509Cert = null;
                try {
                    certificateFactory = CertificateFactory.getInstance("X509");
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
                try {
                    x509Cert = (X509Certificate) certificateFactory.generateCertificate(input);
                } catch (CertificateException e) {
                    e.printStackTrace();
                }

                // Reset to null so that if hashing throws, null is what gets cached and sent.
                signMD5 = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    byte[] publicKey = digest.digest(x509Cert.getEncoded());
                    signMD5 = MutableStateFactory.toHex(publicKey);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (CertificateEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 新获取的，缓存一下，日后无需调用 PackageManager.getPackageInfo
            SharedPreferences.Editor editor = prefsSignature.edit();
            // SharedPreferences treats a null value as removal, and an empty value fails the
            // isEmpty check above. Either way a failed lookup is run again on the next request.
            editor.putString("pkg_sign", signMD5);
            editor.apply();
        }
        arg.put("pkgSign", signMD5);

        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        arg.put("version", versionName);

        // 获取 deviceNo
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        String deviceNo = null;
        // device_no is a random UUID created on first use and reused afterwards, so it stays
        // stable until the app's preferences are cleared.
        String strDNo = prefs.getString("device_no", null);
        if (strDNo == null || "".equals(strDNo)) {
            deviceNo = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_no", deviceNo);
            editor.apply();
        } else {
            // Re-reads the same key, giving the same value as strDNo.
            deviceNo = prefs.getString("device_no", null);
        }
        arg.put("deviceNo", deviceNo);

        arg.put("deviceModel", Build.MODEL + "-" + Build.BRAND);
        arg.put("isNotXuanNiao", true);
        arg.put("oneId", OneIdUtils.getVaid());

        Context privacyContext = context.getApplicationContext();
        // A version saved in preferences wins; the string resource is only the default when none
        // has been stored.
        String privacyVersion = privacyContext.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE)
                .getString("privacy_version", privacyContext.getString(R.string.xn_privacy_version));
        arg.put("privacyVersion", privacyVersion);
        Context agreementContext = context.getApplicationContext();
        String userAgreementVersion = agreementContext.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE)
                .getString("user_agreement_version", agreementContext.getString(R.string.xn_user_agreement_version));
        arg.put("userAgreementVersion", userAgreementVersion);

        String oneId = null;
        try {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            // Cache first. On a miss, the provider is queried with "oneid" as the selection
            // argument and the first column of the first row is taken. Only a non-empty result is
            // cached, so an empty answer is asked for again next time. A null cursor, an empty
            // cursor or any exception gives null.
            oneId = pref.getString("dcs_cpuid", null);
            if (TextUtils.isEmpty(oneId)) {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.transsion.dataservice.provider/property");
                Cursor c = resolver.query(uri, null, null, new String[]{"oneid"}, null);
                if (c != null && c.moveToNext()) {
                    oneId = c.getString(0);
                    if (!TextUtils.isEmpty(oneId)) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("dcs_cpuid", oneId);
                        editor.apply();
                    } else {
                        oneId = null;
                    }
                } else {
                    oneId = null;
                }
                if (c != null)
                    c.close();
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            oneId = null;
        }
        arg.put("cpuId", oneId);

        String imei = null;
        try {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            // Same cache-then-provider pattern as cpuId, under its own key dcs_imei and with "iid"
            // as the selection argument.
            imei = pref.getString("dcs_imei", null);
            if (TextUtils.isEmpty(imei)) {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.transsion.dataservice.provider/property");
                Cursor c = resolver.query(uri, null, null, new String[]{"iid"}, null);
                if (c != null && c.moveToNext()) {
                    imei = c.getString(0);
                    if (!TextUtils.isEmpty(imei)) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("dcs_imei", imei);
                        editor.apply();
                    } else {
                        imei = null;
                    }
                } else {
                    imei = null;
                }
                if (c != null)
                    c.close();
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            imei = null;
        }
        arg.put("imei", imei);
        arg.put("androidVersion", Build.VERSION.RELEASE);
        String countryCode = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SIM country code; stays null if the service call throws.
            countryCode = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
        }
        arg.put("countryCode", countryCode);
        arg.put("buildModel", Build.MODEL);
        arg.put("buildBrand", Build.BRAND);
        String deviceName = null;
        try {
            // Falls back to Build.MODEL when the global device_name setting is missing, empty or
            // exactly "Android". It falls back to "unknown" only if the model is empty too.
            deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(deviceName) || TextUtils.equals(deviceName, "Android")) {
            deviceName = Build.MODEL;
        }
        deviceName = TextUtils.isEmpty(deviceName) ? "unknown" : deviceName;
        arg.put("deviceName", deviceName);
        arg.put("deviceRiskTypes", "");

        try {
            // Both times are milliseconds since the epoch. If the lookup fails, the two keys are
            // simply absent from the map.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                long firstInstallTime = packageInfo.firstInstallTime;
                long lastUpdateTime = packageInfo.lastUpdateTime;
                arg.put("appInstallTime", firstInstallTime);
                arg.put("appUpdateTime", lastUpdateTime);
            }
        } catch (Exception e) {
        }

        return arg;
    }
}
