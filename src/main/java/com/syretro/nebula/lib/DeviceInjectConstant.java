/*
 * Holds one package-name string constant; the private constructor throws, so the class cannot be
 * instantiated.
 */
package com.syretro.nebula.lib;

public class DeviceInjectConstant {
    public static final String PACKAGE_NAME = "com.syretro.nebula.device.all";

    private DeviceInjectConstant() {
        throw new IllegalStateException("Utility class");
    }
}
