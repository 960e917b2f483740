package com.syretro.nebula.devices.moduletv.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {

    /**
     * Shared logger whose entries carry the "tvcast" tag.
     */
    public static final LogUtil INSTANCE = new LogUtil("tvcast");

    public LogUtil(String tag) {
        super(tag);
    }

}
