package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.UserManager;
import android.text.TextUtils;

/**
 * Process-wide state of the account SDK's storage helpers: the application context the host hands
 * over when it initialises the SDK (PalmIdHelper.init).
 */
public final class StorageChecker {

    /** The host's application context; null until the SDK is initialised. */
    public static Context appContext;

    /** Set by a host that shows no brand agreement: logins then leave "have_agree_brand" unset. */
    public static boolean skipBrandAgreement;

    private StorageChecker() {
    }

    /** Fails when the SDK is called without a context; else keeps it as the SDK's context if none is set yet. */
    public static void check(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /** True when this user may not change accounts (a managed or child profile). */
    public static boolean isRestricted(Context context) {
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return um != null && um.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
    }

    /** True when the shared storage that the avatar photos are written to is mounted. */
    public static boolean isSdCardMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The device brand the account server sees. */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** A policy page's address with the page language the account pages use. */
    public static String wrapUrl(String url) {
        if (TextUtils.isEmpty(url) || appContext == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("language", SafeCenterView.getLanguage(appContext)).build().toString();
    }

    /** The help (FAQ) entry the host configured: this app configures none. */
    public static String lookup() {
        return null;
    }

    /** A page text with the account name of the linked brand (e.g. "Palm ID") in place of the default "TECNO ID". */
    public static String lookup(String text) {
        String brandId = app.palm.util.AccountStore.client.getLinkedBdId();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(brandId)) {
            return text;
        }
        return text.replace("TECNO ID", brandId);
    }
}
