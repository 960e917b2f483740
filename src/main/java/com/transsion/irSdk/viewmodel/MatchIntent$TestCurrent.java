package com.transsion.irSdk.viewmodel;

public final class MatchIntent$TestCurrent extends MatchIntent {
    /**
     * Parameterless intent exposed as one shared INSTANCE; it holds no state.
     */
    public static final MatchIntent$TestCurrent INSTANCE = new MatchIntent$TestCurrent();
}
