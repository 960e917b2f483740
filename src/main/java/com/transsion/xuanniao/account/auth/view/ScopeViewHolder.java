/*
 * Holds the checkbox and title text view of one scope row.
 */
package com.transsion.xuanniao.account.auth.view;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ScopeViewHolder {
    public CheckBox checkBox;
    public TextView titleView;
}
