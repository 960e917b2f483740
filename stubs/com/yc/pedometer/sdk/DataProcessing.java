// Stand-in for the UTE watch SDK's DataProcessing (the SDK is not served): parses what the watch
// sends (its firmware version, its end-call key, the step, sleep and heart-rate records of a sync) and hands new step counts to the registered listener.
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.info.StepOneHourInfo;
import com.yc.pedometer.utils.ICallbackStatus;

import database.HealthSqlOperate;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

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
        } else if (data != null && data.length == 2 && data[1] == (byte) 0xFD) {
            // The watch ends its answer to a sync command (0xB2 steps, 0xB3 sleep, 0xF7 heart
            // rate, each sent with 0xFA) with the command's code and 0xFD.
            int status = data[0] == (byte) 0xB2 ? ICallbackStatus.SYNC_STEP_FINISH
                    : data[0] == (byte) 0xB3 ? ICallbackStatus.SYNC_SLEEP_FINISH
                    : data[0] == (byte) 0xF7 ? ICallbackStatus.SYNC_24_HOUR_RATE_FINISH : 0;
            if (status != 0) {
                BluetoothLeService.onResult(true, status);
            }
        } else if (data != null && data.length == 9 && data[0] == (byte) 0xB3) {
            // One sleep segment of the night ending on its date: year (2 bytes), month, day, state
            // (0 deep, 1 light, 2 awake), start hour and minute, length in minutes.
            String day = String.format(Locale.US, "%04d%02d%02d",
                    ((data[1] & 0xff) << 8) | (data[2] & 0xff), data[3] & 0xff, data[4] & 0xff);
            HealthSqlOperate.getInstance(context).saveSleepSegment(
                    day, (data[6] & 0xff) * 60 + (data[7] & 0xff), data[5] & 0xff, data[8] & 0xff);
        } else if (data != null && data.length == 8 && (data[0] == (byte) 0xF7 || data[0] == (byte) 0xB2)) {
            // One record of the sync: year (2 bytes), month, day, then a heart-rate reading (0xF7:
            // hour, minute, rate) or an hour's steps (0xB2: the hour it ends at, steps in 2 bytes).
            String day = String.format(Locale.US, "%04d%02d%02d",
                    ((data[1] & 0xff) << 8) | (data[2] & 0xff), data[3] & 0xff, data[4] & 0xff);
            if (data[0] == (byte) 0xF7) {
                HealthSqlOperate.getInstance(context).save24HourRate(
                        new Rate24HourDayInfo(day, (data[5] & 0xff) * 60 + (data[6] & 0xff), data[7] & 0xff));
            } else {
                HealthSqlOperate.getInstance(context).saveStepHour(
                        day, new StepOneHourInfo((data[5] & 0xff) * 60, ((data[6] & 0xff) << 8) | (data[7] & 0xff)));
            }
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
