/*
 * Declares the views and view model field for a step-share screen binding: a share content
 * container, a two-button bar and a toolbar. A subclass supplies the StepShareViewModel through
 * setMStepShareViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.StepShareViewModel;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public abstract class WatchActivityStepShareBinding extends ViewDataBinding {

    public StepShareViewModel mMStepShareViewModel;
    public final FrameLayout flShareContent;
    public final TwoButtonView tbvStepShare;
    public final Toolbar toolbar;

    public WatchActivityStepShareBinding(Object _bindingComponent, View _root,
            FrameLayout flShareContent, TwoButtonView tbvStepShare,
            Toolbar toolbar) {
        // The third argument reserves five slots for observed values that a binding implementation
        // can register.
        super(_bindingComponent, _root, 5);
        this.flShareContent = flShareContent;
        this.tbvStepShare = tbvStepShare;
        this.toolbar = toolbar;
    }

    public abstract void setMStepShareViewModel(StepShareViewModel MStepShareViewModel);

    /**
     * Returns whatever model was last stored in the field, which is null until one is set.
     */
    public StepShareViewModel getMStepShareViewModel() {
        return mMStepShareViewModel;
    }

}
