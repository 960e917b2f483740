package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACTiming extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACTiming INSTANCE = new RemoteIntent$ACTiming();
}
