/*
 * Single shared GlobalLogUtil for the IR module, built with a fixed tag and reached through
 * INSTANCE.
 */
package com.syretro.nebula.devices.ir.utils;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

public final class LogUtil extends GlobalLogUtil {
    public static final LogUtil INSTANCE = new LogUtil("moduleIR");

    public LogUtil(String tag) {
        super(tag);
    }
}
