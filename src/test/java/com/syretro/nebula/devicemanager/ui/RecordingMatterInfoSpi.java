package com.syretro.nebula.devicemanager.ui;

import androidx.fragment.app.Fragment;

import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Records the scan page requests that the device-manager pages hand to the Matter module. */
public class RecordingMatterInfoSpi implements IMatterInfoSpi {
    public static final List<String> CALLS = new ArrayList<>();

    @Override
    public Object toScanPageAndConnectDevice(Fragment fragment, String pid, String deviceAddress,
            String intentSource, int frameId, Continuation<? super Unit> continuation) {
        CALLS.add(pid + "|" + deviceAddress + "|" + intentSource + "|" + frameId);
        return Unit.INSTANCE;
    }

    @Override
    public Object getPidByVendorIdAndProductId(int vendorId, int productId, Continuation<? super String> c) {
        return null;
    }

    @Override
    public Object getDeviceTypeIdByVendorIdAndProductId(int vendorId, int productId, Continuation<? super String> c) {
        return null;
    }

    @Override
    public Object getMatterDeviceSwitchState(String deviceAddress, Continuation<? super Boolean> c) {
        return null;
    }

    @Override
    public boolean getMatterDeviceSwitchStateLocal(String deviceAddress) {
        return false;
    }

    @Override
    public boolean isMatterDevice(String pid) {
        return false;
    }

    @Override
    public Object fastSwitchMatterDevice(String macAddress, boolean turn, Continuation<? super Unit> c) {
        return Unit.INSTANCE;
    }
}
