// Stand-in for the OS hub SDK's report of failed and slow system-service calls: no hub service here, so each report is logged.
package com.transsion.hubsdk.common.bp;

import android.content.Context;
import android.util.Log;

public final class TranThubBpManager {
    private static final String TAG = "TranThubBpManager";

    private TranThubBpManager() {
    }

    public static void recordException(String methodName, Exception e) {
        Log.w(TAG, methodName + " failed", e);
    }

    public static void recordException(Context context, String methodName, Exception e) {
        recordException(methodName, e);
    }

    public static void recordTimeout(String methodName, long consumeTimes) {
        Log.w(TAG, methodName + " took " + consumeTimes + " ms");
    }

    public static void recordTimeout(Context context, String methodName, long consumeTimes) {
        recordTimeout(methodName, consumeTimes);
    }
}
