/*
 * Holds a public list of IAppLifeCycleSpi instances and a long mUserTime value, with no logic.
 */
package com.syretro.nebula.helper;

import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi;

import java.util.List;

public final class MainHelper {
    public List<IAppLifeCycleSpi> mAppLifeCycleSpi;
    public long mUserTime;
}
