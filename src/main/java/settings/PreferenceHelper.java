package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The watch SDK's preferences: the user profile sent to the watch (height, weight, step length,
 * age), switches of the watch's functions, the firmware platform and the address of the watch
 * connected last.
 */
public final class PreferenceHelper {
    private static final String NAME = "watch_sdk_settings";
    private static final String KEY_LAST_CONNECT_DEVICE_ADDRESS = "last_connect_device_address";
    private static volatile PreferenceHelper sInstance;

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferenceHelper.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceHelper(context);
                }
            }
        }
        return sInstance;
    }

    /** The address of the watch connected last, "" when none. */
    public String getLastConnectDeviceAddress() {
        return preferences.getString(KEY_LAST_CONNECT_DEVICE_ADDRESS, "");
    }

    public void setLastConnectDeviceAddress(String address) {
        editor.putString(KEY_LAST_CONNECT_DEVICE_ADDRESS, address).apply();
    }
}
