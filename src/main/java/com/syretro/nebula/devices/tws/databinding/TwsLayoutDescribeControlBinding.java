/*
 * Declares the binding for a block of three list rows (find earphones, feedback and user guide).
 * It holds the row views along with the TwsViewModel, click proxy and support view model that
 * drive them. The abstract setters let the implementation mark dirty bits and schedule a rebind.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutDescribeControlBinding extends ViewDataBinding {

    public final OSListItemView livFeedback;
    public final OSListItemView livFindEarphones;
    public final OSListItemView livGuide;

    public TwsViewModel mTwsViewModel;

    public TwsSupportSppClickProxy mClickProxy;

    public TwsSupportSppViewModel mTwsSupportSppViewModel;

    public TwsLayoutDescribeControlBinding(Object _bindingComponent, View _root,
                                           OSListItemView livFeedback, OSListItemView livFindEarphones, OSListItemView livGuide) {
        // The 4 is the number of observable slots, used by the implementation as local ids 0 to 3.
        super(_bindingComponent, _root, 4);
        this.livFeedback = livFeedback;
        this.livFindEarphones = livFindEarphones;
        this.livGuide = livGuide;
    }

    public abstract void setTwsViewModel(TwsViewModel twsViewModel);
    public abstract void setClickProxy(TwsSupportSppClickProxy clickProxy);
    public abstract void setTwsSupportSppViewModel(TwsSupportSppViewModel twsSupportSppViewModel);
}
