/*
 * Matter plug device type given by fixed values: display name, product id and local icon, and
 * hidden from the local support list. AutoService registers it as an IDeviceType implementation so
 * that a ServiceLoader lookup can find it.
 */
package com.syretro.nebula.devices.matter.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.R;
import com.syretro.nebula.device.base.IDeviceType;

/**
 * MATTER 产品 插座 wifi
 */
@AutoService(IDeviceType.class)
public final class DevicePlugWifi extends MatterBaseDevice {

    @Override
    public String getDisplayName() {
        return "Matter Plug (BLE+Wi-Fi)";
    }

    @Override
    public String getPid() {
        return "0x04100006003110C002";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.matter_pic_plug;
    }

    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
