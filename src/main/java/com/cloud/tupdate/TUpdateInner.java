/*
 * Exposes initFlag, fixed at 0; the static initializer also builds three concurrent maps and a
 * main-looper Handler without keeping any.
 */
package com.cloud.tupdate;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部使用类
 *
 */
public abstract class TUpdateInner {

    public static final int initFlag;

    static {
        initFlag = 0;
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new Handler(Looper.getMainLooper());
    }
}
