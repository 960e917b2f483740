package com.syretro.nebula.devicemanager.data;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.device.base.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A BLE watch model as a device module registers it (IDeviceType); records what it is asked to do. */
public class RecordingDeviceType extends DeviceType {
    public static final String PID = "0x000000000001000000";
    public static final List<String> CALLS = new ArrayList<>();

    @Override
    public String getPid() {
        return PID;
    }

    @Override
    public int getLocalResIcon() {
        return 0;
    }

    @Override
    public boolean isVisibleInLocalSupportList() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Watch";
    }

    @Override
    public void connect(String deviceAddress, String extras) {
        CALLS.add("connect " + deviceAddress + " " + extras);
    }

    @Override
    public void disconnect(String deviceAddress) {
        CALLS.add("disconnect " + deviceAddress);
    }

    @Override
    public void unbind(String deviceAddress) {
        CALLS.add("unbind " + deviceAddress);
    }

    @Override
    public HashMap<Integer, Object> getCardContents(boolean isExpended, String deviceAddress) {
        return new HashMap<>();
    }

    @Override
    public Object getCardContent(boolean isExpended, String deviceAddress, SybenexDevice.CardDataType cardDataType) {
        return null;
    }

    @Override
    public void onCardShow(String deviceAddress) {
    }

    @Override
    public void onCardHide(String deviceAddress) {
    }

    @Override
    public String getARouterControlPagePath() {
        return "";
    }
}
