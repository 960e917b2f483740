package com.syretro.nebula.helper;

import java.util.List;

/**
 * Both fields start unset: the list is null and the time is zero.
 */
public final class MainHelper {
    public List mAppLifeCycleSpi;
    public long mUserTime;
}
