/*
 * Returns a new set holding the three device classes from the dorrezo package, in the form the
 * AbstractDeviceList contract asks for; set order is not insertion order.
 */
package com.syretro.nebula.device.all;

import com.syretro.nebula.lib.AbstractDeviceList;
import com.transsion.dorrezo.OM100Device;
import com.transsion.dorrezo.TR109Device;
import com.transsion.dorrezo.TR109VDevice;

import java.util.HashSet;
import java.util.Set;

public class DORREZO_DeviceList implements AbstractDeviceList {

    @Override
    public Set<Class> getAllClasses() {
        Set<Class> classSet = new HashSet<>();
        classSet.add(OM100Device.class);
        classSet.add(TR109Device.class);
        classSet.add(TR109VDevice.class);

        return classSet;
    }

}
