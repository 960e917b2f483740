package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACSleep extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACSleep INSTANCE = new RemoteIntent$ACSleep();
}
