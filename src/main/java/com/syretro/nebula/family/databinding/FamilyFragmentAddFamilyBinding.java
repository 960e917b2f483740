/*
 * Declares the abstract binding for the add-family screen. It holds seven public view references
 * and four untyped variable slots, which a concrete binding fills and reads back with casts. Each
 * of the four constructors passes the root and a local field count to ViewDataBinding and copies
 * its view arguments into the view fields, so which widget a field holds depends on the
 * constructor used. Some constructors also put views into the variable slots.
 * FamilyFragmentAddFamilyBindingImpl uses the nine-argument constructor whose first view is an
 * EditText.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public abstract class FamilyFragmentAddFamilyBinding extends ViewDataBinding {

  /**
   * Typed only as View, so code that needs the EditText API, such as the text watcher in the Impl,
   * must cast it.
   */
  public final View etFamilyName;

  public final View ivDeleteText;

  public final View liquidBar;

  public final View osFlt;

  public final ViewGroup rvRoomList;

  public final View statusBar;

  public final View viewLine;

  /**
   * Variable slots typed as Object. setVariable in the Impl casts each incoming value to its
   * expected type before storing it here, so a value of the wrong type fails there with a
   * ClassCastException.
   */
  public Object mFamilyViewModel;

  public Object mRoomViewModel;

  public Object mAdapter;

  public Object mClickProxy;

  public FamilyFragmentAddFamilyBinding(Object _bindingComponent,
                View _root, ImageView ivDeleteText, ImageView etFamilyName,
      ImageView liquidBar, ScrollView osFlt, TwoButtonView rvRoomList,
      TextView statusBar, TextView viewLine, TextView mFamilyViewModel,
      TextView mRoomViewModel) {
    super(_bindingComponent, _root, 2);
    this.ivDeleteText = ivDeleteText;
    this.etFamilyName = etFamilyName;
    this.liquidBar = liquidBar;
    this.osFlt = osFlt;
    this.rvRoomList = rvRoomList;
    this.statusBar = statusBar;
    this.viewLine = viewLine;
    this.mFamilyViewModel = mFamilyViewModel;
    this.mRoomViewModel = mRoomViewModel;
  }
  public FamilyFragmentAddFamilyBinding(Object _bindingComponent,
                View _root, Button btnAddFamily,
      IOTHeadView headView, ImageView ivDeleteText, ImageView ivHousePhoto,
      ConstraintLayout rootRoom, StatusBarView statusBar, TextView tvAddFamily,
      TextView tvAddRoom, TextView tvRoomNum) {
    super(_bindingComponent, _root, 7);
    this.etFamilyName = btnAddFamily;
    this.liquidBar = headView;
    this.ivDeleteText = ivDeleteText;
    this.osFlt = ivHousePhoto;
    this.rvRoomList = rootRoom;
    this.statusBar = statusBar;
    this.viewLine = tvAddFamily;
    this.mFamilyViewModel = tvAddRoom;
    this.mRoomViewModel = tvRoomNum;
  }
  public FamilyFragmentAddFamilyBinding(Object _bindingComponent,
                View _root, EditText etFamilyName,
      ImageView ivDeleteText, OSLiquidToolBar liquidBar, OSMaskFrameLayout osFlt,
      RecyclerView rvRoomList, StatusBarView statusBar, View viewLine) {
    // Passes 3 observable local fields, matching ids 0, 1 and 2, which the Impl registers for the
    // family name, the room-limit flag and the room total.
    super(_bindingComponent, _root, 3);
    this.etFamilyName = etFamilyName;
    this.ivDeleteText = ivDeleteText;
    this.liquidBar = liquidBar;
    this.osFlt = osFlt;
    this.rvRoomList = rvRoomList;
    this.statusBar = statusBar;
    this.viewLine = viewLine;
  }
  public FamilyFragmentAddFamilyBinding(Object _bindingComponent,
                View _root, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout contentRoot,
      FrameLayout flSelectedAvatar, OSLiquidToolBar liquidBar, RecyclerView rvRoomList,
      RecyclerView rvRoomList2, StatusBarView statusBar, TextView tvAddRoom, View viewLine) {
    super(_bindingComponent, _root, 3);
    // Here the app bar, collapsing toolbar and content root go into etFamilyName, ivDeleteText and
    // osFlt. The avatar frame, second list and add-room text go into the variable slots.
    this.etFamilyName = appBar;
    this.ivDeleteText = collapsingToolbar;
    this.osFlt = contentRoot;
    this.mFamilyViewModel = flSelectedAvatar;
    this.liquidBar = liquidBar;
    this.rvRoomList = rvRoomList;
    this.mRoomViewModel = rvRoomList2;
    this.statusBar = statusBar;
    this.mClickProxy = tvAddRoom;
    this.viewLine = viewLine;
  }
}
