package com.syretro.nebula.devicemanager.data.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {
    /**
     * The single shared logger; its tag is passed unchanged to GlobalLogUtil.
     */
    public static final LogUtil INSTANCE = new LogUtil("moduledevicemanger_data");

    public LogUtil(String tag) {
        super(tag);
    }
}
