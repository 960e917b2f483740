package com.syretro.nebula.family.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {

    /**
     * Single shared instance, built with "family" as its tag.
     */
    public static final LogUtil INSTANCE = new LogUtil("family");

    public LogUtil(String DEFAULT_TAG) {
        super(DEFAULT_TAG);
    }
}
