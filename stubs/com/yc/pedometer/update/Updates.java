// Stand-in for the UTE watch SDK's Updates (the SDK is not served): the firmware upgrade of the
// watch. It keeps the time of the last check on the vendor's upgrade server in its preferences;
// messages go to mHandler.
package com.yc.pedometer.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

public class Updates {
    private static final String TAG = "Updates";

    /** The shared instance, created by the upgrade screen. */
    public static Updates Instance;

    public final Context mContext;
    public final SharedPreferences sp;
    public final SharedPreferences.Editor editor;
    public long mLastAcessServerTime;
    /** Whether the watch uses the RK chip platform, whose upgrade takes another path. */
    public boolean isRKPlatform;
    public Handler mHandler;
    public OnServerCallBackListener mOnServerCallbackListener;
    /** Told the Nordic DFU's progress of the watch being upgraded; only logs here. */
    public final Updates$DfuCallback mDfuProgressListener = new Updates$DfuCallback() {
        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarted " + deviceAddress);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed,
                                      int currentPart, int partsTotal) {
            Log.d(TAG, "onProgressChanged " + deviceAddress + " " + percent + "%");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.d(TAG, "onDfuCompleted " + deviceAddress);
        }

        @Override
        public void onError(int errorCode, int errorType, String deviceAddress, String message) {
            Log.d(TAG, "onError " + deviceAddress + " " + errorCode + " " + message);
        }
    };

    public Updates(Context context) {
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences("watch_updates", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /** Prepares the RK platform's upgrade. */
    public void initRKOTA() {
        Log.d(TAG, "initRKOTA");
    }

    /**
     * Downloads the offered firmware and runs the watch's DFU. No upgrade server is reached here:
     * the DFU reports an error at once.
     */
    public void startUpdate() {
        Log.d(TAG, "startUpdate: no upgrade server");
        mDfuProgressListener.onError(-1, 0, "", "no upgrade server");
    }

    /** Starts listening to the upgrade's progress broadcasts. */
    public void registerBroadcastReceiver() {
        Log.d(TAG, "registerBroadcastReceiver");
    }
}
