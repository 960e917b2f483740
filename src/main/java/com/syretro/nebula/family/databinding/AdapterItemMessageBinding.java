/*
 * Declares the view handles and bindable variables for a message list row: a root layout, a
 * BadgeView and two texts, together with the MessageBean and click listener to apply. Unlike the
 * other row bindings here, it also exposes plain getters for both variables.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.bean.MessageBean;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;
import com.transsion.widgetslib.view.BadgeView;

public abstract class AdapterItemMessageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout ctlItemRoot;

  @NonNull
  public final BadgeView sealNum5;

  @NonNull
  public final TextView tvBottomDes;

  @NonNull
  public final TextView tvBottomTitle;

  @Bindable
  public MessageBean mMessage;

  @Bindable
  public BaseDataBindingAdapter.OnItemClickListener mClickListener;

  public AdapterItemMessageBinding(Object _bindingComponent, View _root,
      RelativeLayout ctlItemRoot, BadgeView sealNum5, TextView tvBottomDes, TextView tvBottomTitle) {
    // Registers zero observable local fields with the base binding.
    super(_bindingComponent, _root, 0);
    this.ctlItemRoot = ctlItemRoot;
    this.sealNum5 = sealNum5;
    this.tvBottomDes = tvBottomDes;
    this.tvBottomTitle = tvBottomTitle;
  }

  public abstract void setMessage(@Nullable MessageBean message);

  public abstract void setClickListener(@Nullable BaseDataBindingAdapter.OnItemClickListener clickListener);

  /**
   * Returns the current mMessage field, which is null until something assigns it; getClickListener
   * below works the same way for mClickListener.
   */
  public MessageBean getMessage() {
    return mMessage;
  }

  public BaseDataBindingAdapter.OnItemClickListener getClickListener() {
    return mClickListener;
  }
}
