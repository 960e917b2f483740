/*
 * Base binding for a popup that holds a family list RecyclerView and the adapter, click proxy and
 * view model variables the layout binds.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;

public abstract class LayoutPopFamilyListBinding extends ViewDataBinding {
    public RecyclerView.Adapter mAdapter;
    public ClickProxy mClickProxy;
    public FamilyViewModel mViewModel;
    public final RecyclerView rvFamilyList;

    /**
     * Subclasses implement these setters to store the value and schedule a rebind.
     */
    public abstract void setAdapter(RecyclerView.Adapter adapter);

    public abstract void setClickProxy(ClickProxy clickProxy);

    public LayoutPopFamilyListBinding(Object obj, View view, RecyclerView recyclerView) {
        // Reserves a single observable slot for the layout's bindings.
        super(obj, view, 1);
        this.rvFamilyList = recyclerView;
    }
}
