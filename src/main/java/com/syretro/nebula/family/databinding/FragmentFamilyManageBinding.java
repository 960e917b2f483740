/*
 * Base for the family-management screen's binding: it holds the toolbar and family list views
 * handed in by a subclass, plus the adapter and view model variables that the subclass reads when
 * binding. The 1 passed to super reserves one observed-value slot.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;

public abstract class FragmentFamilyManageBinding extends androidx.databinding.ViewDataBinding {

    public RecyclerView.Adapter mAdapter;
    public FamilyViewModel mViewModel;

    public final com.transsion.widgetsliquid.view.OSLiquidToolBar liquidBar;
    public final androidx.recyclerview.widget.RecyclerView rvFamilyList;

    public FragmentFamilyManageBinding(Object _bindingComponent, View _root, com.transsion.widgetsliquid.view.OSLiquidToolBar liquidBar
        , androidx.recyclerview.widget.RecyclerView rvFamilyList
        ) {
        super(_bindingComponent, _root, 1);
        this.liquidBar = liquidBar;
        this.rvFamilyList = rvFamilyList;
    }
}
