package com.transsion.hubsdk.api.accessibilityservice;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;

import com.transsion.hubsdk.aosp.accessibilityservice.TranAospAccessibilityServiceInfoManager;
import com.transsion.hubsdk.common.annotation.TranLevel;
import com.transsion.hubsdk.common.util.TranSdkLog;
import com.transsion.hubsdk.common.version.TranVersion;
import com.transsion.hubsdk.core.accessibilityservice.TranThubAccessibilityServiceInfoManager;
import com.transsion.hubsdk.interfaces.accessibilityservice.ITranAccessibilityServiceInfoManagerAdapter;

import java.util.List;

/**
 * Routes each call to a Thub or AOSP adapter, chosen by the version constant that the calling
 * method passes.
 */
public class TranAccessibilityServiceInfoManager {
  private static final String TAG = TranAccessibilityServiceInfoManager.class.getSimpleName();

  private TranThubAccessibilityServiceInfoManager mThubService;
  private TranAospAccessibilityServiceInfoManager mAospService;

  /**
   * Obtain the corresponding implementation actuator based on the version of Thub so
   *
   * @param version String
   * @return ITranAccessibilityServiceInfoManagerAdapter
   */
  public ITranAccessibilityServiceInfoManagerAdapter getService(String version) {
    // The backend is picked again on every call. Methods that pass different constants can reach
    // different backends through the same instance.
    if (TranVersion.isIntegratedThubCore(version)) {
      TranSdkLog.i(TAG, "TranThubAccessibilityServiceInfoManager");
      // Each adapter is built on its first use and then reused for the life of this object.
      if (mThubService == null) {
        mThubService = new TranThubAccessibilityServiceInfoManager();
      }
      return mThubService;
    }

    TranSdkLog.i(TAG, "TranAospAccessibilityServiceInfoManager");
    if (mAospService == null) {
      mAospService = new TranAospAccessibilityServiceInfoManager();
    }
    return mAospService;
  }

  /**
   * Add a record which contains a {@link AccessibilityService}
   * to a specific userId.
   * @param componentName The {@link ComponentName} which represent
   *                      a {@link AccessibilityService}
   * @param userId The user to which the {@link AccessibilityService} belong to.
   * @return Whether add a new {@link AccessibilityService} successfully.
   */
  public boolean addAccessibilityService(ComponentName componentName, int userId){
    // A null component returns false and no backend is called.
    if(componentName == null){
      return false;
    }
    return getService(TranVersion.Core.VERSION_33421).addAccessibilityService(componentName,userId);
  }

  /**
   * The info goes to the adapter unchecked, so null handling is left to the chosen adapter.
   */
  @TranLevel(level = 1)
  public boolean getCrashed(AccessibilityServiceInfo info) {
    return getService(TranVersion.Core.VERSION_33121).getCrashed(info);
  }

  /**
   * Get {@link AccessibilityServiceInfo} list of installed {@link AccessibilityService}
   * of specific user.
   * @return List of {@link AccessibilityServiceInfo} match the {@link AccessibilityService}
   * installed to the specific user.
   */
  public List<AccessibilityServiceInfo> getInstalledAccessibilityServiceList(){
    return getService(TranVersion.Core.VERSION_33151).getInstalledAccessibilityServiceList();
  }

  /**
   * Remove a record which contains a {@link AccessibilityService}
   * to a specific userId.
   * @param componentName The {@link ComponentName} which represent
   *                      a {@link AccessibilityService}
   * @param userId The user which {@link AccessibilityService} belong to.
   * @return Whether remove an existing {@link AccessibilityService} record successfully.
   */
  public boolean removeAccessibilityService(ComponentName componentName,int userId){
    // Same null rule as addAccessibilityService: return false and skip the backend.
    if(componentName == null){
      return false;
    }
    return getService(TranVersion.Core.VERSION_33421).removeAccessibilityService(componentName,userId);
  }

}
