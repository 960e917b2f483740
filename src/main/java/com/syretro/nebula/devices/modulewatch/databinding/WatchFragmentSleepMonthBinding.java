/*
 * Declares the base binding for a sleep-month layout, which holds the month label, a ViewPager2
 * and the SleepMonthViewModel that a subclass binds through setMSleepMonthViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.devices.modulewatch.viewmodel.SleepMonthViewModel;

public abstract class WatchFragmentSleepMonthBinding extends ViewDataBinding {
  public SleepMonthViewModel mMSleepMonthViewModel;

  public final TextView tvMonth;

  public final ViewPager2 vpMouthSleep;

  public WatchFragmentSleepMonthBinding(Object _bindingComponent, View _root,
      TextView tvMonth, ViewPager2 vpMouthSleep) {
    // The third argument is the number of observable local fields this binding can register,
    // passed to ViewDataBinding.
    super(_bindingComponent, _root, 13);
    this.tvMonth = tvMonth;
    this.vpMouthSleep = vpMouthSleep;
  }

  public abstract void setMSleepMonthViewModel(SleepMonthViewModel mSleepMonthViewModel);
}
