/*
 * Turns a view's touch events into a two-stage spring scale effect. A press spring runs toward
 * mEndValue on ACTION_DOWN, and a release spring runs back to 1 on up, on cancel or on a regret
 * move. Both springs animate the shared FloatValueHolder. SpringUpdateListener copies each value
 * into the view's scaleX and scaleY, and SpringEndListener rewrites mCurrentStartValue and
 * mCurrentEndValue so that the next spring starts where the last one stopped. The view must still
 * be held by the weak reference at construction time, or no listener is installed. Clicks go to
 * OnSpringClickListner with down true on press and false on a release without regret.
 */
package com.transsion.widgetslib.anim;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.transsion.widgetslib.util.Utils;

import java.lang.ref.WeakReference;

import mifi.request.DispatchRunnable;

/**
 * brief: OSSpringPressSealAnimation
 * description: for Press animation
 */
public final class OSSpringPressSealAnimation implements View.OnTouchListener {
    /**
     * Cleared on ACTION_DOWN. It becomes true on ACTION_CANCEL or on a regret move, and then it
     * blocks both the release spring on a later up or cancel and the onClick(view, false) call. It
     * is also passed to the end listener.
     */
    public boolean regret = false;

    public final OSSpringPressSealAnimation$OnSpringClickListner mClickListener;
    public final View.OnTouchListener mOnTouchListener;
    public SpringAnimation startAnimation;
    public SpringAnimation endAnimation;
    /**
     * Read in the constructor and on every spring frame; once it is cleared, SpringUpdateListener
     * cancels the running spring instead of scaling the view.
     */
    public final WeakReference mViewHolder;

    public final FloatValueHolder mFloatValueHolder;

    private static final float DEFAULT_ANIMATION_VALUE = 1f;

    /**
     * 按下时 弹簧的弹力系数
     */
    public float mStartStiffness;

    /**
     * 按下时 弹簧阻尼的大小
     */
    public float mDampingRatio;

    /**
     * 提拉时 弹簧的弹力系数
     */
    public float mEndStiffness;

    /**
     * 提拉时 弹簧阻尼的大小
     */
    public float mEndDampingRatio;

    /**
     * 按下动画的目标缩放值
     */
    public float mEndValue;

    /**
     * View 上一起动画的值
     */
    public float mCurrentStartValue;

    /**
     * View 上一端动画的值,即start动画时的新值
     */
    public float mCurrentEndValue;

    /**
     * 反悔功能是否开启
     */
    public boolean mRegretEnable = true;

    /**
     * 是否立即打断动画，不播放start/end 动画
     */
    public boolean mInterruptAnimation = false;

    /**
     * the value of regret distance, 20dp
     */
    public float mTouchSlop;

    /**
     * 是否禁止动画
     */
    public boolean mForbiddenAnimation = false;

    public final OSSpringPressSealAnimation$OnAnimationUpdateListener mOnAnimationUpdateListener;

    public final OSSpringPressSealAnimation$OnAnimationEndListener mOnAnimationEndListener;

    /**
     * 是否为ACTION_UP 触发动画，当设置为false的时候，需要把这个值修改为true才可触发，仅生效一次
     */
    public boolean mActionByUpEvent = true;

    // 手指按下时的坐标（控件内坐标）
    public float mDownX;
    public float mDownY;

    /**
     * Both springs default to stiffness 400 and damping 0.89; the liquid-effect block at the end
     * replaces these values.
     */
    public OSSpringPressSealAnimation(OSSpringPressSealAnimation$Builder builder) {
        mDampingRatio = 0.89f;
        mEndValue = builder.finalValue;
        mEndStiffness = 400;
        mStartStiffness = 400;
        mEndDampingRatio = mDampingRatio;

        mFloatValueHolder = builder.floatValueHolder;
        mViewHolder = builder.viewHolder;
        mClickListener = builder.clickListener;
        mOnTouchListener = builder.onTouchListener;
        mOnAnimationEndListener = builder.onAnimationEndListener;
        mOnAnimationUpdateListener = builder.onAnimationUpdateListener;
        // Regret is off after construction, so ACTION_MOVE only forwards the event to the view
        // until a caller sets mRegretEnable to true.
        mRegretEnable = false;
        if (mViewHolder != null) {
            // 20dp converted to pixels and truncated, e.g. 55 at density 2.75; it stays 0 without
            // a view holder.
            mTouchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics());
        }
        // At rest the view is at scale 1, and the next press aims at mEndValue.
        mCurrentStartValue = DEFAULT_ANIMATION_VALUE;
        mCurrentEndValue = mEndValue;
        if (mViewHolder != null && mViewHolder.get() != null) {
            final View view = (View) mViewHolder.get();
            // On this path, and when touch exploration is on, only a click listener is set, so
            // taps report onClick(v, false) and no spring ever runs.
            if (Utils.VERSION_T_GO) {
                view.setOnClickListener(v -> {
                    if (mClickListener != null) {
                        mClickListener.onClick(v, false);
                    }
                });
            } else {
                AccessibilityManager am = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (am.isEnabled() && am.isTouchExplorationEnabled()) {
                    view.setOnClickListener(v -> {
                        if (mClickListener != null) {
                            mClickListener.onClick(v, false);
                        }
                    });
                } else {
                    // Otherwise this object receives the view's touch events and runs the springs
                    // in onTouch.
                    view.setOnTouchListener(this);
                }
            }
            Handler handler = new Handler(Looper.getMainLooper());
            DispatchRunnable dispatchRunnable = new DispatchRunnable(view, this);
        }
        boolean mLiquidEffect = builder.liquidEffect;
        // Liquid effect: stiffness 250 for both springs, nearly critical damping 0.99 on press and
        // 0.4 on release, so the release overshoots 1 and bounces back.
        if (mLiquidEffect) {
            mDampingRatio = 0.99f;
            mEndDampingRatio = 0.4f;
            mStartStiffness = 250;
            mEndStiffness = mStartStiffness;
        }
    }

    /**
     * Builds the press spring but does not start it; the caller starts it. It begins at start with
     * zero velocity, animates mFloatValueHolder, and uses kind-0 listeners that scale the view and
     * update the shared state when the spring ends.
     */
    public final SpringAnimation createStartAnimation(float start, final float finalValue) {
        SpringForce spring = new SpringForce();
        spring.setStiffness(mStartStiffness);
        spring.setDampingRatio(mDampingRatio);
        spring.setFinalPosition(finalValue);

        SpringAnimation springAnimation = new SpringAnimation(mFloatValueHolder);
        springAnimation.setSpring(spring);
        springAnimation.setStartValue(start);
        springAnimation.setStartVelocity(0f);
        // The scale threshold fits because the values are scale factors around 1.
        springAnimation.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);

        springAnimation.addUpdateListener(new SpringUpdateListener(this, 0));
        springAnimation.addEndListener(new SpringEndListener(this, 0));
        return springAnimation;
    }

    /**
     * Same as the press spring but with the release stiffness and damping, and kind-1 listeners
     * that restore the state for the next press.
     */
    public final SpringAnimation createEndAnimation(float start, final float finalValue) {
        SpringForce spring = new SpringForce();
        spring.setStiffness(mEndStiffness);
        spring.setDampingRatio(mEndDampingRatio);
        spring.setFinalPosition(finalValue);

        SpringAnimation springAnimation = new SpringAnimation(mFloatValueHolder);
        springAnimation.setSpring(spring);
        springAnimation.setStartValue(start);
        springAnimation.setStartVelocity(0f);
        springAnimation.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);

        springAnimation.addUpdateListener(new SpringUpdateListener(this, 1));
        springAnimation.addEndListener(new SpringEndListener(this, 1));
        return springAnimation;
    }

    /**
     * Also sets mCurrentEndValue, so a press started from rest aims at the new target.
     */
    public void setEndValue(float mEndValue) {
        this.mEndValue = mEndValue;
        this.mCurrentEndValue = mEndValue;

    }

    public float getEndValue() {
        return mEndValue;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Called first for every event; its result does not change what this method returns.
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(view, event);
        }

        // Both flags bypass the springs and the clicks. mInterruptAnimation is cleared again when
        // a release spring finishes without being canceled.
        if (mForbiddenAnimation) {
            return view.onTouchEvent(event);
        }

        if (mInterruptAnimation) {
            return view.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            // cancel() runs SpringEndListener synchronously, which stores the interrupted scale in
            // mCurrentStartValue. The new press therefore continues from there, e.g. from 0.97
            // toward 0.9 rather than from 1.
            if (endAnimation != null && endAnimation.isRunning()) {
                endAnimation.cancel();
            }
            startAnimation = createStartAnimation(mCurrentStartValue, mCurrentEndValue);
            startAnimation.start();
            if (mClickListener != null && view != null) {
                mClickListener.onClick(view, true);
            }
            // Each new press clears regret, so the regret of the previous gesture does not carry
            // over.
            regret = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // When mActionByUpEvent is false, this up or cancel is swallowed: the flag is reset to
            // true and no release spring or click happens, so the setting lasts for one gesture
            // only.
            if (!mActionByUpEvent) {
                mActionByUpEvent = true;
            } else {
                if (!regret) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancel counts as regret, which suppresses onClick(view, false) below.
                        regret = true;
                    }
                    // Cancelling the press spring synchronously sets mCurrentStartValue to the
                    // current scale and mCurrentEndValue to 1, and the check below relies on both.
                    if (startAnimation != null && startAnimation.isRunning()) {
                        startAnimation.cancel();
                    }
                    // If the scale is still exactly 1, there is nothing to release; after a
                    // completed press to 0.9, this springs from 0.9 back to 1.
                    if (mCurrentStartValue != DEFAULT_ANIMATION_VALUE) {
                        endAnimation = createEndAnimation(mCurrentStartValue, mCurrentEndValue);
                        endAnimation.start();

                    }
                }
                // Only an ACTION_UP in a gesture without regret reports the click; a cancel or an
                // earlier regret move suppresses it.
                if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null && view != null && !regret) {
                    mClickListener.onClick(view, false);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 反悔功能未开启时不处理
            if (!mRegretEnable) {
                return view.onTouchEvent(event);
            }

            // 反悔的判断 当手指移动后的位置位于控件外面时进行判断
            if (event.getX() < 0 || event.getY() < 0 || event.getX() > view.getWidth() || event.getY() > view.getHeight()) {
                // 触发反悔
            } else {
                // 反悔的判断 当手指移动后的坐标跟按下的坐标距离超过一定值时，进行反悔
                double distance = Math.sqrt(Math.pow((event.getX() - mDownX), 2) + Math.pow((event.getY() - mDownY), 2));
                // Inside the view, a move regrets only once the finger is farther than mTouchSlop
                // from the down point. With a slop of 55, a move from (10,10) to (50,50) covers
                // about 56.6 and triggers regret.
                if (distance <= mTouchSlop) {
                    return view.onTouchEvent(event);
                }
            }

            // 只进行一次反悔处理
            if (!regret) {
                // Once set, regret makes a later up or cancel skip both the release spring and the
                // click, because the release starts right here.
                regret = true;
                // 已经反悔了 就不继续播放下压提拉动画了
                if (startAnimation != null && startAnimation.isRunning()) {
                    startAnimation.cancel();
                }
                // 还原到未按下前的状态
                if (mCurrentStartValue != DEFAULT_ANIMATION_VALUE) {
                    endAnimation = createEndAnimation(mCurrentStartValue, mCurrentEndValue);
                    endAnimation.start();
                }
            }
        }
        // Every path ends by passing the event to the view, so the view's own pressed state and
        // click handling still run.
        return view.onTouchEvent(event);
    }

}
