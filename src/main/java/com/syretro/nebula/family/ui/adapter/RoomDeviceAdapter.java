/*
 * Data-binding list adapter for two kinds of device rows, chosen by constructor. The one-argument
 * constructor sets classId 0 for family device rows in a room, and the two-argument one sets
 * classId 1 for scanned device rows. onBindItem switches on classId to cast the binding and data,
 * and then sets them on the row.
 */
package com.syretro.nebula.family.ui.adapter;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemScanDeviceListBinding;
import com.syretro.nebula.devicemanager.ui.view.adapter.SearchDeviceDiffCallback;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.databinding.FamilyItemRoomDeviceBinding;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener;
import com.transsion.iot.commons.adapter.SampleDataBindingAdapter;

import oneid.Intrinsics;

public final class RoomDeviceAdapter extends SampleDataBindingAdapter {
    public final /* synthetic */ int classId;
    /**
     * Holds the Context for classId 0 but the OnItemClickListener for classId 1, hence its Object
     * type; onBindItem casts it back only in the scan-row branch.
     */
    public final Object context;

    public RoomDeviceAdapter(Context context) {
        super(context, R.layout.family_item_room_device, DiffConfig.getFamilyDeviceCallback());
        this.classId = 0;
        this.context = context;
    }

    @Override
    public final void onBindItem(ViewDataBinding binding, Object data, RecyclerView.ViewHolder holder) {
        int classId = this.classId;
        Object context = this.context;
        switch (classId) {
            case 0:
                FamilyItemRoomDeviceBinding familyItemRoomDeviceBinding = (FamilyItemRoomDeviceBinding) binding;
                FamilyDeviceBean deviceBean = (FamilyDeviceBean) data;
                Intrinsics.checkNotNullParameter(holder, "holder");
                // Room device rows get only their bean; no click listener is set on them.
                if (familyItemRoomDeviceBinding != null) {
                    familyItemRoomDeviceBinding.setFamilyDeviceBean(deviceBean);
                    return;
                }
                return;
            default:
                AdapterItemScanDeviceListBinding adapterItemScanDeviceListBinding = (AdapterItemScanDeviceListBinding) binding;
                SearchDeviceUIModel searchDeviceUIModel = (SearchDeviceUIModel) data;
                Intrinsics.checkNotNullParameter(holder, "holder");
                if (adapterItemScanDeviceListBinding != null) {
                    adapterItemScanDeviceListBinding.setDeviceInfo(searchDeviceUIModel);
                }
                if (adapterItemScanDeviceListBinding != null) {
                    // The listener stored in context at construction is set on every scan row, so
                    // all rows share one handler.
                    adapterItemScanDeviceListBinding.setClickListener((OnItemClickListener) context);
                    return;
                }
                return;
        }
    }

    public RoomDeviceAdapter(Context context, OnItemClickListener onItemClickListener) {
        // Uses its own diff callback for SearchDeviceUIModel items instead of the family-device
        // one.
        super(context, R.layout.adapter_item_scan_device_list, new SearchDeviceDiffCallback());
        this.classId = 1;
        this.context = onItemClickListener;
    }
}
