/*
 * Registers a fallback earbud type as an IDeviceType service, with an empty display name and
 * product id, a generic icon and default subtype 2.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

@AutoService(IDeviceType.class)
public final class TwsDefaultDevice extends TwsBaseDevice {

    @Override
    public Integer defaultDeviceSubType() {
        return 2;
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    /**
     * Empty, so this type carries no product id of its own.
     */
    @Override
    public String getPid() {
        return "";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_main_default;
    }


    /**
     * Like the named models, it is hidden from the local support list.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
