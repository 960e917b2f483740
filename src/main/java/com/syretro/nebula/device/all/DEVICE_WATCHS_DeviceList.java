/*
 * Collects the eight watch model classes into a set returned through the AbstractDeviceList
 * contract. Each call builds a new HashSet, so the order of the add calls carries no meaning:
 * iteration follows hashing, not insertion, and adding the same class twice would leave a single
 * entry.
 */
package com.syretro.nebula.device.all;

import com.syretro.nebula.devices.modulewatch.device.IFB13WatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.IFB31WatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.OSW16WatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.Tempo2CWatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.Tempo2SWatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.TempoSWatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.TempoW2WatchDeviceImpl;
import com.syretro.nebula.devices.modulewatch.device.TempoWWatchDeviceImpl;
import com.syretro.nebula.lib.AbstractDeviceList;

import java.util.HashSet;
import java.util.Set;

public class DEVICE_WATCHS_DeviceList implements AbstractDeviceList {

    @Override
    public Set<Class> getAllClasses() {
        // Each model class added here becomes one more element of the returned set.
        Set<Class> classSet = new HashSet<>();
        classSet.add(OSW16WatchDeviceImpl.class);
        classSet.add(IFB31WatchDeviceImpl.class);
        classSet.add(IFB13WatchDeviceImpl.class);
        classSet.add(TempoW2WatchDeviceImpl.class);
        classSet.add(TempoSWatchDeviceImpl.class);
        classSet.add(TempoWWatchDeviceImpl.class);
        classSet.add(Tempo2CWatchDeviceImpl.class);
        classSet.add(Tempo2SWatchDeviceImpl.class);
        return classSet;
    }

}
