// Stand-in for the OS hub SDK's entry point: a process-wide singleton that is initialised once
// with the application context and hands it back to SDK helpers.
package com.transsion.hubsdk.common.init;

import android.content.Context;

public final class TranHubSdkManager {
    private static final TranHubSdkManager INSTANCE = new TranHubSdkManager();
    private volatile Context mContext;

    private TranHubSdkManager() {
    }

    public static TranHubSdkManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; later calls only replace it. */
    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
