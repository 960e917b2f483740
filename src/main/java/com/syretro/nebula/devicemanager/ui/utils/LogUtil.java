package com.syretro.nebula.devicemanager.ui.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {
    /**
     * One shared logger. All output uses the tag moduledevicemanger_ui.
     */
    public static final LogUtil INSTANCE = new LogUtil("moduledevicemanger_ui");

    public LogUtil(String tag) {
        super(tag);
    }
}
