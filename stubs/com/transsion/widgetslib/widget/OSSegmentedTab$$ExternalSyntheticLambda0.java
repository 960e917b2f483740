package com.transsion.widgetslib.widget;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click listener that R8 shares between widgets, chosen by kind. Kind 8 (the flipper's
 * DefaultAdapter) hands the clicked position to its callback.
 */
public final class OSSegmentedTab$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final int f$0;
    public final int kind;
    public final Object f$1;

    public OSSegmentedTab$$ExternalSyntheticLambda0(int i, int kind, Object obj) {
        this.f$0 = i;
        this.kind = kind;
        this.f$1 = obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View view) {
        if (kind == 8) {
            ((Function1<Integer, ?>) f$1).invoke(f$0);
        }
    }
}
