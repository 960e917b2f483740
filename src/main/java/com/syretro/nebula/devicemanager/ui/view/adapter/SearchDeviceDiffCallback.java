/*
 * Decides how DiffUtil matches device-search rows. Two rows are the same item when show text,
 * control page path and the scanned device's pid and did all match. Their contents count as the
 * same when their same-type device lists have equal sizes, so a change in that count alone
 * triggers a rebind.
 */
package com.syretro.nebula.devicemanager.ui.view.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;

import java.util.ArrayList;

import oneid.Intrinsics;

/**
 * Raw ItemCallback: items arrive as Object and are cast to SearchDeviceUIModel, so any other item
 * type throws ClassCastException.
 */
public final class SearchDeviceDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        SearchDeviceUIModel oldItem1 = (SearchDeviceUIModel) oldItem;
        SearchDeviceUIModel newItem1 = (SearchDeviceUIModel) newItem;
        Intrinsics.checkNotNullParameter(oldItem1, "oldItem");
        Intrinsics.checkNotNullParameter(newItem1, "newItem");
        ArrayList<SybenexDevice.IScannedDeviceInfo> oldList = oldItem1.getSameTypeDeviceList();
        // The size is boxed and is null when the list is null; areEqual treats two nulls as equal,
        // but a null list against an empty list (null vs 0) as different.
        Integer oldItem2 = (oldList != null) ? oldList.size() : null;
        ArrayList<SybenexDevice.IScannedDeviceInfo> list = newItem1.getSameTypeDeviceList();
        return Intrinsics.areEqual(oldItem2, (list != null) ? list.size() : null);
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        SearchDeviceUIModel oldItem1 = (SearchDeviceUIModel) oldItem;
        SearchDeviceUIModel newItem1 = (SearchDeviceUIModel) newItem;
        Intrinsics.checkNotNullParameter(oldItem1, "oldItem");
        Intrinsics.checkNotNullParameter(newItem1, "newItem");
        // All four fields must match. null equals null. Both items need a non-null scanned device
        // info, or this throws NullPointerException.
        boolean isShowSame = Intrinsics.areEqual(oldItem1.getShowText(), newItem1.getShowText());
        // All four comparisons are evaluated before the result is combined, so the scanned device
        // info is read even when the show texts already differ.
        boolean isBrowserSame =
                Intrinsics.areEqual(oldItem1.getControlPagePath(), newItem1.getControlPagePath());
        boolean isPidSame =
                Intrinsics.areEqual(oldItem1.getScannedDeviceInfo().getPid(), newItem1.getScannedDeviceInfo().getPid());
        boolean isDidSame =
                Intrinsics.areEqual(oldItem1.getScannedDeviceInfo().getDid(), newItem1.getScannedDeviceInfo().getDid());

        return isShowSame && isBrowserSame && isPidSame && isDidSame;
    }
}
