// Stand-in for the OS graphics hub's canvas helper: smooth-corner clipping done with a plain round rect.
package com.transsion.hubsdk.api.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class TranCanvas {

    /** Which corners are rounded, as bits: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left. */
    public static final class CornerFlag {
        public static final int ALL = 15;

        private CornerFlag() {
        }
    }

    /** The OS's cubic smooth-corner edge; a plain device has none. */
    public boolean smoothcornerCubicEdgeEnabled() {
        return false;
    }

    public void clipRRect(Canvas canvas, float left, float top, float right, float bottom, float radius, int cornerFlag) {
        canvas.clipPath(roundRect(left, top, right, bottom, radius, cornerFlag));
    }

    public void drawRRect(Canvas canvas, float left, float top, float right, float bottom, float radius, int cornerFlag, Paint paint) {
        canvas.drawPath(roundRect(left, top, right, bottom, radius, cornerFlag), paint);
    }

    static Path roundRect(float left, float top, float right, float bottom, float radius, int cornerFlag) {
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            float r = (cornerFlag & (1 << corner)) != 0 ? radius : 0f;
            radii[corner * 2] = r;
            radii[corner * 2 + 1] = r;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return path;
    }
}
