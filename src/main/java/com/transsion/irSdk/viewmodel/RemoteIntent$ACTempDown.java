package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACTempDown extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACTempDown INSTANCE = new RemoteIntent$ACTempDown();
}
