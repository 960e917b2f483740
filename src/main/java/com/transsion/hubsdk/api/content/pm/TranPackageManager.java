/*
 * Exposes package-manager operations and sends each call to one of two adapter implementations,
 * chosen for that call by a version constant. Each public method names the version it needs and
 * calls getService. getService asks TranVersion.isIntegratedThubCore whether that version is
 * integrated in the core. If it is, the call goes to a TranThubPackageManager; otherwise it goes
 * to a TranAospPackageManager. Each adapter is created on first use and kept in a field, so one
 * instance of this class holds at most one of each. Some methods check their arguments before
 * dispatch, and the two delete methods wrap the caller's observer in an adapter-level observer.
 */
package com.transsion.hubsdk.api.content.pm;

import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33111;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33121;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33151;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33161;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33171;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33181;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33182;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33211;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33281;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33361;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33431;
import static com.transsion.hubsdk.common.version.TranVersion.Core.VERSION_33441;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.transsion.hubsdk.aosp.content.pm.TranAospPackageManager;
import com.transsion.hubsdk.aosp.content.pm.TranAospPackageManagerExt;
import com.transsion.hubsdk.common.annotation.TranLevel;
import com.transsion.hubsdk.common.util.TranSdkLog;
import com.transsion.hubsdk.common.version.TranThubVersionUtil;
import com.transsion.hubsdk.common.version.TranVersion;
import com.transsion.hubsdk.core.content.pm.TranThubPackageManager;
import com.transsion.hubsdk.interfaces.content.pm.ITranPackageManagerAdapter;

import java.util.List;

public class TranPackageManager {
    /**
     * Message for the IllegalArgumentException thrown when a required name is null;
     * setComponentEnabledSetting also uses it for a null ComponentName.
     */
    public static final String PACKAGE_NAME_ARGUMENT_EXCEPTION = "package name should not be null";
    /**
     * Message for the IllegalArgumentException thrown when a user id falls outside the range a
     * method accepts; the ranges differ between methods.
     */
    public static final String USERID_ARGUMENT_EXCEPTION = "userId is wrong";
    public static final int MATCH_HIDDEN_UNTIL_INSTALLED_COMPONENTS = 0x20000000;
    public static final int MATCH_ANY_USER = 0x00400000;
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int DELETE_SYSTEM_APP = 0x00000004;
    /**
     * The FLAG_PERMISSION_* values are single-bit masks (1 << 2 is 0x4, 1 << 13 is 0x2000), so
     * callers can combine them with bitwise OR and test them with AND.
     */
    public static final int FLAG_PERMISSION_POLICY_FIXED = 1 << 2;
    public static final int FLAG_PERMISSION_SYSTEM_FIXED = 1 << 4;
    public static final int FLAG_PERMISSION_GRANTED_BY_DEFAULT = 1 << 5;
    public static final int FLAG_PERMISSION_REVIEW_REQUIRED = 1 << 6;
    public static final int FLAG_PERMISSION_USER_SENSITIVE_WHEN_GRANTED = 1 << 8;
    public static final int FLAG_PERMISSION_USER_SENSITIVE_WHEN_DENIED = 1 << 9;
    public static final int FLAG_PERMISSION_RESTRICTION_INSTALLER_EXEMPT = 1 << 11;
    public static final int FLAG_PERMISSION_RESTRICTION_SYSTEM_EXEMPT = 1 << 12;
    public static final int FLAG_PERMISSION_RESTRICTION_UPGRADE_EXEMPT = 1 << 13;
    private static final String TAG = TranPackageManager.class.getSimpleName();
    /**
     * Adapter for versions integrated in the core; it stays null until getService first selects it
     * and is then reused by every later call that routes to it.
     */
    private ITranPackageManagerAdapter mThubService;
    /**
     * Fallback adapter for versions not integrated in the core, created lazily by getService in
     * the same way as mThubService.
     */
    private ITranPackageManagerAdapter mAospService;

    @TranLevel(level = 3)
    public void setHomeActivity(ComponentName activity, int userId) {
        // Routed by VERSION_33111 with no argument checks, so null or out-of-range values reach
        // the adapter unchanged.
        getService(VERSION_33111).setHomeActivity(activity, userId);
    }

    /**
     * Routed by VERSION_33151, which no other method here uses, so this call may go to a different
     * adapter than its neighbours.
     */
    public void replacePreferredActivity(IntentFilter filter, int match, ComponentName[] set,
            ComponentName activity, int userId) {
        getService(VERSION_33151).replacePreferredActivity(filter, match,
                set, activity, userId);
    }

    public ComponentName getHomeActivities(List<ResolveInfo> outActivities) {
        // outActivities is passed straight through to the adapter; whether the adapter fills it in
        // is decided there.
        return getService(VERSION_33111).getHomeActivities(outActivities);
    }

    @TranLevel(level = 1)
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return getService(VERSION_33111).getPackageInfo(packageName, flags, userId);
    }

    public PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId) {
        // A null name fails here with IllegalArgumentException before any adapter is created or
        // selected.
        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null");
        }
        return getService(VERSION_33361).getPackageInfoAsUser(packageName, flags, userId);
    }

    public ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId)
            throws PackageManager.NameNotFoundException {
        if (packageName == null) {
            throw new IllegalArgumentException(PACKAGE_NAME_ARGUMENT_EXCEPTION);
        }
        return getService(VERSION_33161).getApplicationInfoAsUser(packageName, flags, userId);
    }

    /**
     * Check whether the package can remove.
     */
    public boolean isRemovableSysApp(String packageName) {
        // The platform check comes before the null check, so on a device where isRecentAndroidT is
        // false this returns false even for a null packageName.
        if (!TranThubVersionUtil.isRecentAndroidT()) {
            return false;
        }
        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null");
        }
        return getService(VERSION_33361).isRemovableSysApp(packageName);
    }

    public void markAsUnremovableSystemAppTemp(String packageName,
            boolean visible) {
        // As in isRemovableSysApp, the call silently does nothing on a device where
        // isRecentAndroidT is false, whatever the arguments are.
        if (!TranThubVersionUtil.isRecentAndroidT()) {
            return;
        }
        // Unlike the other name checks in this class, an empty string is rejected here as well as
        // null.
        if (packageName == null || packageName.length() == 0) {
            throw new IllegalArgumentException("packageName is null");
        }
        getService(VERSION_33361).markAsUnremovableSystemAppTemp(packageName, visible);
    }

    @TranLevel(level = 2)
    public String[] getAllHiddenApps() {
        return getService(VERSION_33121).getAllHiddenApps();
    }

    @TranLevel(level = 2)
    public void deletePackageAsOOBE(String packageName, final ITranPackageDeleteObserver observer, int flags) {
        // The caller's observer is wrapped so that the adapter always receives a non-null
        // observer; when the caller passed null, the callback is simply dropped.
        getService(VERSION_33181).deletePackageAsOOBE(packageName,
                new TranAospPackageManagerExt.ITranPackageDeleteObserver() {
            @Override
            public void packageDeleted(String deletedPackage, int returnCode) {
                if (observer != null) {
                    observer.packageDeleted(deletedPackage, returnCode);
                }
            }
        }, flags);
    }

    @TranLevel(level = 1)
    public void deletePackageAsUser(String packageName, final ITranPackageDeleteObserver observer, int flags, int userId) {
        if (packageName == null) {
            throw new IllegalArgumentException(PACKAGE_NAME_ARGUMENT_EXCEPTION);
        }
        // This check rejects only Integer.MIN_VALUE and Integer.MAX_VALUE, so a negative id such
        // as -1 passes through to the adapter.
        if (userId <= Integer.MIN_VALUE || userId >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException(USERID_ARGUMENT_EXCEPTION);
        }
        // The wrapper forwards deletedPackage and returnCode unchanged, so any result code the
        // adapter reports reaches the caller's observer as-is.
        getService(VERSION_33161).deletePackageAsUser(packageName,
                new TranAospPackageManagerExt.ITranPackageDeleteObserver() {
            @Override
            public void packageDeleted(String deletedPackage, int returnCode) {
                if (observer != null) {
                    observer.packageDeleted(deletedPackage, returnCode);
                }
            }
        }, flags, userId);
    }

    public int getApplicationEnabledSetting(String packageName) {
        if (packageName == null) {
            throw new IllegalArgumentException(PACKAGE_NAME_ARGUMENT_EXCEPTION);
        }
        return getService(VERSION_33161).getApplicationEnabledSetting(packageName);
    }

    @TranLevel(level = 2)
    public void setApplicationEnabledSetting(String packageName,
            int newState, int flags, int userId, String callingPackage) {
        // Unlike setApplicationEnabledSettingForPM, no argument is checked and the call is routed
        // by VERSION_33121 rather than VERSION_33161.
        getService(VERSION_33121).setApplicationEnabledSetting(packageName,
                newState, flags, userId, callingPackage);
    }

    public void setApplicationEnabledSettingForPM(String packageName,
            int newState, int flags) {
        if (packageName == null) {
            throw new IllegalArgumentException(PACKAGE_NAME_ARGUMENT_EXCEPTION);
        }
        getService(VERSION_33161).setApplicationEnabledSettingForPM(packageName,
                newState, flags);
    }

    @TranLevel(level = 1)
    public void setComponentEnabledSetting(ComponentName componentName,
            int newState, int flags, int userId) {
        if (componentName == null) {
            throw new IllegalArgumentException(PACKAGE_NAME_ARGUMENT_EXCEPTION);
        }
        // Same extreme-value check as in deletePackageAsUser; negative ids other than
        // Integer.MIN_VALUE are accepted.
        if (userId <= Integer.MIN_VALUE || userId >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException(USERID_ARGUMENT_EXCEPTION);
        }
        getService(VERSION_33161).setComponentEnabledSetting(componentName, newState, flags,
                userId);
    }

    @TranLevel(level = 1)
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
        // This check is stricter than the one in deletePackageAsUser: any negative id is rejected
        // (for example, -1 throws), while 0 up to Integer.MAX_VALUE - 1 is accepted.
        if (userId < 0 || userId >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException(USERID_ARGUMENT_EXCEPTION);
        }
        return getService(VERSION_33211).queryIntentActivitiesAsUser(intent, flags, userId);
    }

    @TranLevel(level = 1)
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) {
        if (userId < 0 || userId >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException(USERID_ARGUMENT_EXCEPTION);
        }
        return getService(VERSION_33211).getInstalledApplicationsAsUser(flags, userId);
    }

    @TranLevel(level = 1)
    public int installExistingPackageAsUser(String packageName, int userId) {
        if (packageName == null) {
            throw new IllegalArgumentException(PACKAGE_NAME_ARGUMENT_EXCEPTION);
        }
        // Name and user id are both checked before dispatch; a null name is reported first when
        // both are invalid.
        if (userId < 0 || userId >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException(USERID_ARGUMENT_EXCEPTION);
        }
        return getService(VERSION_33161).installExistingPackageAsUser(packageName, userId);
    }

    @TranLevel(level = 2)
    public String getDefaultGallerPackageNameAsUser(int userId) {
        return getService(VERSION_33181).getDefaultGallerPackageNameAsUser(userId);
    }

    @TranLevel(level = 2)
    public boolean setDefaultBrowserPackageNameAsUser(String packageName, int userId) {
        return getService(VERSION_33181).setDefaultBrowserPackageNameAsUser(packageName, userId);
    }

    /**
     * Declared with a boxed Boolean return, unlike the primitive boolean of
     * setDefaultBrowserPackageNameAsUser, so callers that unbox the result must allow for what the
     * adapter returns.
     */
    public Boolean setDefaultGallerPackageNameAsUser(String packageName, int userId) {
        return getService(VERSION_33181).setDefaultGallerPackageNameAsUser(packageName, userId);
    }

    public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        return getService(VERSION_33182).getInstalledPackagesAsUser(flags, userId);
    }

    //dual space
    public List<ApplicationInfo> getInstalledApplicationsInDualSpace(int userId) {
        // Routed by VERSION_33431, as reinstall is; neither method checks its arguments.
        return getService(VERSION_33431).getInstalledApplicationsInDualSpace(userId);
    }

    public int reinstall(String packageName, String pkgName) {
        return getService(VERSION_33431).reinstall(packageName, pkgName);
    }

    public String getPermissionControllerPackageName() {
        return getService(VERSION_33171).getPermissionControllerPackageName();
    }

    public List<ResolveInfo> queryIntentServicesAsUser(Intent intent, int flag, int userId) {
        return getService(VERSION_33211).queryIntentServicesAsUser(intent, flag, userId);
    }

    public String getCurrentShapeDataOrRadius(int type) {
        // The type argument is passed as-is; its meaning and the form of the returned string are
        // decided by the adapter.
        return getService(VERSION_33441).getCurrentShapeDataOrRadius(type);
    }

    public void setApplicationNotifyScreenOn(String pkg, int notifyType, int userId) {
        // The set and get notify-screen-on calls share VERSION_33281, so a value set through one
        // adapter is read back through the same one.
        getService(VERSION_33281).setApplicationNotifyScreenOn(pkg, notifyType, userId);
    }

    public int getApplicationNotifyScreenOn(String pkg, int userId) {
        return getService(VERSION_33281).getApplicationNotifyScreenOn(pkg, userId);
    }

    //default music
    public boolean setDefaultMusicPackageNameAsUser(String packageName, int userId) {
        return getService(VERSION_33281).setDefaultMusicPackageNameAsUser(packageName, userId);
    }

    //default music
    public String getDefaultMusicPackageNameAsUser(int userId) {
        return getService(VERSION_33281).getDefaultMusicPackageNameAsUser(userId);
    }

    //default calendar
    public boolean setDefaulCalendarPackageNameAsUser(String packageName, int userId) {
        return getService(VERSION_33281).setDefaulCalendarPackageNameAsUser(packageName, userId);
    }

    //default calendar
    public String getDefaulCalendarPackageNameAsUser(int userId) {
        return getService(VERSION_33281).getDefaulCalendarPackageNameAsUser(userId);
    }

    //double check the default calendar configuration
    public void checkDefaultCalendar() {
        // The three check* methods take no arguments and return nothing; any effect happens inside
        // the adapter chosen for VERSION_33281.
        getService(VERSION_33281).checkDefaultCalendar();
    }

    //double check the default gallery configuration
    public void checkDefaultGaller() {
        getService(VERSION_33281).checkDefaultGaller();
    }

    //double check the default music configuration
    public void checkDefaultMusic() {
        getService(VERSION_33281).checkDefaultMusic();
    }

    /**
     * Chooses the adapter for a version on every call instead of once per instance, so different
     * methods of the same object can reach different adapters. Each adapter is created at most
     * once per instance and reused afterwards.
     */
    public ITranPackageManagerAdapter getService(String version) {

        if (TranVersion.isIntegratedThubCore(version)) {
            // A log line is written on every dispatch, not only when an adapter is first created.
            TranSdkLog.i(TAG, "TranThubPackageManager");
            // Lazy creation means an adapter that no called method routes to is never constructed.
            if (mThubService == null) {
                mThubService = new TranThubPackageManager();
            }
            return mThubService;
        } else {
            TranSdkLog.i(TAG, "TranAospPackageManager");
            if (mAospService == null) {
                mAospService = new TranAospPackageManager();
            }
            return mAospService;
        }

    }

    /**
     * Callback type offered to callers of the delete methods; those methods adapt it to the
     * adapter's own observer interface.
     */
    public interface ITranPackageDeleteObserver {
        void packageDeleted(String packageName, int returnCode);
    }
}
