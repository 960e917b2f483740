package com.syretro.nebula.compose_base.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

/**
 * @类名: LogUtil
 */

public final class LogUtil extends GlobalLogUtil {
    /**
     * Shared instance tagged "ComposeBase"; other tags need their own instance.
     */
    public final static LogUtil INSTANCE = new LogUtil("ComposeBase");

    public LogUtil(String tag) {
        super( tag);
    }
}
