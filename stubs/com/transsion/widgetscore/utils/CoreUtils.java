// Stand-in for the OS widget SDK's CoreUtils (com.transsion.widgetscore, not served by any Maven
// registry): the OS flavours the widgets know, and read access to system properties.
package com.transsion.widgetscore.utils;

import java.lang.reflect.Method;

public final class CoreUtils {
    /** The OS flavours the widget library tells apart. */
    public static final String[] mOsType = {"XOS", "HIOS", "ITELOS"};

    private CoreUtils() {
    }

    /** The system property's value, or "" when it is unset or cannot be read. */
    public static String getSystemProperties(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
