package com.syretro.nebula.devices.tws.device;

import com.jieli.ota.wrapper.update.JLOTAManager;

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
}
