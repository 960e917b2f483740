/*
 * Declares queries an implementation answers about one ApplicationInfo: eight yes/no checks on its
 * install and boot traits and an int from getIconRes. Callers pass the ApplicationInfo they
 * already hold, and each method reads only that argument.
 */
package com.transsion.hubsdk.interfaces.content.pm;

import android.content.pm.ApplicationInfo;

public interface ITranApplicationInfoManagerAdapter {
    boolean isSystemApp(ApplicationInfo appInfo);

    boolean isSystemExt(ApplicationInfo appInfo);

    boolean isPrivilegedApp(ApplicationInfo appInfo);

    boolean isSignedWithPlatformKey(ApplicationInfo appInfo);

    boolean isPartiallyDirectBootAware(ApplicationInfo appInfo);

    boolean isDirectBootAware(ApplicationInfo appInfo);

    boolean isProduct(ApplicationInfo appInfo);

    boolean isInstantApp(ApplicationInfo appInfo);

    int getIconRes(ApplicationInfo appInfo);
}
