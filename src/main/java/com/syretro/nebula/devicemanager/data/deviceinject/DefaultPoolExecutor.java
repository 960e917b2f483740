package com.syretro.nebula.devicemanager.data.deviceinject;

import androidx.camera.core.CameraExecutor$1;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class DefaultPoolExecutor {
    public static ThreadPoolExecutor sExecutor;
    public static final CameraExecutor$1 THREAD_FACTORY = new CameraExecutor$1(3);
    /**
     * One more than the CPU count, e.g. 9 on an 8-core device.
     */
    public static final int MAX_CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
}
