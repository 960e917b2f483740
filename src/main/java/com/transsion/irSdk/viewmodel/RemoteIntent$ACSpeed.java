package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACSpeed extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACSpeed INSTANCE = new RemoteIntent$ACSpeed();
}
