package com.syretro.nebula.devicemanager.ui;

import androidx.fragment.app.Fragment;

import com.syretro.nebula.devices.matter.iml.MatterInfoSpi;
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Records the scan page requests that the device-manager pages hand to the Matter module; found first on the test
 * class path, it answers every other call as the Matter module does.
 */
public class RecordingMatterInfoSpi implements IMatterInfoSpi {
    public static final List<String> CALLS = new ArrayList<>();
    private final IMatterInfoSpi module = new MatterInfoSpi();

    @Override
    public Object toScanPageAndConnectDevice(Fragment fragment, String pid, String deviceAddress,
            String intentSource, int frameId, Continuation<? super Unit> continuation) {
        CALLS.add(pid + "|" + deviceAddress + "|" + intentSource + "|" + frameId);
        return Unit.INSTANCE;
    }

    @Override
    public Object getPidByVendorIdAndProductId(int vendorId, int productId, Continuation<? super String> c) {
        return module.getPidByVendorIdAndProductId(vendorId, productId, c);
    }

    @Override
    public Object getDeviceTypeIdByVendorIdAndProductId(int vendorId, int productId, Continuation<? super String> c) {
        return module.getDeviceTypeIdByVendorIdAndProductId(vendorId, productId, c);
    }

    @Override
    public Object getMatterDeviceSwitchState(String deviceAddress, Continuation<? super Boolean> c) {
        return module.getMatterDeviceSwitchState(deviceAddress, c);
    }

    @Override
    public boolean getMatterDeviceSwitchStateLocal(String deviceAddress) {
        return module.getMatterDeviceSwitchStateLocal(deviceAddress);
    }

    @Override
    public boolean isMatterDevice(String pid) {
        return module.isMatterDevice(pid);
    }

    @Override
    public Object fastSwitchMatterDevice(String macAddress, boolean turn, Continuation<? super Unit> c) {
        return module.fastSwitchMatterDevice(macAddress, turn, c);
    }
}
