/*
 * Holds final references to the agreement dialog's views, assigned once by the constructor, while
 * the subclass supplies the dirty-flag and rebind logic.
 */
package com.syretro.mine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAgreementBinding extends ViewDataBinding {

  public final CardView cvContent;

  public final FrameLayout flContainer;

  public final LinearLayout llBtn;

  public final Button tvNegative;

  public final Button tvPositive;

  public final TextView tvPrivacyPolicy;

  public final TextView tvTitle;

  /**
   * Arguments are stored as given; the caller passes views taken from the mapBindings slots.
   */
  public DialogAgreementBinding(Object _bindingComponent, View _root,
      CardView cvContent, FrameLayout flContainer, LinearLayout llBtn, Button tvNegative,
      Button tvPositive, TextView tvPrivacyPolicy, TextView tvTitle) {
    // A local field count of 0 means no observable fields are tracked for change notifications.
    super(_bindingComponent, _root, 0);
    this.cvContent = cvContent;
    this.flContainer = flContainer;
    this.llBtn = llBtn;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTitle = tvTitle;
  }
}
