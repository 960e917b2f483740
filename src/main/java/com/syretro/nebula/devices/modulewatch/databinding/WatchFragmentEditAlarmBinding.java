/*
 * Base binding for the alarm edit layout; it holds the delete Button and an AlarmViewModel field,
 * and leaves setViewModel to a subclass.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel;

public abstract class WatchFragmentEditAlarmBinding extends ViewDataBinding {
    public AlarmViewModel mViewModel;
    public final Button btnDelete;
    public WatchFragmentEditAlarmBinding(Object _bindingComponent, View _root
        , Button btnDelete
        ) {
        // Reserves one observable local field slot for the subclass.
        super(_bindingComponent, _root, 1);
        this.btnDelete = btnDelete;
    }
    public abstract void setViewModel(AlarmViewModel viewModel);
}
