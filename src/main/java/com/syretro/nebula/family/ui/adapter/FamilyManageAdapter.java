/*
 * Data-binding list adapter for three kinds of rows on family pages: families, default room names
 * and family devices, picked by classId. The constructors fix classId together with the row layout
 * and diff callback, and onBindItem switches on classId to cast the binding and data to the
 * matching types. Every kind of row gets the same onItemClickListener, and device rows also have
 * their checkbox tagged with their bean.
 */
package com.syretro.nebula.family.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.DefaultRoomBean;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.databinding.AdapterItemEditFamilyDeviceBinding;
import com.syretro.nebula.family.databinding.AdapterItemFamilyManageBinding;
import com.syretro.nebula.family.databinding.FamilyItemRoomDefaultNameBinding;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;
import com.transsion.iot.commons.adapter.SampleDataBindingAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;

import router.ListDiffCallback;

public final class FamilyManageAdapter extends SampleDataBindingAdapter {
    public Object context;
    public final /* synthetic */ int classId;
    /**
     * Shared by all rows; in the device list it wraps the page's Function1 instead of coming
     * straight from the caller.
     */
    public final BaseDataBindingAdapter.OnItemClickListener onItemClickListener;
    /**
     * Device list only: the listener the page hands in for the row checkboxes, which are tagged
     * with their device bean.
     */
    public final CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Any classId other than 1 selects the family layout with ListDiffCallback(2), so only 0 and 1 fit
     * here. The device list comes from the other constructor, which sets its own layout.
     */
    public FamilyManageAdapter(Context context, BaseDataBindingAdapter.OnItemClickListener onItemClickListener, int classId) {
        super(context, classId != 1 ? R.layout.adapter_item_family_manage : R.layout.family_item_room_default_name, classId != 1 ? new ListDiffCallback(2) : new DiffCallback(1));
        this.classId = classId;
        this.onItemClickListener = onItemClickListener;
        // Left null here, since only the device-list constructor supplies a checkbox listener.
        this.onCheckedChangeListener = null;
    }

    @Override
    public final void onBindItem(ViewDataBinding binding, Object data, RecyclerView.ViewHolder holder) {
        // The classId branch must match the layout given to the base class, or the binding cast
        // fails.
        switch (this.classId) {
            case 0:
                AdapterItemFamilyManageBinding adapterItemFamilyManageBinding = (AdapterItemFamilyManageBinding) binding;
                FamilyBean familyData = (FamilyBean) data;
                // Each branch passes holder to Intrinsics.checkNotNullParameter; the holder is not
                // otherwise used.
                Intrinsics.checkNotNullParameter(holder, "holder");
                // A null binding skips both setters and leaves the row unbound without an error.
                if (adapterItemFamilyManageBinding != null) {
                    adapterItemFamilyManageBinding.setFamily(familyData);
                }
                if (adapterItemFamilyManageBinding != null) {
                    adapterItemFamilyManageBinding.setClickListener(this.onItemClickListener);
                    return;
                }
                return;
            case 1:
                FamilyItemRoomDefaultNameBinding familyItemRoomDefaultNameBinding = (FamilyItemRoomDefaultNameBinding) binding;
                DefaultRoomBean defaultRoomBean = (DefaultRoomBean) data;
                Intrinsics.checkNotNullParameter(holder, "holder");
                if (familyItemRoomDefaultNameBinding != null) {
                    familyItemRoomDefaultNameBinding.setDefaultRoomBean(defaultRoomBean);
                }
                if (familyItemRoomDefaultNameBinding != null) {
                    familyItemRoomDefaultNameBinding.setItemClickListener(this.onItemClickListener);
                    return;
                }
                return;
            // Any classId other than 0 or 1 lands here; the second constructor sets 2.
            default:
                AdapterItemEditFamilyDeviceBinding adapterItemEditFamilyDeviceBinding = (AdapterItemEditFamilyDeviceBinding) binding;
                FamilyDeviceBean deviceBean = (FamilyDeviceBean) data;
                Intrinsics.checkNotNullParameter(holder, "holder");
                if (adapterItemEditFamilyDeviceBinding != null) {
                    adapterItemEditFamilyDeviceBinding.setDevice(deviceBean);
                }
                if (adapterItemEditFamilyDeviceBinding != null) {
                    adapterItemEditFamilyDeviceBinding.setClickListener(this.onItemClickListener);
                }
                // The tag lets a checkbox handler find which device a checked box belongs to; with
                // no binding or no checkbox, the tag step is skipped.
                View checkBox = adapterItemEditFamilyDeviceBinding != null ? adapterItemEditFamilyDeviceBinding.cbDeviceSelect : null;
                if (checkBox == null) {
                    return;
                }
                checkBox.setTag(deviceBean);
                return;
        }
    }

    public FamilyManageAdapter(Context context, Function1<? super FamilyDeviceBean, Unit> onItemClick,
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Layout and diff callback are fixed here, with no classId argument involved.
        super(context, R.layout.adapter_item_edit_family_device, DiffConfig.getFamilyDeviceCallback());
        // Sends every bind to the device branch of onBindItem.
        this.classId = 2;
        // A row click hands the row's device to the page.
        this.onItemClickListener = (view, item) -> onItemClick.invoke((FamilyDeviceBean) item);
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
