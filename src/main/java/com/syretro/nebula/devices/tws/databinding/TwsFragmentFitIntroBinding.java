/*
 * Declares an abstract data-binding base for a screen that keeps four layout views as final
 * fields, plus four public variable slots that a generated subclass fills and reads while binding.
 * Two constructors pass the views to ViewDataBinding. They differ in the concrete view types they
 * accept and in where the observable field count comes from.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsFragmentFitIntroBinding extends ViewDataBinding {

    public ClickProxy mClickProxy;

    /**
     * Typed as plain ViewModel, so any view model fits and code reading it must cast before
     * calling its methods.
     */
    public ViewModel mTwsFitIntroViewModel;

    public TwsSupportSppViewModel mTwsSupportSppViewModel;

    public TwsViewModel mTwsViewModel;

    public final View btnGoOn;
    public final IOTHeadView headView;
    public final ViewGroup rv;
    public final View tvExplain;

    public TwsFragmentFitIntroBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            IOTHeadView headView,
            OSListItemView btnGoOn,
            ViewGroup rv,
            View tvExplain) {
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
        this.btnGoOn = btnGoOn;
        this.rv = rv;
        this.tvExplain = tvExplain;
    }

    public TwsFragmentFitIntroBinding(
            Object bindingComponent,
            View root,
            Button btnGoOn,
            IOTHeadView headView,
            RecyclerView rv,
            TextView tvExplain) {
        // Passes zero local fields, so a binding built this way reserves no observable-field
        // slots.
        super(bindingComponent, root, 0);
        this.btnGoOn = btnGoOn;
        this.headView = headView;
        this.rv = rv;
        this.tvExplain = tvExplain;
    }
}
