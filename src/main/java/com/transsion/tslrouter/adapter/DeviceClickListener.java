package com.transsion.tslrouter.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.tslrouter.bean.DeviceItem;
import com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment;

import io.grpc.okhttp.internal.Headers;

/**
 * A click opens the enable dialog for a blocked device and the disable dialog otherwise.
 * fragment.namesAndValues must hold a ConnectingDevicesFragment.
 */
public final class DeviceClickListener implements View.OnClickListener {

    public final Headers fragment;

    public final DeviceItem item;

    public DeviceClickListener(@Nullable Headers fragment, @Nullable DeviceItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // If any of these is null, the click does nothing.
        if (fragment == null || item == null || item.data == null) {
            return;
        }
        if (item.data.isDeviceBlocked()) {
            ((ConnectingDevicesFragment)fragment.namesAndValues).showEnableDialog(item);
        } else {
            ((ConnectingDevicesFragment)fragment.namesAndValues).showDisableDialog(item);
        }
    }
}
