package com.syretro.nebula.devices.tws.util;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {
    /**
     * All TWS utilities here log through this one instance, built with "twsLog".
     */
    public static final LogUtil INSTANCE = new LogUtil("twsLog");

    public LogUtil(String str) {
        super(str);
    }
}
