/*
 * Shows discovered devices in two row layouts, picking the layout from each item's display text.
 * getItemViewType returns 2 when the text equals the module_device_manger_more string and 1
 * otherwise. getLayoutResId maps 1 to adapter_item_discovery and every other type to
 * adapter_item_discovery_more. onBindItem hands the item and the shared click listener to
 * whichever binding class was inflated.
 */
package com.syretro.nebula.devicemanager.ui.view.adapter;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemDiscoveryBinding;
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemDiscoveryMoreBinding;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener;

import oneid.Intrinsics;

public final class MultiTypeDevicesAdapter extends BaseDataBindingAdapter {
    public OnItemClickListener onItemClickListener;

    public MultiTypeDevicesAdapter(Context context, DiffUtil.ItemCallback callback) {
        super(context, callback);
    }

    @Override
    public final int getLayoutResId(int viewType) {
        if (viewType == 1) {
            return R.layout.adapter_item_discovery;
        } else {
            return R.layout.adapter_item_discovery_more;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        SearchDeviceUIModel deviceItem =
                (SearchDeviceUIModel) getItem(position);
        // A null item or null text compares unequal to the string, so it gets type 1, the normal
        // discovery row.
        return Intrinsics.areEqual(deviceItem != null ? deviceItem.getShowText() : null,
                mContext.getString(R.string.module_device_manger_more)) ? 2 : 1;
    }

    @Override
    public final void onBindItem(ViewDataBinding binding, Object item,
                              RecyclerView.ViewHolder holder) {

        SearchDeviceUIModel info = (SearchDeviceUIModel) item;
        Intrinsics.checkNotNullParameter(holder, "holder");

        // A null binding, or a binding of any other class, receives nothing.
        if (binding != null) {
            if (binding instanceof AdapterItemDiscoveryBinding) {
                ((AdapterItemDiscoveryBinding) binding).setDeviceInfo(info);
                ((AdapterItemDiscoveryBinding) binding).setClickListener(onItemClickListener);
            } else if (binding instanceof AdapterItemDiscoveryMoreBinding) {
                ((AdapterItemDiscoveryMoreBinding) binding).setDeviceInfo(info);
                ((AdapterItemDiscoveryMoreBinding) binding).setClickListener(onItemClickListener);
            }

        }
    }

}
