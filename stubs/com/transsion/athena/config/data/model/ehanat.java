// Stand-in for the Athena analytics SDK's global settings holder (obfuscated name kept): the
// enabled flag, the server environment and the settings-loaded marker.
package com.transsion.athena.config.data.model;

public final class ehanat {
    /** Settings-loaded marker; reading it makes sure the holder is initialised. */
    public static boolean a = true;
    /** Tracking enabled; events are dropped while false. */
    public static volatile boolean u = false;
    /** Server environment, "online" or "test". */
    public static volatile String q = "online";
    /** Whether events may be uploaded over mobile data. */
    public static volatile boolean p = true;

    private ehanat() {
    }
}
