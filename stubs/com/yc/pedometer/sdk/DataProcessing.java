// Stand-in for the UTE watch SDK's DataProcessing (the SDK is not served): parses what the watch
// sends (its firmware version, its end-call key) and hands new step counts to the registered listener.
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.ICallbackStatus;

import java.nio.charset.StandardCharsets;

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

    /**
     * Parses a frame the watch sent. Its firmware version (the answer to the 0xA1 read, in ASCII)
     * is kept in the SDK's preferences and broadcast to the app.
     */
    public void onWatchData(Context context, byte[] data) {
        if (data != null && data.length > 1 && data[0] == (byte) 0xA1) {
            String version = new String(data, 1, data.length - 1, StandardCharsets.US_ASCII).trim();
            context.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit()
                    .putString("img_local_version_name", version).apply();
            context.sendBroadcast(new Intent("read_ble_version_action").setPackage(context.getPackageName())
                    .putExtra("get_ble_version", version));
        } else if (data != null && data.length > 0 && data[0] == (byte) 0xC1) {
            // The watch's call key frames carry the call command's code (0xC1, with which the app
            // ends the watch's call alert); the stand-in reads one as the end-call key pressed.
            BluetoothLeService.onResult(true, ICallbackStatus.PRESS_END_CALL_BUTTON);
        }
    }

    /** Hands a day's steps parsed from the watch to the listener. */
    public void onStepData(StepOneDayAllInfo info) {
        StepChangeListener listener = u;
        if (listener != null) {
            listener.onStepChange(info);
        }
    }
}
