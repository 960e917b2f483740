/*
 * Holds a constant key for the Matter config, set once when the class loads.
 */
package com.syretro.nebula.devices.matter.utils;

import mifi.logging.CoroutineScopeFactory;

/**
 * 基础配置
 */
public abstract class MatterFileBaseConfig {
    public static final String FILE_KEY;

    static {
        CoroutineScopeFactory.MainScope();
        FILE_KEY = "matter_config";
    }
}
