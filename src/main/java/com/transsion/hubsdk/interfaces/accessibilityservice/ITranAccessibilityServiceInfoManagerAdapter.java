package com.transsion.hubsdk.interfaces.accessibilityservice;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;

import java.util.List;

/**
 * Enabling and disabling each take a component name and a user id, so one call targets one service
 * for one user and reports success as a boolean.
 */
public interface ITranAccessibilityServiceInfoManagerAdapter {
    /**
     * Using  system enabled accessibility list
     *
     * @return all installed service
     */
    List<AccessibilityServiceInfo> getInstalledAccessibilityServiceList();

    /**
     * Disable accessibility service that has crashed before
     *
     * @return Whether the disable is successful
     */
    boolean removeAccessibilityService(ComponentName name, int userId);

    /**
     * Enable accessibility service that has disabled before
     *
     * @return Whether the enable is successful
     */
    boolean addAccessibilityService(ComponentName name, int userId);

    /**
     * Get crash status about accessibility
     *
     * @return isCrashed
     */
    boolean getCrashed(AccessibilityServiceInfo accessibility);
}
