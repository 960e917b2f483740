package com.syretro.nebula.devices.tws.device;

import com.jieli.ota.wrapper.update.JLOTAManager;

/**
 * Tws OTA JL02 管理
 *
 */
public abstract class TwsJL02OtaHelper {
    public static final String TAG = "TwsJL02OtaHelper";

    /**
     * Static and mutable, so one manager is shared by every caller in the process.
     */
    public static JLOTAManager mjlOtaManager;
}
