/*
 * Caches a suggestion row's TextView, kept as that row view's tag.
 */
package app.ui.listeners;

import android.widget.TextView;

public final class EmailItemHolder {
    public TextView textView;
}
