/*
 * Lays out three dots in a vertical column beside a center point and animates the first two of
 * them with an accelerating curve, redrawing the target view after each step. Callers set the
 * center and layout direction, then call initCirclePosition, then start; each later update call
 * moves the dots further along the elapsed time. The dot radius, spacing and offset are static, so
 * every constructor call overwrites the values seen by all instances.
 */
package com.transsion.widgetslib.widget.elasticitylistView;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Point;

import java.util.ArrayList;

public class PointAnimUtilHelper {
    public final static int STATE_UNSELECTED = 1;
    public final static int STATE_CHANGING = 4;

    public static int POINT_OFFSET;
    public static int CIRCLE_SPACING;
    public static float CIRCLE_RADIU;
    public int mState = STATE_UNSELECTED;
    private final View mTargetView;
    private final Interpolator mInterpolator;
    private int mCenterX;
    private int mCenterY;
    private int mLayoutDir;

    // The three circle points.
    private ArrayList<Point> mPoints;

    // The duration of the animation, in milliseconds.
    private int mDuration = 300;

    private boolean mSelected = false;
    private long mStartTime;

    public PointAnimUtilHelper(View targetView) {
        mTargetView = targetView;
        mInterpolator = new AccelerateInterpolator();
        Resources res = mTargetView.getResources();
        CIRCLE_RADIU = res.getDimension(R.dimen.os_overflowmenu_circle_radiu);
        CIRCLE_SPACING = (int)res.getDimension(R.dimen.os_overflowmenu_circle_spacing);
        // Center-to-center distance of neighbouring dots, one diameter plus the gap: a radius of 2
        // and a spacing of 4 give 8.
        POINT_OFFSET = (int) (CIRCLE_RADIU * 2 + CIRCLE_SPACING);
    }

    /**
     * Reads mCenterX, mCenterY and mLayoutDir, so setCetnerPosition and setLayoutDir must come
     * first. The column sits one offset right of the center in LTR and one offset left otherwise,
     * at y minus offset, y, and y plus offset. x1 and y1 keep the resting spots of the first two
     * dots, which update moves away from and back to. The list is kept for update, and the dots go
     * in at indexes 0 to 2.
     */
    public void initCirclePosition(ArrayList<Point> points) {
        if (mLayoutDir == View.LAYOUT_DIRECTION_LTR) {
            Point one = new Point(mCenterX + POINT_OFFSET, mCenterY - POINT_OFFSET, CIRCLE_RADIU);
            Point two = new Point(mCenterX + POINT_OFFSET, mCenterY, CIRCLE_RADIU);
            Point three = new Point(mCenterX + POINT_OFFSET, mCenterY + POINT_OFFSET, CIRCLE_RADIU);
            points.add(0, one);
            points.add(1, two);
            points.add(2, three);
            one.x1 = mCenterX + POINT_OFFSET;
            one.y1 = mCenterY - POINT_OFFSET;
            two.x1 = mCenterX + POINT_OFFSET;
            two.y1 = mCenterY;
        } else {
            Point one = new Point(mCenterX - POINT_OFFSET, mCenterY - POINT_OFFSET, CIRCLE_RADIU);
            Point two = new Point(mCenterX - POINT_OFFSET, mCenterY, CIRCLE_RADIU);
            Point three = new Point(mCenterX - POINT_OFFSET, mCenterY + POINT_OFFSET, CIRCLE_RADIU);
            points.add(0, one);
            points.add(1, two);
            points.add(2, three);
            one.x1 = mCenterX - POINT_OFFSET;
            one.y1 = mCenterY - POINT_OFFSET;
            two.x1 = mCenterX - POINT_OFFSET;
            two.y1 = mCenterY;
        }
        mPoints = points;
    }

    public void setCetnerPosition(int x, int y) {
        mCenterX = x;
        mCenterY = y;
    }

    public void setLayoutDir(int dir) {
        mLayoutDir = dir;
    }

    /**
     * Records the start time and redraws the first frame at once; later frames come from further
     * update calls.
     */
    public void start(boolean selected,int duration) {
        mSelected = selected;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mState = STATE_CHANGING;
        update();
    }

    public void update() {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        // Figure out where we are in the animation, clamped to the end.
        float percent = Math.min(((float) (currentTime - mStartTime)) / (mDuration * 1.0f), 1f);

        // With 300 ms duration and 150 ms elapsed, percent is 0.5, and the default accelerate
        // curve (t squared) gives 0.25, so movement starts slow.
        float interpolation = mInterpolator.getInterpolation(percent);

        // The first two dots are read below, so nothing moves until initCirclePosition has filled
        // the list.
        if (mPoints.size() < 3) {
            return;
        }

        Point one = mPoints.get(0);
        Point two = mPoints.get(1);

        if (mLayoutDir == View.LAYOUT_DIRECTION_LTR) {
            // Selected: with the LTR center at (100,100) and offset 8, dot one goes from (108,92)
            // to (100,100) and dot two from (108,100) to (92,108) as interpolation runs from 0 to
            // 1.
            if (mSelected) {
                one.x = (int) (one.x1 - POINT_OFFSET * interpolation);
                one.y =  (int) (one.y1 + POINT_OFFSET * interpolation);
                two.x = (int) (two.x1 - POINT_OFFSET * 2 * interpolation);
                two.y = (int) (two.y1 + POINT_OFFSET * interpolation);
            } else {
                // Unselected: each call moves a dot from where it is now toward its x1/y1 rest by
                // the interpolated share of the distance left, landing on the rest spot once
                // interpolation reaches 1.
                one.x = (int) (one.x + (one.x1 - one.x) * interpolation);
                one.y = (int) (one.y + (one.y1 - one.y) * interpolation);
                two.x = (int) (two.x + (two.x1 - two.x) * interpolation);
                two.y = (int) (two.y + (two.y1 - two.y) * interpolation);
            }
        } else {
            if (mSelected) {
                one.x = (int) (one.x1 + POINT_OFFSET * interpolation);
                one.y = (int) (one.y1 + POINT_OFFSET * interpolation);
                two.x = (int) (two.x1 + POINT_OFFSET * 2 * interpolation);
                two.y = (int) (two.y1 + POINT_OFFSET * interpolation);
            } else {
                one.x = (int) (one.x + (one.x1 - one.x) * interpolation);
                one.y = (int) (one.y + (one.y1 - one.y) * interpolation);
                two.x = (int) (two.x + (two.x1 - two.x) * interpolation);
                two.y = (int) (two.y + (two.y1 - two.y) * interpolation);
            }
        }
        mTargetView.invalidate();
    }
}
