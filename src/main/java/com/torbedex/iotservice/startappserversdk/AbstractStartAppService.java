/*
 * Base Android service whose bind step logs and then calls the subclass hook connected(). It
 * returns a null binder, so binding clients get no interface. Unbind and create only log and defer
 * to the platform.
 */
package com.torbedex.iotservice.startappserversdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class AbstractStartAppService extends Service {

    public abstract void connected();

    @Override
    public final IBinder onBind(Intent intent) {
        Log.d("AbstractService", "onBind");
        connected();
        return null;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Log.d("AbstractService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        Log.d("AbstractService", "onCreate");
        super.onCreate();
    }
}
