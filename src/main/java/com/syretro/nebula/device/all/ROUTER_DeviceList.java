/*
 * Returns a new one-element set holding the router device class, in the same form as the other
 * device lists.
 */
package com.syretro.nebula.device.all;

import com.syretro.nebula.lib.AbstractDeviceList;
import com.transsion.tslrouter.AX1800Device;

import java.util.HashSet;
import java.util.Set;

public class ROUTER_DeviceList implements AbstractDeviceList {

    @Override
    public Set<Class> getAllClasses() {
        Set<Class> classSet = new HashSet<>();
        classSet.add(AX1800Device.class);

        return classSet;
    }

}
