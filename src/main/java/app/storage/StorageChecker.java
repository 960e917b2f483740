package app.storage;

import android.content.Context;

/**
 * Process-wide state of the account SDK's storage helpers: the application context the host hands
 * over when it initialises the SDK (PalmIdHelper.init).
 */
public final class StorageChecker {

    /** The host's application context; null until the SDK is initialised. */
    public static Context appContext;

    private StorageChecker() {
    }
}
