package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACTempUp extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACTempUp INSTANCE = new RemoteIntent$ACTempUp();
}
