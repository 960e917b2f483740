/*
 * Declares the binding contract for the mesh guide screen: the common action-bar include, a guide
 * button, and two variables set through abstract setters, the action bar and the button's click
 * listener.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.transsion.tslrouter.bean.ActionBar;

public abstract class FragmentAddMeshGuideBinding extends ViewDataBinding {
  @NonNull
  public final RouterCommonActionBarLayoutBinding commonActionBar;

  @NonNull
  public final Button guideButton;

  public ActionBar mActionBar;

  public View.OnClickListener mClickListener;

  public FragmentAddMeshGuideBinding(Object _bindingComponent, View _root,
      RouterCommonActionBarLayoutBinding commonActionBar, Button guideButton) {
    // One observed local field, slot 0, reserved for the action-bar include.
    super(_bindingComponent, _root, 1);
    this.commonActionBar = commonActionBar;
    this.guideButton = guideButton;
  }

  public abstract void setActionBar(@Nullable ActionBar actionBar);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
