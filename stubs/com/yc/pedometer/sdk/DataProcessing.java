// Stand-in for the UTE watch SDK's DataProcessing (the SDK is not served): parses what the watch
// sends and hands new step counts to the registered listener. With no watch here nothing arrives.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.StepOneDayAllInfo;

public class DataProcessing {
    private static DataProcessing sInstance;

    /** The step listener (its name in the minified SDK). */
    public StepChangeListener u;

    private DataProcessing() {
    }

    public static synchronized DataProcessing getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataProcessing();
        }
        return sInstance;
    }

    /** Hands a day's steps parsed from the watch to the listener. */
    public void onStepData(StepOneDayAllInfo info) {
        StepChangeListener listener = u;
        if (listener != null) {
            listener.onStepChange(info);
        }
    }
}
