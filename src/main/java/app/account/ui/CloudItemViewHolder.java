/*
 * Holds a cloud row's check box and label so recycled rows skip lookups.
 */
package app.account.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CloudItemViewHolder {
    public CheckBox checkBox;
    public TextView label;
}
