/*
 * Declares the package-management operations the SDK reaches through one adapter. They cover
 * listing installed apps and packages, resolving intents, and reading or changing enabled states.
 * They also cover home and preferred activities, default music, calendar, gallery and browser
 * packages, and deleting or reinstalling packages. Most operations take an explicit userId, so one
 * implementation can serve several users from a single caller. Methods without a userId, such as
 * getApplicationEnabledSetting and setApplicationEnabledSettingForPM, leave the choice of user to
 * the implementation. Nothing here holds state, so calls have no required order.
 */
package com.transsion.hubsdk.interfaces.content.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.transsion.hubsdk.aosp.content.pm.TranAospPackageManagerExt;

import java.util.List;

public interface ITranPackageManagerAdapter {
    List<ApplicationInfo> getInstalledApplicationsInDualSpace(int flags);

    String getPermissionControllerPackageName();

    /**
     * Get or Set whether the application notifies on screen on.
     * @param packageName
     * @param userId
     */
    int getApplicationNotifyScreenOn(String packageName,int userId);
    /**
     * Pairs with getApplicationNotifyScreenOn: the int stored here for a package and user is the
     * one that getter reads back.
     */
    void setApplicationNotifyScreenOn(String packageName, int notifyScreenOn, int userId);

    /**
     * Tran: add for marking as unremovable system application temporarily.
     * @hide
    */
    void markAsUnremovableSystemAppTemp(String packageName,boolean mark);
    /**
     * Tran: whether the system application can be removed.
     * @hide
    */
    boolean isRemovableSysApp(String packageName);
     
    void setComponentEnabledSetting(ComponentName componentName, int newState, int flags,int userId);

    void setApplicationEnabledSetting(String packageName, int newState, int flags, int userId, String callingPackage);

    int getApplicationEnabledSetting(String packageName);

    void setHomeActivity(ComponentName className,int userId);

    /**
     * The set array lists the candidate components the preferred entry is chosen among, and
     * activity is the one to prefer for intents matching filter with the given match level.
     */
    void replacePreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity,int userId);

    /**
     * Takes a caller-supplied list alongside the returned component, so callers should pass a
     * mutable list if they want the candidates as well as the chosen home.
     */
    ComponentName getHomeActivities(List<ResolveInfo> outHomeCandidates);

    void setApplicationEnabledSettingForPM(String packageName, int newState, int flags);

    int installExistingPackageAsUser(String packageName, int userId);

    int reinstall(String packageName, String callerPackageName);

    List<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId);

    String getDefaultMusicPackageNameAsUser(int userId);

    boolean setDefaultMusicPackageNameAsUser(String packageName, int userId);

    /**
     * Each default-app kind has a get/set pair keyed by userId plus a no-argument check method;
     * the set methods report success as a boolean.
     */
    void checkDefaultMusic();

    String getDefaulCalendarPackageNameAsUser(int userId);

    boolean setDefaulCalendarPackageNameAsUser(String packageName, int userId);

    void checkDefaultCalendar();
    /**
     * {@hide}
    */
    String getDefaultGallerPackageNameAsUser(int userId);

    boolean setDefaultGallerPackageNameAsUser(String packageName, int userId);

    void checkDefaultGaller();

    List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId);
 
    ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId);

    PackageInfo getPackageInfo(String packageName, int flags, int userId);

    PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId);

    List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId);

    boolean setDefaultBrowserPackageNameAsUser(String packageName, int userId);

    /**
     * Both delete methods report completion through the SDK's own observer type rather than a
     * platform callback; this variant takes no userId.
     */
    void deletePackageAsOOBE(String packageName, TranAospPackageManagerExt.ITranPackageDeleteObserver observer, int deleteFlags);

    void deletePackageAsUser(String packageName, TranAospPackageManagerExt.ITranPackageDeleteObserver observer, int deleteFlags, final int userId);

    String[] getAllHiddenApps();

    /**
     * A single int argument selects which of two kinds of string is returned.
     */
    String getCurrentShapeDataOrRadius(int radius_or_data);

    List<ResolveInfo> queryIntentServicesAsUser(Intent intent, int flags, int userId);
}
