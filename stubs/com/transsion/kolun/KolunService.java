// Stand-in for the Kolun system SDK's lookup of the OS's Kolun core service binder (com.transsion.kolun, part of the device OS, served by no registry).
package com.transsion.kolun;

import android.os.IBinder;

public final class KolunService {
    /** Name under which the OS registers the Kolun core service. */
    private static final String SERVICE_NAME = "kolun";

    private KolunService() {
    }

    /** The core service binder from the hidden ServiceManager, or null on a device without it. */
    public static IBinder getService() {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class)
                    .invoke(null, SERVICE_NAME);
        } catch (Exception e) {
            return null;
        }
    }
}
