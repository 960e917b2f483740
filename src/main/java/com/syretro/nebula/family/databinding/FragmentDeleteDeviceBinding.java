/*
 * Holds the toolbar and the device RecyclerView of the delete-device screen, plus its bound
 * variables: a FamilyViewModel, the list's adapter, grid layout manager and item decoration, and a
 * DeleteClickProxy returned by getClickProxy.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.fragment.DeleteDeviceFragment;
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public abstract class FragmentDeleteDeviceBinding extends ViewDataBinding {

    public FamilyViewModel mViewModel;

    public RecyclerView.Adapter mAdapter;

    public GridLayoutManager mLayoutManager;

    public RecyclerView.ItemDecoration mItemDecoration;

    public DeleteDeviceFragment.DeleteClickProxy mClickProxy;

    public FragmentDeleteDeviceBinding(Object bindingComponent, View root, OSLiquidToolBar liquidBar, RecyclerView rvDevices
    ) {
        // Tells the base class that 3 observable local fields exist and leaves their registration
        // to the subclass.
        super(bindingComponent, root, 3);
        this.liquidBar = liquidBar;
        this.rvDevices = rvDevices;
    }

    public final OSLiquidToolBar liquidBar;
    public final RecyclerView rvDevices;

    public DeleteDeviceFragment.DeleteClickProxy getClickProxy() {
        return mClickProxy;
    }
}
