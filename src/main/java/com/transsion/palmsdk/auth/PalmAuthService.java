/*
 * Bound Android service that hands every client its single AuthBinder and keeps the application
 * context that queued auth tasks use.
 */
package com.transsion.palmsdk.auth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PalmAuthService extends Service {

    public Context appContext;

    public final AuthBinder binder = new AuthBinder(this);

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        // Tasks read appContext, and onCreate runs before onBind, so the field is set before any
        // binder call arrives.
        appContext = getApplicationContext();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

}
