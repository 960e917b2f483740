/*
 * Supplies the three TV model classes as a set through the AbstractDeviceList contract; each call
 * builds a new HashSet, so a caller can change it without affecting later calls.
 */
package com.syretro.nebula.device.all;

import com.syretro.nebula.devices.moduletv.device.TvSyinix32A1S;
import com.syretro.nebula.devices.moduletv.device.TvSyinix43A1S;
import com.syretro.nebula.devices.moduletv.device.TvSyinix65F1S;
import com.syretro.nebula.lib.AbstractDeviceList;

import java.util.HashSet;
import java.util.Set;

public class DEVICE_TV_DeviceList implements AbstractDeviceList {

    @Override
    public Set<Class> getAllClasses(){
        Set<Class> classSet = new HashSet<>();
        classSet.add(TvSyinix65F1S.class);
        classSet.add(TvSyinix43A1S.class);
        classSet.add(TvSyinix32A1S.class);
        return classSet;
    }

}
