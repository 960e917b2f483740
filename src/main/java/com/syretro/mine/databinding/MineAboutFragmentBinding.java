/*
 * Declares the view references for the About screen binding, with four constructors that each
 * accept a different set of widget types for the same fields. Fields are typed View, ViewGroup or
 * Object so that any of those widget types can be stored. Each constructor passes its own local
 * observable field count to ViewDataBinding. MineAboutFragmentBindingImpl uses the constructor
 * taking ImageView, OSLiquidToolBar and OSMaskFrameLayout, whose count of 1 matches its single
 * observed field.
 */
package com.syretro.mine.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qgame.animplayer.AnimView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class MineAboutFragmentBinding extends ViewDataBinding {

  /**
   * Set through setVariable in the Impl and cast there to LoginViewModel when bindings execute.
   */
  public Object mViewModel;

  /**
   * The four final fields are assigned by every constructor; the Object fields stay null when a
   * constructor does not take them.
   */
  public final View ivIconApp;

  public final View liquidBar;

  public final ViewGroup osFlt;

  public Object svContent;

  public final View tvAppName;

  public Object tvLanguage;

  public Object tvPrivacyPolicy;

  public Object tvUpdate;

  public Object tvUserAgreement;

  public Object tvVersion;

  public MineAboutFragmentBinding(Object _bindingComponent, View _root,
      IOTHeadView ivIconApp, OSListItemView tvLanguage, OSListItemView tvPrivacyPolicy,
      OSListItemView tvUpdate, OSListItemView tvUserAgreement, OSListItemView liquidBar,
      OSListItemView osFlt, OSListItemView tvAppName, OverBoundNestedScrollView svContent) {
    // Parameter order differs from field order and between constructors, so callers must pass
    // views by position for the overload they pick.
    super(_bindingComponent, _root, 5);
    this.ivIconApp = ivIconApp;
    this.tvLanguage = tvLanguage;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUpdate = tvUpdate;
    this.tvUserAgreement = tvUserAgreement;
    this.liquidBar = liquidBar;
    this.osFlt = osFlt;
    this.tvAppName = tvAppName;
    this.svContent = svContent;
  }

  public MineAboutFragmentBinding(Object _bindingComponent, View _root,
      ImageView ivIconApp, OSLiquidToolBar liquidBar, OSMaskFrameLayout osFlt,
      OverBoundNestedScrollView svContent, TextView tvAppName, OSListItemView tvLanguage,
      OSListItemView tvPrivacyPolicy, OSListItemView tvUpdate, OSListItemView tvUserAgreement,
      TextView tvVersion) {
    // A count of 1 means one observable field: the app-has-new-version flag at local id 0 in the
    // Impl.
    super(_bindingComponent, _root, 1);
    this.ivIconApp = ivIconApp;
    this.liquidBar = liquidBar;
    this.osFlt = osFlt;
    this.svContent = svContent;
    this.tvAppName = tvAppName;
    this.tvLanguage = tvLanguage;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUpdate = tvUpdate;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersion = tvVersion;
  }

  public MineAboutFragmentBinding(Object _bindingComponent, View _root,
      IOTHeadView ivIconApp, LottieAnimationView liquidBar, RecyclerView osFlt,
      TextView tvAppName) {
    super(_bindingComponent, _root, 4);
    this.ivIconApp = ivIconApp;
    this.liquidBar = liquidBar;
    this.osFlt = osFlt;
    this.tvAppName = tvAppName;
  }

  public MineAboutFragmentBinding(Object _bindingComponent, View _root,
      AnimView ivIconApp, IOTHeadView liquidBar, RecyclerView osFlt, RecyclerView tvLanguage,
      OverBoundNestedScrollView svContent, TextView tvAppName, TextView tvVersion,
      TextView tvPrivacyPolicy) {
    super(_bindingComponent, _root, 3);
    this.ivIconApp = ivIconApp;
    this.liquidBar = liquidBar;
    this.osFlt = osFlt;
    this.tvLanguage = tvLanguage;
    this.svContent = svContent;
    this.tvAppName = tvAppName;
    this.tvVersion = tvVersion;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
  }
}
