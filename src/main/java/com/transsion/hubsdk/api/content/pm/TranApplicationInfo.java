/*
 * Answers questions about an ApplicationInfo (privileged, instant, system, direct-boot awareness,
 * icon resource) by handing each call to one of two backends behind a shared adapter interface.
 * Each public method passes a fixed core version constant to getService, which picks the Thub
 * backend if TranVersion reports that version as integrated and the AOSP backend otherwise. Most
 * methods reject a null argument before any backend is chosen.
 */
package com.transsion.hubsdk.api.content.pm;

import android.content.pm.ApplicationInfo;

import com.transsion.hubsdk.aosp.content.pm.TranAospApplicationInfo;
import com.transsion.hubsdk.common.util.TranSdkLog;
import com.transsion.hubsdk.common.version.TranVersion;
import com.transsion.hubsdk.core.content.pm.TranThubApplicationInfo;
import com.transsion.hubsdk.interfaces.content.pm.ITranApplicationInfoManagerAdapter;

import javax.annotation.Nonnull;

/**
 * Information you can retrieve about a particular application
 */

public class TranApplicationInfo {

  private static final String TAG = TranApplicationInfo.class.getSimpleName();

  /**
   * Message shared by isInstantApp, isProduct, isSignedWithPlatformKey, isSystemApp and
   * isSystemExt; isPrivilegedApp and the two direct-boot checks throw with a different literal.
   */
  public static final String APPLICATION_ARGUMENT_EXCEPTION =
      "application info should not be null";
  /**
   * Each backend is created lazily on first selection and reused by later calls on this instance,
   * so both may end up alive if callers pass versions that resolve differently.
   */
  private TranThubApplicationInfo mThubService;
  private TranAospApplicationInfo mAospService;

  /**
   * Obtain the corresponding implementation actuator based on the version of Thub so
   *
   * @param version String
   * @return ITranApplicationInfoManagerAdapter
   */
  public ITranApplicationInfoManagerAdapter getService(String version) {
    // The choice is made per call from the version the caller passes, not cached, so two methods
    // on the same instance can reach different backends.
    if (TranVersion.isIntegratedThubCore(version)) {
      TranSdkLog.i(TAG, "TranThubApplicationInfo");
      if (mThubService == null) {
        mThubService = new TranThubApplicationInfo();
      }
      return mThubService;
    }

    TranSdkLog.i(TAG, "TranAospApplicationInfo");
    if (mAospService == null) {
      mAospService = new TranAospApplicationInfo();
    }
    return mAospService;
  }

  public boolean isPrivilegedApp(ApplicationInfo info) {
    // The null check runs before getService, so invalid input neither creates a backend nor writes
    // the selection log line.
    if (info == null) {
      throw new IllegalArgumentException("param cannot be null");
    }
    return getService(TranVersion.Core.VERSION_33391).isPrivilegedApp(info);
  }

  public boolean isInstantApp(ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException(APPLICATION_ARGUMENT_EXCEPTION);
    }
    return getService(TranVersion.Core.VERSION_33181).isInstantApp(applicationInfo);
  }

  public boolean isProduct(@Nonnull ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException(APPLICATION_ARGUMENT_EXCEPTION);
    }
    return getService(TranVersion.Core.VERSION_33161).isProduct(applicationInfo);
  }

  public boolean isSignedWithPlatformKey(@Nonnull ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException(APPLICATION_ARGUMENT_EXCEPTION);
    }
    return getService(TranVersion.Core.VERSION_33161).isSignedWithPlatformKey(applicationInfo);
  }

  public boolean isSystemApp(@Nonnull ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException(APPLICATION_ARGUMENT_EXCEPTION);
    }
    return getService(TranVersion.Core.VERSION_33161).isSystemApp(applicationInfo);
  }

  public boolean isSystemExt(@Nonnull ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException(APPLICATION_ARGUMENT_EXCEPTION);
    }
    return getService(TranVersion.Core.VERSION_33161).isSystemExt(applicationInfo);
  }

  /**
   * Unlike its neighbours, this method has no null check and forwards a null ApplicationInfo to
   * the backend unchanged.
   */
  public int getIconRes(ApplicationInfo applicationInfo){
    return getService(TranVersion.Core.VERSION_33271).getIconRes(applicationInfo);
  }

  public boolean isDirectBootAware(ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException("param cannot be null");
    }
    return getService(TranVersion.Core.VERSION_33421).isDirectBootAware(applicationInfo);
  }

  public boolean isPartiallyDirectBootAware(ApplicationInfo applicationInfo){
    if(applicationInfo == null){
      throw new IllegalArgumentException("param cannot be null");
    }
    return getService(TranVersion.Core.VERSION_33421).isPartiallyDirectBootAware(applicationInfo);
  }

}
