/*
 * Declares the binding for a battery saver row. It holds the row view and the two view models that
 * drive it, and leaves the setters abstract so the implementation can mark dirty bits and schedule
 * a rebind.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutBatterySaverBinding extends ViewDataBinding {

    public final OSListItemView livBatterySaver;

    public TwsViewModel mTwsViewModel;

    public TwsSupportSppViewModel mTwsSupportSppViewModel;

    public TwsLayoutBatterySaverBinding(Object _bindingComponent, View _root,
                                        OSListItemView livBatterySaver) {
        // The 2 is the number of observable slots the base class keeps; the implementation
        // registers slots 0 and 1 for the two live data fields it watches.
        super(_bindingComponent, _root, 2);
        this.livBatterySaver = livBatterySaver;
    }

    public abstract void setTwsViewModel(TwsViewModel twsViewModel);
    public abstract void setTwsSupportSppViewModel(TwsSupportSppViewModel twsSupportSppViewModel);
}
