/*
 * Abstract base for the message-list binding. It keeps the toolbar and RecyclerView given to its
 * constructor, plus the adapter and view-model variables that a subclass assigns and binds. The 1
 * passed to super is the number of watched local fields.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.viewmodel.MessageViewModel;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public abstract class FragmentMessageListBinding extends ViewDataBinding {

    public final OSLiquidToolBar liquidTool;


    public RecyclerView.Adapter mAdapter;

    public MessageViewModel mViewModel;
    public final RecyclerView rvMessageList;

    public FragmentMessageListBinding(Object _bindingComponent, View _root, OSLiquidToolBar liquidTool, RecyclerView rvMessageList) {
        super(_bindingComponent, _root, 1);
        this.liquidTool = liquidTool;
        this.rvMessageList = rvMessageList;
    }

}
