/*
 * Eases an animation fraction along a cubic Bezier curve from (0,0) to (1,1), with control points
 * (0.33,0) and (0.66,1). For an input t it scans 4096 evenly spaced curve parameters for the first
 * whose x coordinate reaches t, then returns the y coordinate at that parameter. The index found
 * is kept in mLastI, so calls with rising t resume the scan there instead of at zero.
 */
package com.transsion.widgetslib.view.interpolators;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public final class OSSharpCurveInterpolator implements Interpolator {
    public int mLastI = 0;
    public final PointF mControlPoint1 = new PointF();
    public final PointF mControlPoint2 = new PointF();
    public OSSharpCurveInterpolator() {
        mControlPoint1.x = 0.33f;
        mControlPoint1.y = 0.0f;
        mControlPoint2.x = 0.66f;
        mControlPoint2.y = 1.0f;
    }
    /**
     * Evaluates one coordinate of a cubic Bezier whose end values are fixed at 0 and 1, with a and
     * b as the control values. For t=0.5, a=0.33, b=0.66: 0.125 + 0.2475 + 0.12375 = 0.49625.
     */
    public static double cubicCurves(double t, double a, double b) {
        double t1 = 1.0 - t;
        double tt = t * t;
        double t1t1 = t1 * t1;

        return t * tt * 1.0
                + (3.0 * t1 * tt * b
                + (3.0 * t1t1 * t * a
                + t1t1 * t1 * 0.0));
    }

    @Override
    public final float getInterpolation(float t) {
        return computeInterpolation(t);
    }

    public final float computeInterpolation(final float t) {
        double cubicRoot = t;
        float fractionCubicRoot = t;
        // Scanning resumes at mLastI, or restarts at 0 when t lies below that sample. If
        // no sample reaches t, 4095/4096 is used.
        int start = cubicCurves(1.0f * mLastI / 4096,
                mControlPoint1.x, mControlPoint2.x) > t ? 0 : mLastI;
        for (int i = start; i < 4096; ++i) {
            fractionCubicRoot = 1.0f * i / 4096;
            cubicRoot = cubicCurves(fractionCubicRoot,
                    mControlPoint1.x, mControlPoint2.x);

            // The first sample at or past t is taken, so the parameter can overshoot the exact
            // root by up to 1/4096.
            if (cubicRoot >= t) {
                mLastI = i;
                break;
            }
        }
        double value = cubicCurves(fractionCubicRoot,
                mControlPoint1.y, mControlPoint2.y);

        // Results close to the end snap to exactly 1 and reset mLastI, so the next run scans from
        // 0.
        if (value > 0.999) {
            value = 1.0;
            mLastI = 0;
        }
        return (float) value;
    }
}
