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

    public Updates(Context context) {
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences("watch_updates", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /** Prepares the RK platform's upgrade. */
    public void initRKOTA() {
        Log.d(TAG, "initRKOTA");
    }

    /** Starts listening to the upgrade's progress broadcasts. */
    public void registerBroadcastReceiver() {
        Log.d(TAG, "registerBroadcastReceiver");
    }
}
