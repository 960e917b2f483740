/*
 * Routes a device row click to ConnectingDevicesFragment and picks the dialog from the device's
 * blocked state at the moment of the click.
 */
package com.transsion.tslrouter.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.tslrouter.bean.DeviceItem;
import com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment;

/**
 * A click opens the enable dialog for a blocked device and the disable dialog otherwise.
 */
public final class DeviceClickListener implements View.OnClickListener {

    public final ConnectingDevicesFragment fragment;

    public final DeviceItem item;

    public DeviceClickListener(@Nullable ConnectingDevicesFragment fragment, @Nullable DeviceItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // If the fragment, the item or the device data is missing, the click does nothing, so an
        // adapter given no fragment yields rows that ignore clicks.
        if (fragment == null || item == null || item.data == null) {
            return;
        }
        if (item.data.isDeviceBlocked()) {
            fragment.showEnableDialog(item);
        } else {
            fragment.showDisableDialog(item);
        }
    }
}
