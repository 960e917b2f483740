package com.syretro.nebula.devices.matter.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {
    public static final LogUtil INSTANCE = new LogUtil("moduleMatter");

    public LogUtil(String tag) {
        super(tag);
    }
}
