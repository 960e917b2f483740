package com.cloud.tupdate.utils;

import android.os.Bundle;

/**
 * Sends a click of the update dialog (page, action and the value the control took) as a common
 * click event.
 */
public final class AthenaUtils$$ExternalSyntheticLambda6 implements Runnable {
    public final String f$0;
    public final String f$1;
    public final int f$2;
    public final int classId;

    public AthenaUtils$$ExternalSyntheticLambda6(String page, String action, int value, int classId) {
        this.f$0 = page;
        this.f$1 = action;
        this.f$2 = value;
        this.classId = classId;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putString("page", f$0);
        bundle.putString("action", f$1);
        bundle.putInt("value", f$2);
        new TrackTask(1, bundle).run();
    }
}
