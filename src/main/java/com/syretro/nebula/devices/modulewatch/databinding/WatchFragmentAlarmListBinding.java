/*
 * Base binding for the alarm list layout that keeps the RecyclerView and TwoButtonView handed in
 * by the subclass, which performs the view lookup.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.librarybase.widget.TwoButtonView;

public abstract class WatchFragmentAlarmListBinding extends ViewDataBinding {
    public final RecyclerView rvAlarmList;
    public final TwoButtonView tbvAdd;
    public WatchFragmentAlarmListBinding(Object _bindingComponent, View _root
        , RecyclerView rvAlarmList
        , TwoButtonView tbvAdd
        ) {
        // Passes 0 local fields, so nothing in this layout is observed for changes.
        super(_bindingComponent, _root, 0);
        this.rvAlarmList = rvAlarmList;
        this.tbvAdd = tbvAdd;
    }
}
