package com.transsion.irSdk.viewmodel;

public final class MainIntent$InitData extends MainIntent {
    /**
     * Parameterless intent exposed as one shared INSTANCE; it holds no state that could differ.
     */
    public static final MainIntent$InitData INSTANCE = new MainIntent$InitData();
}
