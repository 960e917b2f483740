package com.syretro.nebula.devices.modulewatch.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

final public class LogUtil extends GlobalLogUtil {
    /**
     * Shared logger for this module, tagged "moduleWatch".
     */
    final public static LogUtil INSTANCE = new LogUtil("moduleWatch");

    public LogUtil(String tag) {
        super(tag);
    }
}
