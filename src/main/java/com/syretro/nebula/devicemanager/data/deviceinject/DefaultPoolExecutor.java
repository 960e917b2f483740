/*
 * Shared static state for a thread pool: the ARouter thread factory, a maximum core size of
 * processor count plus one (9 on 8 cores), and a static executor field.
 */
package com.syretro.nebula.devicemanager.data.deviceinject;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class DefaultPoolExecutor {
    public static ThreadPoolExecutor sExecutor;
    public static final DefaultThreadFactory THREAD_FACTORY = new DefaultThreadFactory();
    public static final int MAX_CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
}
