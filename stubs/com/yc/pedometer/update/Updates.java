// Stand-in for the UTE watch SDK's Updates (the SDK is not served): the firmware upgrade of the
// watch. It keeps the time of the last check on the vendor's upgrade server in its preferences,
// the firmware the server offers, and writes it to the linked watch (the stand-in watch then runs
// that version); results go to the app's ICallback.
package com.yc.pedometer.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.ICallbackStatus;
import com.yc.server.yc_sdk.Agent;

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
    /** The firmware version the upgrade server offers ("" when the watch has the newest). */
    public volatile String mNewVersion = "";
    private volatile String mFirmwareUrl = "";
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

    /** The upgrade server's answer to a check (Agent): the newer version and its image, or none. */
    public void onCheckResult(String newVersion, String firmwareUrl) {
        mNewVersion = newVersion == null ? "" : newVersion;
        mFirmwareUrl = firmwareUrl == null ? "" : firmwareUrl;
        BluetoothLeService.onResult(true, mNewVersion.isEmpty()
                ? ICallbackStatus.UPDATE_LATEST_VERSION : ICallbackStatus.UPDATE_NEW_VERSION);
    }

    /**
     * Downloads the offered firmware and writes it to the linked watch, which then runs the new
     * version; without an offered image, a download or a linked watch the upgrade fails.
     */
    public void startUpdate() {
        new Thread(() -> {
            BluetoothGatt gatt = BluetoothLeService.mBluetoothGatt;
            String address = gatt == null ? "" : gatt.getDevice().getAddress();
            try {
                if (gatt == null || mNewVersion.isEmpty()) {
                    throw new java.io.IOException(gatt == null ? "no linked watch" : "no firmware offered");
                }
                byte[] image = Agent.get(mFirmwareUrl);
                Agent.handler.post(() -> {
                    mDfuProgressListener.onDfuProcessStarted(address);
                    mDfuProgressListener.onProgressChanged(address, 100, 0f, 0f, 1, 1);
                    mContext.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit()
                            .putString("img_local_version_name", mNewVersion).apply();
                    Log.d(TAG, image.length + " bytes written, the watch runs " + mNewVersion);
                    mNewVersion = "";
                    mDfuProgressListener.onDfuCompleted(address);
                    BluetoothLeService.onResult(true, ICallbackStatus.UPDATE_SUCCESS);
                });
            } catch (java.io.IOException e) {
                Agent.handler.post(() -> {
                    mDfuProgressListener.onError(-1, 0, address, e.getMessage());
                    BluetoothLeService.onResult(false, ICallbackStatus.UPDATE_FAIL);
                });
            }
        }).start();
    }

    /** Starts listening to the upgrade's progress broadcasts. */
    public void registerBroadcastReceiver() {
        Log.d(TAG, "registerBroadcastReceiver");
    }
}
