/*
 * Turns a TWS device's multi-device switch on or off through its SPP client. It updates the shared
 * cached device info only when the device confirms success.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import com.syretro.nebula.devices.tws.bean.TwsInfoBean;
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager;
import com.syretro.nebula.devices.tws.util.LogUtil;
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws;

import java.util.TreeMap;

import oneid.Intrinsics;

public final class TwsAudioManagerViewModel extends ViewModel {
    public final String TAG = "TwsAudioManagerViewModel";
    public String mLocalAddress;

    /**
     * Returns null when no SPP client is registered for the address, otherwise the device's
     * answer. Only a true result sets the cached flag and passes the bean to updateTwsInfoBean;
     * false or null leaves the cache untouched.
     */
    public Boolean setDeviceMultiSwitch(String macAddress, boolean isOpen) {
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        TwsDeviceManager twsDeviceManager = TwsDeviceManager.INSTANCE;
        DeviceMultiSppTws mapDevice = TwsDeviceManager.mTwsDeviceSppClientMap.get(macAddress);
        Boolean result = mapDevice != null ? mapDevice.setDeviceMultiSwitch(isOpen) : null;
        // The log records the requested state and marks the result as failed whenever it is not
        // exactly true, including when it is null.
        LogUtil.INSTANCE.d(TwsDeviceManager.TAG + " 想要设置双设备流转 enable : " + isOpen + " , 设置双设备流转 result : " + (Intrinsics.areEqual((Object) result, (Object) true) ? "成功" : "失败") + " ");
        if (Intrinsics.areEqual((Object) result, (Object) true)) {
            TreeMap<String, TwsInfoBean> map = TwsDeviceManager.mTwsDeviceInfoMap;
            TwsInfoBean twsInfoBean = map.get(macAddress);
            if (twsInfoBean != null) {
                twsInfoBean.setMultiDeviceSwitch(isOpen);
            }
            TwsDeviceManager.updateTwsInfoBean(macAddress, map.get(macAddress));
        }
        return result;
    }
}
