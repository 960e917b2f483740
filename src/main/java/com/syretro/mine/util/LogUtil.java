package com.syretro.mine.util;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {

    /**
     * Shared logger for this module, tagged "userlog".
     */
    public static final LogUtil INSTANCE = new LogUtil("userlog");

    public LogUtil(String tag) {
        super(tag);
    }
}
