package com.syretro.nebula.devices.tws.device;

import android.content.Context;

import com.jieli.ota.wrapper.bt.base.DeviceInfo;
import com.jieli.ota.wrapper.update.JLOTAManager;
import com.syretro.nebula.librarybase.utils.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tws OTA jl01的ota管理
 *
 */
public abstract class TwsJL01OtaHelper {
    public static final String TAG = "TwsJL01OtaHelper";

    /**
     * Static and mutable, so one manager is shared by every caller in the process.
     */
    public static JLOTAManager mjlOtaManager;

    /**
     * Upgrades the earbuds at macAddress over SPP with the file at otaFilePath; callback gets the
     * percent done, resultCallback the outcome. A running upgrade's manager is released first.
     */
    public static void startUpdate(Context context, String macAddress, String otaFilePath,
                                   Function1<? super Integer, Unit> callback,
                                   Function1<? super Boolean, Unit> resultCallback) {
        LogUtil.INSTANCE.i(TAG + " startUpdate macAddress:" + macAddress + " otaFilePath:" + otaFilePath);
        if (mjlOtaManager != null) mjlOtaManager.release();
        mjlOtaManager = new JLOTAManager(context);
        mjlOtaManager.startOTA(new DeviceInfo(1, macAddress), otaFilePath,
                new TwsJL01OtaUpgradeCallback(resultCallback, callback, 0));
    }
}
