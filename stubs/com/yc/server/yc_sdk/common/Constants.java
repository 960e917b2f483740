// Stand-in for the UTE upgrade server SDK's Constants (the SDK is not served): its settings.
package com.yc.server.yc_sdk.common;

public final class Constants {
    public static boolean DebugMode = false;
    /** Base url of the vendor's upgrade server. */
    public static String preUrl = "https://ute-tech.com.cn/ci-yc/index.php";

    private Constants() {
    }
}
