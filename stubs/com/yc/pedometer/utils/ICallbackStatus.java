// Stand-in for the UTE watch SDK's result codes (the SDK is not served): the codes this stand-in
// reports through ICallback.
package com.yc.pedometer.utils;

public final class ICallbackStatus {
    /** The watch is linked: its GATT link is up and its password characteristic found (WatchDevice's status 20). */
    public static final int CONNECTED_STATUS = 20;
    /** The upgrade server offers a firmware newer than the watch's (Updates.mNewVersion). */
    public static final int UPDATE_NEW_VERSION = 40;
    /** The watch's firmware is the newest the upgrade server has. */
    public static final int UPDATE_LATEST_VERSION = 41;
    /** The offered firmware was written to the watch. */
    public static final int UPDATE_SUCCESS = 42;
    /** The firmware could not be downloaded or written to the watch. */
    public static final int UPDATE_FAIL = 43;
    /** The end-call key was pressed on the watch while a call rang (WatchDevice's status 59). */
    public static final int PRESS_END_CALL_BUTTON = 59;
    /** The watch sent all its step records (its answer to the step sync ended). */
    public static final int SYNC_STEP_FINISH = 44;
    /** The watch sent all its sleep records. */
    public static final int SYNC_SLEEP_FINISH = 45;
    /** The watch sent all its heart-rate readings (kept in HealthSqlOperate). */
    public static final int SYNC_24_HOUR_RATE_FINISH = 46;

    private ICallbackStatus() {
    }
}
