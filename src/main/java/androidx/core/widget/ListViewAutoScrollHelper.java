/*
 * Auto-scrolls a ListView while a drag lingers near its top or bottom edge. On DOWN and MOVE, each
 * axis gets a target velocity from how deep the touch sits inside an edge band, and both values
 * are stored in the clamped scroller. If the list can still move that way, the AutoScrollRunnable
 * is started after mActivationDelay or at once. UP and CANCEL call requestStop, which either just
 * clears mAnimating or schedules the scroller's ramp-down. Touches are never consumed.
 */
package androidx.core.widget;

import app.account.ui.AutoScrollRunnable;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import androidx.core.view.ViewCompat$Api16Impl;

public final class ListViewAutoScrollHelper implements View.OnTouchListener {
    /**
     * The tap timeout is used as the start delay, so a quick tap near an edge ends before
     * scrolling begins.
     */
    public static final int DEFAULT_ACTIVATION_DELAY = ViewConfiguration.getTapTimeout();
    public boolean mAlreadyDelayed;
    public boolean mAnimating;
    public boolean mEnabled;
    public boolean mNeedsCancel;
    public boolean mNeedsReset;
    public AutoScrollRunnable mRunnable;
    public final AutoScrollHelper$ClampedScroller mScroller;
    public final AccelerateInterpolator mEdgeInterpolator;
    public final float[] mRelativeEdges;
    public final float[] mMaximumEdges;
    public final float[] mRelativeVelocity;
    public final float[] mMinimumVelocity;
    public final float[] mMaximumVelocity;
    public final View mTarget$androidx$core$widget$AutoScrollHelper;
    public final int mEdgeType;
    public final int mActivationDelay;
    public final ListView mTarget;

    public ListViewAutoScrollHelper(ListView view) {
        AutoScrollHelper$ClampedScroller scroller = new AutoScrollHelper$ClampedScroller();
        scroller.mStartTime = Long.MIN_VALUE;
        scroller.mStopTime = -1L;
        scroller.mDeltaTime = 0L;
        this.mScroller = scroller;
        this.mEdgeInterpolator = new AccelerateInterpolator();
        this.mRelativeEdges = new float[]{0.0F, 0.0F};
        this.mMaximumEdges = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.mRelativeVelocity = new float[]{0.0F, 0.0F};
        this.mMinimumVelocity = new float[]{0.0F, 0.0F};
        this.mMaximumVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.mTarget$androidx$core$widget$AutoScrollHelper = view;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The + 0.5 before the int cast rounds to the nearest whole number. At density 2.0 the
        // maximum is (int) 3150.5 / 1000 = 3.15 and the minimum is (int) 630.5 / 1000 = 0.63.
        float maximumVelocity = (int) (1575.0F * density + 0.5F) / 1000.0F;
        this.mMaximumVelocity[0] = maximumVelocity;
        this.mMaximumVelocity[1] = maximumVelocity;
        float minimumVelocity = (int) (density * 315.0F + 0.5F) / 1000.0F;
        this.mMinimumVelocity[0] = minimumVelocity;
        this.mMinimumVelocity[1] = minimumVelocity;
        // Edge type 1 ramps strength inside the band, and while animating it also gives full
        // strength for touches past the view's leading side.
        this.mEdgeType = 1;
        this.mMaximumEdges[0] = Float.MAX_VALUE;
        this.mMaximumEdges[1] = Float.MAX_VALUE;
        // Each edge band is 20% of the source view's size; mMaximumEdges leaves that size
        // uncapped.
        this.mRelativeEdges[0] = 0.2F;
        this.mRelativeEdges[1] = 0.2F;
        // Velocity scales with the target size: a 1000 px tall list gives 0.001 * 1000 = 1.0 at
        // full strength, before the min/max clamp.
        this.mRelativeVelocity[0] = 0.001F;
        this.mRelativeVelocity[1] = 0.001F;
        this.mActivationDelay = DEFAULT_ACTIVATION_DELAY;
        this.mScroller.mRampUpDuration = 500;
        this.mScroller.mRampDownDuration = 500;
        this.mTarget = view;
    }

    public static float constrain(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Example with srcSize 1000 and coordinate 50: the band is 200 and the leading strength is 1 -
     * 50/200 = 0.75. The trailing strength is 0 because 950 is not below 200, so edgeValue is
     * -0.75. AccelerateInterpolator squares it to 0.5625, giving value -0.5625. With dstSize 1000
     * that becomes 0.5625, raised to the 0.63 minimum, so the result is -0.63.
     */
    public final float computeTargetVelocity(int direction, float coordinate, float srcSize, float dstSize) {
        float relativeEdge = this.mRelativeEdges[direction];
        float maximumEdge = this.mMaximumEdges[direction];
        float targetVelocity = 0.0F;
        float edgeSize = constrain(relativeEdge * srcSize, 0.0F, maximumEdge);
        float leadingValue = constrainEdgeValue(coordinate, edgeSize);
        // Trailing minus leading strength: negative near the start edge, positive near the end
        // edge, zero in the middle.
        float edgeValue = constrainEdgeValue(srcSize - coordinate, edgeSize) - leadingValue;
        float interpolated;
        float value;
        if (edgeValue < 0.0F) {
            interpolated = -this.mEdgeInterpolator.getInterpolation(-edgeValue);
            value = constrain(interpolated, -1.0F, 1.0F);
        } else if (!(edgeValue > 0.0F)) {
            value = 0.0F;
        } else {
            interpolated = this.mEdgeInterpolator.getInterpolation(edgeValue);
            value = constrain(interpolated, -1.0F, 1.0F);
        }
        // Clamping is done on the magnitude and the sign restored afterwards, so any touch inside
        // a band moves at least the minimum velocity in its direction.
        if (value != 0.0F) {
            float relativeVelocity = this.mRelativeVelocity[direction];
            float minimumVelocity = this.mMinimumVelocity[direction];
            float maximumVelocity = this.mMaximumVelocity[direction];
            float scaledVelocity = relativeVelocity * dstSize;
            targetVelocity = value > 0.0F
                    ? constrain(value * scaledVelocity, minimumVelocity, maximumVelocity)
                    : -constrain(-value * scaledVelocity, minimumVelocity, maximumVelocity);
        }
        return targetVelocity;
    }

    /**
     * A leading band of 0 returns 0, which avoids dividing by zero. For types 0 and 1, strength
     * runs from 1 at current 0 down toward 0 at the band's inner edge. Negative positions give 0,
     * or 1 for type 1 while animating. Type 2 scores only negative positions, growing past 1 as
     * the touch moves further out.
     */
    public final float constrainEdgeValue(float current, float leading) {
        float result = 0.0F;
        if (leading != 0.0F) {
            int edgeType = this.mEdgeType;
            if (edgeType != 0 && edgeType != 1) {
                if (edgeType == 2 && current < 0.0F) {
                    result = current / -leading;
                }
            } else if (current < leading) {
                if (current >= 0.0F) {
                    result = 1.0F - current / leading;
                } else if (this.mAnimating && edgeType == 1) {
                    result = 1.0F;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The helper's result is ignored and false is returned, so the ListView still handles the
        // touch itself.
        onTouch$androidx$core$widget$AutoScrollHelper(view, event);
        return false;
    }

    public final boolean onTouch$androidx$core$widget$AutoScrollHelper(View view, MotionEvent event) {
        if (!this.mEnabled) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        // DOWN clears the delay flag and then shares the MOVE path to velocity computation. UP and
        // CANCEL stop scrolling, and other actions are ignored.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP) {
                requestStop();
                return false;
            }
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                requestStop();
                return false;
            }
        } else {
            this.mNeedsCancel = true;
            this.mAlreadyDelayed = false;
        }
        View target = this.mTarget$androidx$core$widget$AutoScrollHelper;
        float velocityX = computeTargetVelocity(0, event.getX(), view.getWidth(), target.getWidth());
        float velocityY = computeTargetVelocity(1, event.getY(), view.getHeight(), target.getHeight());
        this.mScroller.mTargetVelocityX = velocityX;
        this.mScroller.mTargetVelocityY = velocityY;
        if (!this.mAnimating && shouldAnimate()) {
            if (this.mRunnable == null) {
                this.mRunnable = new AutoScrollRunnable(this, 12);
            }
            this.mAnimating = true;
            this.mNeedsReset = true;
            // Only the first start after a DOWN is delayed; once mAlreadyDelayed is set, restarts
            // in the same gesture run the runnable immediately.
            if (!this.mAlreadyDelayed && this.mActivationDelay > 0) {
                ViewCompat$Api16Impl.postOnAnimationDelayed(target, this.mRunnable, this.mActivationDelay);
            } else {
                this.mRunnable.run();
            }
            this.mAlreadyDelayed = true;
        }
        return false;
    }

    /**
     * While mNeedsReset is still set, only mAnimating is cleared. Otherwise the ramp-down length
     * is the elapsed time since mStartTime, clamped to 0..mRampDownDuration: 200 ms elapsed gives
     * 200, 800 ms gives 500, and a negative value gives 0.
     */
    public final void requestStop() {
        if (this.mNeedsReset) {
            this.mAnimating = false;
        } else {
            AutoScrollHelper$ClampedScroller scroller = this.mScroller;
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            int elapsed = (int) (currentTime - scroller.mStartTime);
            int rampDownDuration = scroller.mRampDownDuration;
            int effectiveRampDown = 0;
            if (elapsed > rampDownDuration) {
                effectiveRampDown = rampDownDuration;
            } else if (elapsed >= 0) {
                effectiveRampDown = elapsed;
            }
            scroller.mEffectiveRampDown = effectiveRampDown;
            // The current scroller value is sampled so the ramp-down starts from the present speed
            // and not from full speed.
            scroller.mStopValue = scroller.getValueAt(currentTime);
            scroller.mStopTime = currentTime;
        }
    }

    public final boolean shouldAnimate() {
        AutoScrollHelper$ClampedScroller scroller = this.mScroller;
        float targetVelocityY = scroller.mTargetVelocityY;
        // Sign of the Y velocity. A zero velocity gives 0/0 = NaN, which casts to 0, so no
        // scrolling starts.
        int verticalDirection = (int) (targetVelocityY / Math.abs(targetVelocityY));
        Math.abs(scroller.mTargetVelocityX);
        boolean canScroll = false;
        if (verticalDirection != 0) {
            ListView listView = this.mTarget;
            int count = listView.getCount();
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // Moving down needs items past the last visible child, or a last child whose
                // bottom extends beyond the list's height. Moving up needs a first visible
                // position above 0, or a first child whose top is above 0.
                if (verticalDirection > 0
                        ? firstVisiblePosition + childCount < count
                        || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()
                        : verticalDirection < 0 && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0)) {
                    canScroll = true;
                }
            }
        }
        return canScroll;
    }
}
