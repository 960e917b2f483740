// Stand-in for the OS hub SDK's service lookup: the system service registered under a name (none off the vendor ROM).
package com.transsion.hubsdk;

import android.os.IBinder;

public final class TranServiceManager {

    private TranServiceManager() {
    }

    public static IBinder getServiceIBinder(String name) {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, name);
        } catch (Throwable e) {
            return null;
        }
    }
}
