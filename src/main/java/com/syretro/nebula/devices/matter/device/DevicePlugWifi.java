package com.syretro.nebula.devices.matter.device;

import com.syretro.nebula.R;

/**
 * MATTER 产品 插座 wifi
 */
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
