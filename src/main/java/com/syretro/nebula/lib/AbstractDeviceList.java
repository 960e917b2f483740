package com.syretro.nebula.lib;

import java.util.Set;

/**
 * A generated list of the device classes (SybenexDevice) of one module, found under
 * com.syretro.nebula.device.all by the local device repository.
 */
public interface AbstractDeviceList {
    Set<Class> getAllClasses();
}
