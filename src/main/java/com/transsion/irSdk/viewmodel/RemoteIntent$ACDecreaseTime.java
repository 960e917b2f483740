package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACDecreaseTime extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACDecreaseTime INSTANCE = new RemoteIntent$ACDecreaseTime();
}
