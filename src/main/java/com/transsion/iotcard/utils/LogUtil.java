package com.transsion.iotcard.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {

    /**
     * Single shared instance constructed with the tag "iotcard".
     */
    public static final LogUtil INSTANCE = new LogUtil("iotcard");

    public LogUtil(String tag) {
        super(tag);
    }
}
