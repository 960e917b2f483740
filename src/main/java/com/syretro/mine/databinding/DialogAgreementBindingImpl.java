/*
 * Concrete binding for the agreement dialog with no variables or expressions. mapBindings gathers
 * the views, invalidateAll sets a dirty bit and requests a rebind, and executeBindings only clears
 * that bit.
 */
package com.syretro.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syretro.nebula.R;

public final class DialogAgreementBindingImpl extends DialogAgreementBinding {

  /**
   * Maps view ids to slots in the bindings array; slot 0 is reserved for the root.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cv_content, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_gdpr_content, 3);
    sViewsWithIds.put(R.id.tv_privacy_policy, 4);
    sViewsWithIds.put(R.id.ll_btn, 5);
    sViewsWithIds.put(R.id.tv_Negative, 6);
    sViewsWithIds.put(R.id.tv_positive, 7);
  }

  public DialogAgreementBindingImpl(Object bindingComponent, View root,
      CardView cvContent, FrameLayout flContainer, LinearLayout llBtn, Button tvNegative,
      Button tvPositive, TextView tvPrivacyPolicy, TextView tvTitle) {
    super(bindingComponent, root, cvContent, flContainer, llBtn, tvNegative, tvPositive,
        tvPrivacyPolicy, tvTitle);
  }

  public static Object[] mapBindings(androidx.databinding.DataBindingComponent component, View root) {
    // Eight slots cover the root at 0 plus the seven ids at 1 to 7; null means there are no
    // included layouts.
    return mapBindings(component, root, 8, null, sViewsWithIds);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound, so clearing the flags just makes hasPendingBindings return false until the
    // next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags;
}
