// Stand-in for the Transsion effect engine's over-scroll (bounce) helper, which no registry serves: no bounce effect.
package com.transsion.effectengine.bounceeffect;

import android.view.View;
import android.widget.ScrollView;

public final class OverScrollDecorHelper {
    /** The platform's bounce edge effect is not available here. */
    public static final boolean BOUNCEEFFECT_SUPPORT = false;
    public static final Class<?> SCROLLVIEW_CLASS = ScrollView.class;

    private OverScrollDecorHelper() {
    }

    /** Lists and scroll views keep the platform's own edge glow; nothing is decorated. */
    public static Object setUpOverScroll(View view) {
        return null;
    }

    public static overscroll.bounce.decor.core.OverScrollDecor setUpOverScroll(View view, int orientation) {
        return null;
    }

    public static boolean setBounceEdgeEffect(Class<?> scrollViewClass, View view) {
        return false;
    }
}
