package app.ui.listeners;

import android.widget.TextView;

/** Keeps one option row's text view for reuse. */
public final class OptionViewHolder {
    public TextView optionText;
}
