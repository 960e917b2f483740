// Stand-in for the Athena analytics SDK's entry point (com.transsion.ga.AthenaAnalytics): init
// records the app id and context; events are logged locally (no upload backend here).
package com.transsion.ga;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.transsion.athena.config.data.model.ehanat;

public final class AthenaAnalytics {
    private static final String TAG = "Athena";

    /** The initialised instance; null until init runs. */
    public static AthenaAnalytics c;
    /** Initialisation state: 0 once init has finished. */
    public static int f = -1;

    private final Context mContext;
    private final String mChannel;
    private final int mAppId;
    private final Uploader mUploader = new Uploader();

    private AthenaAnalytics(Context context, String channel, int appId) {
        mContext = context;
        mChannel = channel;
        mAppId = appId;
    }

    public static synchronized void init(Context context, String channel, int appId, boolean debug) {
        if (context == null) {
            return;
        }
        if (c == null) {
            c = new AthenaAnalytics(context.getApplicationContext(), channel, appId);
        }
        f = 0;
    }

    /** The application context given to init, or null before init. */
    public static Context athena() {
        return c == null ? null : c.mContext;
    }

    /** The uploader of this instance. */
    public Uploader e() {
        return mUploader;
    }

    /** Tracks one event for appId; dropped while tracking is off (ehanat.u) or before init. */
    public static void onEvent(String eventName, int appId, Bundle bundle) {
        if (c == null || !ehanat.u || eventName == null) {
            return;
        }
        c.mUploader.pending++;
        Log.d(TAG, "event " + eventName + " tid=" + appId + " " + (bundle == null ? "{}" : bundle.toString()));
    }

    /** Sends tracked events; nothing leaves the device in this stand-in. */
    public static final class Uploader {
        int pending;

        /** Drops the events not sent yet (tracking was switched off). */
        public void a() {
            pending = 0;
        }

        /** Schedules an upload of the pending events for the given context. */
        public void a(Object context) {
            if (pending > 0) {
                Log.d(TAG, pending + " events kept on the device");
            }
        }
    }
}
