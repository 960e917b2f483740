/*
 * Declares the view references for the main "mine" screen binding, with six constructors that each
 * accept a different combination of widget types for the same named fields. Every field is typed
 * View or Object, so any widget passed can be stored whatever its name suggests. Two constructors
 * take the local observable field count from the caller, and the others fix it at 0 or 1 when
 * passing it to ViewDataBinding.
 */
package com.syretro.mine.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.librarybase.widget.ItemView;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

public abstract class MineFragmentBinding extends ViewDataBinding {

  /**
   * No constructor here assigns it, so it stays null until set from outside.
   */
  public Object mLoginViewModel;

  /**
   * The six final View fields are assigned by every constructor, each in its own parameter order.
   */
  public final View itemViewAbout;

  public final View itemViewMessage;

  public final View ivUserAvatar;

  public final View ivUserInfoArrow;

  public final View tvUserName;

  public final View ivUserInfoBg;

  /**
   * Only the two constructors that take a viewHeadBg parameter set it; the other four leave it
   * null.
   */
  public Object viewHeadBg;

  public MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View itemViewAbout, View itemViewMessage, View ivUserAvatar,
      View ivUserInfoArrow, TextView tvUserName, TextView ivUserInfoBg) {
    // The count passes straight through, so the caller decides how many observable fields this
    // binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemViewAbout = itemViewAbout;
    this.itemViewMessage = itemViewMessage;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.tvUserName = tvUserName;
    this.ivUserInfoBg = ivUserInfoBg;
  }

  public MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewGroup itemViewAbout, ViewGroup itemViewMessage, View ivUserAvatar,
      View ivUserInfoArrow, View ivUserInfoBg, TextView tvUserName, View viewHeadBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemViewAbout = itemViewAbout;
    this.itemViewMessage = itemViewMessage;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.ivUserInfoBg = ivUserInfoBg;
    this.tvUserName = tvUserName;
    this.viewHeadBg = viewHeadBg;
  }

  public MineFragmentBinding(Object _bindingComponent, View _root,
      FrameLayout itemViewAbout, IOTHeadView itemViewMessage, LinearLayout ivUserAvatar,
      StatusBarView ivUserInfoArrow, TextView tvUserName, View viewHeadBg,
      WebView ivUserInfoBg) {
    // A count of 0 means no observable fields are tracked for views built through this overload.
    super(_bindingComponent, _root, 0);
    this.itemViewAbout = itemViewAbout;
    this.itemViewMessage = itemViewMessage;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.tvUserName = tvUserName;
    this.viewHeadBg = viewHeadBg;
    this.ivUserInfoBg = ivUserInfoBg;
  }

  public MineFragmentBinding(Object _bindingComponent, View _root,
      IOTHeadView itemViewAbout, ItemView itemViewMessage, ItemView ivUserInfoArrow,
      ImageView ivUserAvatar, StatusBarView ivUserInfoBg, TwoButtonView tvUserName) {
    super(_bindingComponent, _root, 0);
    this.itemViewAbout = itemViewAbout;
    this.itemViewMessage = itemViewMessage;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserInfoBg = ivUserInfoBg;
    this.tvUserName = tvUserName;
  }

  public MineFragmentBinding(Object _bindingComponent, View _root,
      TwoButtonView itemViewAbout, CheckBox itemViewMessage, ConstraintLayout ivUserInfoArrow,
      IOTHeadView ivUserInfoBg, ImageView ivUserAvatar, StatusBarView tvUserName) {
    // A count of 1 reserves one local field slot for change tracking.
    super(_bindingComponent, _root, 1);
    this.itemViewAbout = itemViewAbout;
    this.itemViewMessage = itemViewMessage;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.ivUserInfoBg = ivUserInfoBg;
    this.ivUserAvatar = ivUserAvatar;
    this.tvUserName = tvUserName;
  }

  /**
   * Overloads are chosen by parameter types, so the order of views in a call must follow the
   * chosen overload's signature exactly.
   */
  public MineFragmentBinding(Object _bindingComponent, View _root,
      IOTHeadView itemViewAbout, ImageView ivUserAvatar, ConstraintLayout itemViewMessage,
      StatusBarView ivUserInfoArrow, TextView tvUserName, TextView ivUserInfoBg) {
    super(_bindingComponent, _root, 1);
    this.itemViewAbout = itemViewAbout;
    this.ivUserAvatar = ivUserAvatar;
    this.itemViewMessage = itemViewMessage;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.tvUserName = tvUserName;
    this.ivUserInfoBg = ivUserInfoBg;
  }
}
