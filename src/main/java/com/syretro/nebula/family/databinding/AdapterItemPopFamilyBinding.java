/*
 * Base binding for a family popup row. It holds the selected and manage dot text views, plus a
 * family and a click listener variable. Subclasses implement the setters, which must write mFamily
 * and mClickListener so the getters return the last values set.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import com.syretro.nebula.family.bean.FamilyBean;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public abstract class AdapterItemPopFamilyBinding extends androidx.databinding.ViewDataBinding {
  public final com.transsion.iot.widget.text.IOTDotTextView tvFamilySelected;

  public final com.transsion.iot.widget.text.IOTDotTextView tvManageFamily;

  public FamilyBean mFamily;

  public BaseDataBindingAdapter.OnItemClickListener mClickListener;

  public AdapterItemPopFamilyBinding(Object _bindingComponent, View _root,
      com.transsion.iot.widget.text.IOTDotTextView tvFamilySelected,
      com.transsion.iot.widget.text.IOTDotTextView tvManageFamily) {
    // The trailing 0 declares no observed local fields, so subclasses get no callbacks when a
    // FamilyBean changes internally.
    super(_bindingComponent, _root, 0);
    this.tvFamilySelected = tvFamilySelected;
    this.tvManageFamily = tvManageFamily;
  }

  public abstract void setFamily(FamilyBean Family);

  public abstract void setClickListener(BaseDataBindingAdapter.OnItemClickListener ClickListener);

  public FamilyBean getFamily() {
    return mFamily;
  }

  public BaseDataBindingAdapter.OnItemClickListener getClickListener() {
    return mClickListener;
  }
}
