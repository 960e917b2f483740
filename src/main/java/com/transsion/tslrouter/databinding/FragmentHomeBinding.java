/*
 * Declares the binding contract for the home screen. It holds the common action-bar include, three
 * CommonSettingItemView rows, three LinearLayout sections and three text views. Three variables, a
 * position, an action bar and a HomeViewModel, are set through abstract setters, and the static
 * inflate builds the concrete binding for fragment_home.
 */
package com.transsion.tslrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;

import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.viewmodel.HomeViewModel;
import com.transsion.tslrouter.view.CommonSettingItemView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RouterCommonActionBarLayoutBinding commonActionBar;

  @NonNull
  public final CommonSettingItemView settingItemFirst;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final CommonSettingItemView settingItemSecond;

  @NonNull
  public final LinearLayout sectionFirst;

  @NonNull
  public final CommonSettingItemView settingItemThird;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout sectionSecond;

  @NonNull
  public final LinearLayout sectionThird;

  @NonNull
  public final TextView footerText;

  /**
   * An int field, so it has no null state and reads 0 until setPosition is called.
   */
  public int mPosition;

  public ActionBar mActionBar;

  public HomeViewModel mViewModel;

  public FragmentHomeBinding(Object _bindingComponent, View _root,
      RouterCommonActionBarLayoutBinding commonActionBar, CommonSettingItemView settingItemFirst,
      TextView headerText, CommonSettingItemView settingItemSecond, LinearLayout sectionFirst,
      CommonSettingItemView settingItemThird, TextView statusText, LinearLayout sectionSecond,
      LinearLayout sectionThird, TextView footerText) {
    // The 4 sets how many observable local fields this binding can register, numbered 0 to 3.
    super(_bindingComponent, _root, 4);
    this.commonActionBar = commonActionBar;
    this.settingItemFirst = settingItemFirst;
    this.headerText = headerText;
    this.settingItemSecond = settingItemSecond;
    this.sectionFirst = sectionFirst;
    this.settingItemThird = settingItemThird;
    this.statusText = statusText;
    this.sectionSecond = sectionSecond;
    this.sectionThird = sectionThird;
    this.footerText = footerText;
  }

  /** Inflates fragment_home through the data-binding component, as generated bindings do. */
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; with a null root the layout
    // is inflated without parent layout params.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot);
  }

  /**
   * Takes a primitive, so unlike the two nullable setters it cannot be given null to clear the
   * value.
   */
  public abstract void setPosition(int position);

  public abstract void setActionBar(@Nullable ActionBar actionBar);

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);
}
