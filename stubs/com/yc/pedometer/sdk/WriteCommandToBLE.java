// Stand-in for the UTE watch SDK's WriteCommandToBLE (the SDK is not served): writes command frames
// to the watch. With no watch connected a frame is only logged.
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;

public class WriteCommandToBLE {
    private static final String TAG = "WriteCommandToBLE";
    private static final int SECTION_SIZE = 18;
    private static WriteCommandToBLE sInstance;

    /** The application context (its name in the minified SDK; the latest one handed in). */
    public Context a_5;
    /** The SDK's BLE service, null until bound. */
    public BluetoothLeService d;
    /** Editor of the SDK's preferences. */
    public SharedPreferences.Editor c;
    /** Payload of the text being sent in sections. */
    public byte[] n = new byte[0];
    /** Index of the next section of {@link #n}. */
    public int NOsection;
    /** Whether the last section was sent. */
    public boolean isSendFD;

    private WriteCommandToBLE(Context context) {
        a_5 = context.getApplicationContext();
        c = a_5.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit();
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WriteCommandToBLE(context);
        }
        sInstance.a_5 = context.getApplicationContext();
        sInstance.c = sInstance.a_5.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit();
        return sInstance;
    }

    /** Writes one frame. */
    public void writeChara(byte[] data) {
        BluetoothLeService.markCommand();
        Log.d(TAG, "writeChara " + Arrays.toString(data) + (BluetoothLeService.mBluetoothGatt == null ? " (no watch)" : ""));
    }

    /** Makes the watch vibrate the given number of times so it can be found. */
    public void findBand(int times) {
        BluetoothLeService.markCommand();
        Log.d(TAG, "findBand " + times + (BluetoothLeService.mBluetoothGatt == null ? " (no watch)" : ""));
    }

    /** Asks the watch for all stored sleep data. */
    public void syncAllSleepData() {
        writeChara(new byte[]{(byte) 0xB3, (byte) 0xFA});
    }

    /** Sets the watch's clock to the phone's time. */
    public void syncBLETime() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        writeChara(new byte[]{(byte) 0xA3, (byte) (year >> 8), (byte) year,
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
                (byte) now.get(Calendar.SECOND)});
    }

    /** Sends section index of the text payload {@link #n}, then the following ones. */
    public void sendTextSectionKey(int index) {
        NOsection = index;
        while (NOsection * SECTION_SIZE < n.length) {
            int from = NOsection * SECTION_SIZE;
            byte[] section = Arrays.copyOfRange(n, from, Math.min(n.length, from + SECTION_SIZE));
            byte[] frame = new byte[section.length + 2];
            frame[0] = (byte) 0xC5;
            frame[1] = (byte) NOsection;
            System.arraycopy(section, 0, frame, 2, section.length);
            writeChara(frame);
            NOsection++;
        }
        isSendFD = true;
    }
}
