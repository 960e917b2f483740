// Stand-in for the OS graphics hub's outline helper: smooth-corner outlines as plain round rects.
package com.transsion.hubsdk.api.graphics;

import android.graphics.Outline;

public class TranOutline {

    /** Which corners are rounded, as in TranCanvas.CornerFlag. */
    public static final class CornerFlag {
        public static final int ALL = TranCanvas.CornerFlag.ALL;

        private CornerFlag() {
        }
    }

    public void setSmoothRoundRect(Outline outline, int left, int top, int right, int bottom, float radius, int cornerFlag) {
        if (cornerFlag == CornerFlag.ALL) {
            outline.setRoundRect(left, top, right, bottom, radius);
        } else {
            outline.setPath(TranCanvas.roundRect(left, top, right, bottom, radius, cornerFlag));
        }
    }
}
