package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACIncreaseTime extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACIncreaseTime INSTANCE = new RemoteIntent$ACIncreaseTime();
}
