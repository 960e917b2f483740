/*
 * Supplies the add-device list with three row kinds chosen per item: header items use view type 1,
 * footer items type 2 and all other items type 0. For the requested type, onCreateViewHolder
 * registers an inflated binding paired with a variable id through addType, and only then lets the
 * superclass build the holder. onBindViewHolder pushes the shared view model and click listener
 * into every binding before the superclass binds the item itself. Header rows span the full width
 * when the list uses a staggered grid.
 */
package com.syretro.nebula.devicemanager.ui.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel;
import com.syretro.nebula.devicemanager.ui.viewmodel.AddDeviceViewModel;
import com.syretro.nebula.librarybase.abs.ItemViewClickListener;
import com.syretro.nebula.librarybase.base.adapter.MultipleTypePagingAdapter;
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter;

import kotlin.Pair;

import oneid.Intrinsics;

import router.ListDiffCallback;

public final class AllAddDeviceListAdapter
        extends MultipleTypePagingAdapter {
    /**
     * Set on each bind as id 39; if it is null, item rows ignore taps.
     */
    public ItemViewClickListener itemClickListener;
    public AddDeviceViewModel viewMode;

    public static final ListDiffCallback DATA_COMPARATOR =
            new ListDiffCallback(1);

    public AllAddDeviceListAdapter(DiffUtil.ItemCallback callback) {
        super(callback);
    }


    @Override
    public final void onBindViewHolder(SampleAdapter.SampleViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Both ids are set on every row kind; a binding that does not declare an id returns false
        // from setVariable.
        holder.getBinding().setVariable(93, viewMode);
        holder.getBinding().setVariable(39, itemClickListener);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public final void onViewAttachedToWindow(SampleAdapter.SampleViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        Intrinsics.checkNotNullExpressionValue(lp, "getLayoutParams(...)");
        // Only header rows (type 1) get full span; item and footer rows keep one column each.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() == 1) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }

    }

    @Override
    public final int getItemViewType(int position) {
        DeviceListUiModel viewType = (DeviceListUiModel) getItem(position);
        if (viewType instanceof DeviceListUiModel.FooterItem) {
            return 2;
        } else {
            return (viewType instanceof DeviceListUiModel.HeaderItem) ? 1 : 0;
        }
    }

    @Override
    public final SampleAdapter.SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 1) {
            this.addType(1, new Pair<>(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.module_device_manger_recycle_item_device_list_head, parent, false), 33));
        } else if (viewType == 2) {
            this.addType(2, new Pair<>(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.module_device_manger_recycle_item_device_list_foot, parent, false), 93));
        } else if (viewType == 0) {
            // Id 19 matches the id under which the device-item binding stores its DeviceItem.
            this.addType(0, new Pair<>(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.module_device_manger_recycle_item_device_list_item, parent, false), 19));
        }

        return super.onCreateViewHolder(parent, viewType);
    }
}
