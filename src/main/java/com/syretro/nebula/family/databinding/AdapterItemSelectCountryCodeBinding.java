/*
 * Base binding for a country code row. It holds a radio button and a text view, plus the click
 * listener, checked flag and text variables. Subclasses implement the setters, which must write
 * the m-prefixed fields that the getters return.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public abstract class AdapterItemSelectCountryCodeBinding extends androidx.databinding.ViewDataBinding {
  public final RadioButton rbCountryCode;

  public final TextView tvCountryCode;

  public BaseDataBindingAdapter.OnItemClickListener mClickListener;

  /**
   * A boxed Boolean that may be null; the binding unboxes it before setting the radio button.
   */
  public Boolean mIsChecked;

  public String mText;

  public AdapterItemSelectCountryCodeBinding(Object _bindingComponent, View _root,
      RadioButton rbCountryCode, TextView tvCountryCode) {
    super(_bindingComponent, _root, 0);
    this.rbCountryCode = rbCountryCode;
    this.tvCountryCode = tvCountryCode;
  }

  public abstract void setClickListener(BaseDataBindingAdapter.OnItemClickListener ClickListener);

  public abstract void setIsChecked(Boolean IsChecked);

  public abstract void setText(String Text);

  public BaseDataBindingAdapter.OnItemClickListener getClickListener() {
    return mClickListener;
  }

  public Boolean getIsChecked() {
    return mIsChecked;
  }

  public String getText() {
    return mText;
  }
}
