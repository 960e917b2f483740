/*
 * Keeps observable lighting state for one TWS device, keyed by its address. It toggles the
 * device's light mode, and after a confirmed change it writes the new mode into the shared device
 * info cache.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.bean.TwsInfoBean;
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager;
import com.syretro.nebula.devices.tws.util.LogUtil;
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws;
import com.obrevo.protocol.spp.spec.DeviceSppTws;

import java.util.TreeMap;

import oneid.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obrevo_koin.obrevo_KoinSupport;

public final class TwsLightingViewModel extends TwsBaseViewModel implements KoinComponent {
    /**
     * An empty address is the default, and the code also falls back to it whenever the value is
     * null.
     */
    public final MutableLiveData<String> macAddress = new MutableLiveData<>("");
    public final String TAG = "TwsLightingViewModel";
    /**
     * Starting light color is red 122, green 155, blue 34, with effect code 2.
     */
    public final MutableLiveData<Integer> colorRed = new MutableLiveData<>(122);
    public final MutableLiveData<Integer> colorGreen = new MutableLiveData<>(155);
    public final MutableLiveData<Integer> colorBlue = new MutableLiveData<>(34);
    public final MutableLiveData<Integer> colorEffect = new MutableLiveData<>(2);

    @Override
    public final Koin getKoin() {
        return obrevo_KoinSupport.getKoin(this);
    }

    /**
     * The toggle is based on the cached mode: a cached mode of 1 counts as on, so the device is
     * told to turn off and the target becomes 0. Any other mode, or a missing bean, counts as off,
     * so the device is told to turn on and the target stays 1.
     */
    public final void setLightSwitch() {
        int lightMode = 1;
        TwsDeviceManager twsDeviceManager = TwsDeviceManager.INSTANCE;
        String value = this.macAddress.getValue();
        if (value == null) {
            value = "";
        }
        TwsInfoBean twsInfoBean = TwsDeviceManager.getTwsInfoBean(value);
        boolean isLightOn = twsInfoBean != null && twsInfoBean.getLightMode() == 1;
        if (isLightOn) {
            lightMode = 0;
        }
        String address = this.macAddress.getValue();
        if (address == null) {
            address = "";
        }
        DeviceSppTws mapDevice = TwsDeviceManager.mTwsDeviceSppClientMap.get(address);
        // Null means no SPP client exists for the address, so no command is sent.
        Boolean result = mapDevice != null ? Boolean.valueOf(mapDevice.setLightMode(!isLightOn)) : null;
        LogUtil.INSTANCE.d(TwsDeviceManager.TAG + " 设置氛围灯开关状态：" + (!isLightOn ? "开启" : "关闭"));
        // The cache changes only when the device reports success. A false or null result keeps the
        // old mode, so the next toggle tries the same direction again.
        if (Intrinsics.areEqual((Object) result, (Object) true)) {
            TreeMap<String, TwsInfoBean> map = TwsDeviceManager.mTwsDeviceInfoMap;
            TwsInfoBean infoBean = map.get(address);
            if (infoBean != null) {
                infoBean.setLightMode(lightMode);
            }
            TwsDeviceManager.updateTwsInfoBean(address, map.get(address));
        }
    }
}
