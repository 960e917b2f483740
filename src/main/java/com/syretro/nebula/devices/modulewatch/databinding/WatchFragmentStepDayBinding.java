/*
 * Declares the view fields and the model field shared by bindings of a layout holding a
 * RelativeLayout, two TextViews and a ViewPager2. The constructor receives the root and these
 * views already located, and concrete subclasses supply the StepDayViewModel setter.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.devices.modulewatch.viewmodel.StepDayViewModel;

public abstract class WatchFragmentStepDayBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlStepGoal;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvStepGoal;

  @NonNull
  public final ViewPager2 vpDayStep;

  public StepDayViewModel mMStepDayViewModel;

  public WatchFragmentStepDayBinding(Object _bindingComponent, View _root,
      RelativeLayout rlStepGoal, TextView tvDate, TextView tvStepGoal, ViewPager2 vpDayStep) {
    // Passes 8 as ViewDataBinding's local field count, so a subclass can observe up to eight
    // slots, numbered 0 to 7.
    super(_bindingComponent, _root, 8);
    this.rlStepGoal = rlStepGoal;
    this.tvDate = tvDate;
    this.tvStepGoal = tvStepGoal;
    this.vpDayStep = vpDayStep;
  }

  public abstract void setMStepDayViewModel(@Nullable StepDayViewModel mStepDayViewModel);
}
