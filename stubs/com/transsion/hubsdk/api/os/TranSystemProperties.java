// Stand-in for the OS hub SDK's system-properties API: reads a property through the SDK's AOSP
// adapter (reflection on android.os.SystemProperties); an unknown key gives "".
package com.transsion.hubsdk.api.os;

import com.transsion.hubsdk.aosp.os.TranAospSystemProperties;

public final class TranSystemProperties {
    private static final TranAospSystemProperties ADAPTER = new TranAospSystemProperties();

    private TranSystemProperties() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        try {
            return ADAPTER.get(key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
