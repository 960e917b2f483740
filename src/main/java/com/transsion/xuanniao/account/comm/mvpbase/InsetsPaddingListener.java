/*
 * Recomputes the content view's padding each time window insets are dispatched to the decor view
 * that BaseActivity registers it on. The top padding is the top of the type-7 bar insets, plus the
 * theme's action bar height when the activity flag and the window feature both allow it. The
 * bottom padding is either left unchanged or set to the bottom bar inset, and the left and right
 * padding are never touched. If the theme has no actionBarSize attribute, nothing changes. The
 * insets are returned unconsumed, so child views still receive them.
 */
package com.transsion.xuanniao.account.comm.mvpbase;

import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the content view so it clears the system bars and, when enabled and the window has one, the action bar.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final BaseActivity activity;
    /**
     * True keeps the content's existing bottom padding; BaseActivity passes whether gesture
     * navigation is on.
     */
    public final boolean keepBottomPadding;

    public InsetsPaddingListener(BaseActivity baseActivity, boolean keepBottomPadding) {
        this.activity = baseActivity;
        this.keepBottomPadding = keepBottomPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        View findViewById = view.findViewById(android.R.id.content);
        if (findViewById != null) {
            TypedValue typedValue = new TypedValue();
            BaseActivity baseActivity = this.activity;
            if (baseActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                // Converts the theme dimension to pixels; for example, 56 dp at density 3.0 gives
                // 168 px.
                int complexToDimensionPixelSize = TypedValue.complexToDimensionPixelSize(typedValue.data, baseActivity.getResources().getDisplayMetrics());
                Insets insets = windowInsetsCompat.getInsets(7);
                int topPadding = insets.top;
                if (baseActivity.adjustForActionBar && baseActivity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
                    // For example, a top inset of 80 px plus a 168 px action bar gives a top
                    // padding of 248 px.
                    topPadding += complexToDimensionPixelSize;
                }
                if (this.keepBottomPadding) {
                    findViewById.setPadding(findViewById.getPaddingLeft(), topPadding, findViewById.getPaddingRight(), findViewById.getPaddingBottom());
                } else {
                    findViewById.setPadding(findViewById.getPaddingLeft(), topPadding, findViewById.getPaddingRight(), windowInsetsCompat.getInsets(7).bottom);
                }
            }
        }
        return windowInsetsCompat;
    }
}
