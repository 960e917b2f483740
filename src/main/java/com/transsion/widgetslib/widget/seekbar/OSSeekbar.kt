/*
 * Draws a horizontal seek bar on a Canvas in one of two looks, chosen on every draw by
 * isHiOSStyle: a round thumb over a track that thickens while pressed, or a capsule thumb that
 * stretches while dragged. Settings flow from OSSeekBarBuilder, which reads theme defaults, into
 * config(), which copies them into fields and normalizes min, max and progress through
 * initConfigByPriority. onMeasure then derives the track geometry (mLeft, mRight, mTrackLength,
 * mThumbCenterY) that both drawing and touch handling rely on. Touch events move mThumbCenterX
 * directly or through ValueAnimators and TrackAnimators, calculateProgress turns that center back
 * into a value, and each change is reported to OnProgressChangedListener. The shared flags
 * isThumbOnDragging and isCenterXAnimation decide whether a draw recomputes the thumb center from
 * mProgress or keeps the center set by touch or animation.
 */
package com.transsion.widgetslib.widget.seekbar

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.annotation.Nullable

import com.syretro.nebula.R
import com.transsion.widgetslib.R.styleable
import com.transsion.widgetslib.anim.TrackAnimator
import com.transsion.widgetslib.util.Utils
import com.transsion.widgetslib.util.VibrateUtils
import com.transsion.widgetslib.widget.timepicker.wheel.EaseCubicInterpolator

import java.lang.ref.WeakReference
import java.math.BigDecimal

import mifi.logging.CoroutineScopeFactory

/**
 * 作为小屏滑块，支持hios风格和非hios风格
 */
open class OSSeekbar @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(mContext, attrs, defStyleAttr) {
    /**
     * Set from isEnabled on ACTION_DOWN and ACTION_MOVE and cleared on ACTION_UP or ACTION_CANCEL;
     * while it is true, both draw paths leave mThumbCenterX alone instead of recomputing it from
     * mProgress.
     */
    private var isThumbOnDragging = false
    /**
     * Value kept within [min, max] by initConfigByPriority and calculateProgress, though
     * setProgress stores its argument as given; getProgress rounds it to an Int, while
     * progressFloat returns it unrounded.
     */
    private var mProgress = 0f
    //强制进度时，滑块移动动画运行中不重新计算进度
    private var mIsForceStopCalculate = false
    /**
     * Span max - min, set only in initConfigByPriority; drawing divides mTrackLength by it to get
     * pixels per unit, and calculateProgress multiplies by it, so it must be updated whenever min
     * or max changes.
     */
    private var mDelta = 0f
    /**
     * Last touch x taken as the thumb position; move handling compares the new touch x with it to
     * skip events that did not move far enough.
     */
    private var mPreThumbCenterX = 0f

    /**
     * 绘制参数
     */
    //轨道宽度
    private var mSourceTrackWidth = 0f //轨道宽度
    /**
     * Stroke width of the colored track in the non-HiOS look; the HiOS look draws with
     * mCurrentSourceSecondTTrackWidth instead.
     */
    private var mSourceSecondTTrackWidth = 0f //副轨道宽度
    /**
     * Track stroke width the HiOS look actually draws with; the HiOS interval animator moves it
     * between mSourceTrackWidth and mTrackWidthMax.
     */
    private var mCurrentSourceTrackWidth = 0f
    private var mCurrentSourceSecondTTrackWidth = 0f
    /**
     * Stroke width the HiOS track grows to while pressed; onMeasure also uses it to compute
     * offset.
     */
    private var mTrackWidthMax = 0f


    //滑块
    private var mSourceThumbInHalfWidth = 0f
    /**
     * Half height of the inner capsule; config sets it equal to the half inner width, so at rest
     * the capsule is as tall as it is wide.
     */
    private var mSourceThumbInHalfHeight = 0f
    /**
     * Picks the branch in drawNonHIOS that decides which side of the capsule stretches; it starts
     * at 0, which equals THUMB_SCAL_TYPE_LEFT, and startThumbIntervalAnimation and onMoveNoHIOS
     * set it to THUMB_SCAL_TYPE_CENTER.
     */
    private var mThumbScalType = 0
    /**
     * Half width the non-HiOS interval animator reaches at its midpoint (fraction 0.5) before
     * easing to mToThumbHalfLen.
     */
    private var mCenterThumbHalfLen = 0f
    /**
     * Half width the interval animator starts from, captured as mCurrentThumbInHalfWidth so a
     * restarted animation continues from the width currently drawn.
     */
    private var mFromThumbHalfLen = 0f
    /**
     * Half width the interval animator ends at; drag and release may overwrite it while the
     * animator runs, which retargets the second half of the animation.
     */
    private var mToThumbHalfLen = 0f
    /**
     * Thumb center where the running interval animation started; each update interpolates from
     * here to mToThumbCenterX.
     */
    private var mFromThumbCenterX = 0f
    /**
     * Destination of the running interval animation; getProgress and progressFloat read it while
     * that animator runs, so callers see the final value rather than an in-between one.
     */
    private var mToThumbCenterX = 0f
    /**
     * Absolute distance from the clamped down position to the current touch; movement counts as a
     * drag only once this exceeds 1dp or a drag has already begun.
     */
    private var mTouchXMove = 0f
    /**
     * Down position clamped to [mLeft, mRight], the reference point for mTouchXMove.
     */
    private var mTouchXDown = 0f
    /**
     * Touch x from the previous non-HiOS move; the distance from it sets how far the capsule
     * stretches on the next move.
     */
    private var mTouchThumbX = 0f
    /**
     * Upper limit for any stretched inner half width, half of the builder's thumbInMaxWidth.
     */
    private var mMaxThumbInHalfWidth = 0f

    /**
     * Half width of the inner capsule currently drawn; the width animator, the interval animator
     * and the width TrackAnimator all write it.
     */
    private var mCurrentThumbInHalfWidth = 0f
    /**
     * Scale the non-HiOS inner capsule grows to while dragging (builder default 1.25); it also
     * enlarges the touch target and the measured height.
     */
    private var mMaxThumbInScal = 0f
    /**
     * Ring width around the inner thumb, half of (thumbOutWidth - thumbInWidth) and never
     * negative; with the default 14dp and 8dp widths it is 3dp.
     */
    private var mThumbStokeWidth = 0f
    /**
     * Scale applied to the ring at full drag, derived in config and kept at 1 or more; it feeds
     * the hit radius and content height.
     */
    private var mMaxThumbStokeScal = 0f

    /**
     * Inner half width plus ring width, e.g. 4dp + 3dp = 7dp by default; it sets the inset between
     * the padding and the track ends.
     */
    private var mThumbHalfWidth = 0f
    private var mCurrentThumbHalfWidth = 0f
    /**
     * Leftmost thumb center, paddingStart + mThumbHalfWidth, set in onMeasure.
     */
    private var mLeft = 0f
    /**
     * Rightmost thumb center, measuredWidth - paddingEnd - mThumbHalfWidth, set in onMeasure.
     */
    private var mRight = 0f
    /**
     * Usable track length mRight - mLeft; calculateProgress divides by it, so it is zero until the
     * first onMeasure.
     */
    private var mTrackLength = 0f
    /**
     * X of the thumb center in view coordinates; it is the single position shared by drawing,
     * touch handling and progress calculation.
     */
    private var mThumbCenterX = 0f
    /**
     * Vertical center of the track and thumb, half the measured height.
     */
    private var mThumbCenterY = 0f

    /**
     * 颜色
     */
    private var mTrackColor = 0
    /**
     * Color of the filled part of the track while enabled; secondTrackColor switches to
     * mSecondTrackColorDisable when disabled.
     */
    private var mSecondTrackColor = 0
    private var mThumbOutColor = 0
    private var mThumbInsideColor = 0
    private var mThumbInsideUnAbleColorHios = 0
    private var mSecondTrackColorDisable = 0
    private var mThumbOutColorDisable = 0
    private var mThumbInsideColorDisable = 0


    /**
     * Paint shared by the track lines and the middle dot, with round caps so each line end extends
     * half a stroke past its endpoint.
     */
    private val mPaint: Paint = Paint()
    /**
     * Paint for the thumb shapes, assigned in init after the builder has already run config.
     */
    private val mThumbPaint: Paint
    /**
     * 2 * mThumbHalfWidth - mTrackWidthMax, set in onMeasure; drawHIOS pulls the right end of the
     * gray track in by half of it.
     */
    private var offset = 0f
    /**
     * Chooses the direction of the HiOS interval update: true eases thickness and scale back
     * toward rest, false moves them toward the pressed state.
     */
    private var mFromUpEvent = false
    /**
     * Scale of the non-HiOS inner capsule, animated from 1 to mMaxThumbInScal on the first move
     * and back to 1 on release.
     */
    private var mCurrentThumbInScal = 1f
    /**
     * Ring scale derived from mCurrentThumbInScal in onThumbInScalAnimatorUpdate; drawNonHIOS uses
     * it to size and clamp the outer capsule.
     */
    private var mCurrentThumbOutScal = 1f
    /**
     * HiOS thumb size factor, 1 at rest; a press animates it toward 0 and release back to 1, and
     * it also scales the inner alpha in getAnimThumbInsideColor.
     */
    private var mCurrentScaleFactor = 1f
    /**
     * Scale factor captured when a HiOS interval animation starts, so the factor interpolates from
     * wherever the previous animation stopped.
     */
    private var mFromScaleFactor = 1f
    private var mThumbInsideColorAlpha = 255
    /**
     * Frame-stepped tracker for the capsule's half width while dragging in the non-HiOS look;
     * drawNonHIOS advances it once per frame.
     */
    private val mThumbWidthTrackAnimator = TrackAnimator()
    /**
     * Frame-stepped tracker for the thumb center while dragging in the non-HiOS look; each step
     * recomputes progress and notifies the listener.
     */
    private val mThumbCenterXTrackAnimator = TrackAnimator()
    /**
     * When false, onVibrate returns before scheduling any vibration.
     */
    private var mVibrateAble = true
    /**
     * Integer progress at which onProgressVibrate fires while the middle point is shown.
     */
    private var mShowMiddlePointPercent = 50

    //自定义新增中心点微调
    private var mDotsSize = 0
    /**
     * Middle-dot color used while the thumb has not passed the dot, and in the non-HiOS look also
     * whenever the view is disabled.
     */
    private var mDotsColor = 0
    private var mDotsSelectedColor = 0

    private var mDotsSelectedColorDisable = 0
    private var mShowMiddlePoint = false
    /**
     * Track width captured at the start of a HiOS interval animation, the starting point of its
     * width interpolation.
     */
    private var mFromTrackWidth = 0f


    /**
     * Builder created lazily by configBuilder; config() clears it after applying, so later
     * accesses get a fresh builder with theme defaults.
     */
    private var mOSSeekBarBuilder: OSSeekBarBuilder? = null

    /**
     * Lower bound of the range; initConfigByPriority swaps it with max when larger and resets both
     * to 0..100 when equal.
     */
    private var min = 0f
    private var max = 100f

    /**
     * 图标，两侧新增扩展
     */
    private var mLeftIcon: ImageView? = null
    /**
     * Icon views created only by wrapIcons; they stay null when no icon resource was set or the
     * view had no ViewGroup parent.
     */
    private var mRightIcon: ImageView? = null
    /**
     * HiOS-only mode without a thumb: the thumb circles are skipped, touches must start on the
     * track itself, and at the ends the filled track is pushed half a thumb past the track limits.
     */
    var isNoThumb = false
    /**
     * True while the interval ValueAnimator (either look's variant) is running; drag handlers then
     * only retarget it, and calculateProgress may return the stored progress.
     */
    private val isThumbIntervalAnimationRun: Boolean
        get() {
            return mThumbIntervalAnimator != null &&
                    mThumbIntervalAnimator!!.isRunning
        }
    /**
     * Integer progress seen on the previous vibrate check, so the vibration fires once on reaching
     * the middle value and not again while the value stays there.
     */
    private var mCalculateVibrateProgress = 0

    /**
     * Receives value changes from setProgress, config, drags and animations, plus start and stop
     * of touch tracking; it may be null.
     */
    open var onProgressChangedListener: OnProgressChangedListener? = null
    /**
     * Reused animator for mCurrentThumbInScal; startThumbScalAnimator replaces it when it is
     * restarted mid-run.
     */
    private var mThumbInScalAnimator: ValueAnimator? = null
    private var mThumbWidthAnimator: ValueAnimator? = null
    /**
     * Interval animator shared by both looks; it holds whichever variant was created last and is
     * recreated only when a start finds it running.
     */
    private var mThumbIntervalAnimator: ValueAnimator? = null
    /**
     * Forces the HiOS look and HiOS theme values even when Utils.IS_HIOS is false; read from
     * attribute index 4 during init.
     */
    var onlyHiOSStyle = false


    /**
     * Set while an interval animation runs so that drawing does not recompute the thumb center
     * from mProgress and undo the animated position.
     */
    private var isCenterXAnimation = false
    /**
     * Called on each ACTION_DOWN in onTouchEvent, so a click listener set on the view runs at the
     * start of each press.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }


    /**
     * Returns the pending builder, creating one from theme defaults when none exists; because
     * config() clears the field, settings must be chained on one builder and applied with build().
     */
    val configBuilder: OSSeekBarBuilder
        get() {
            if (mOSSeekBarBuilder == null) {
                mOSSeekBarBuilder = OSSeekBarBuilder(this)
            }
            return mOSSeekBarBuilder!!
        }

    fun getMin(): Float {
        return min
    }

    fun getMax(): Float {
        return max
    }

    fun getLeftIcon(): ImageView? {
        return mLeftIcon
    }

    fun getRightIcon(): ImageView? {
        return mRightIcon
    }

    /**
     * While the interval animator runs this reports the value at the animation's destination.
     * Example: min 0, max 100, mTrackLength 200, mToThumbCenterX = mLeft + 101 gives 50.5, which
     * Math.round turns into 51.
     */
    fun getProgress(): Int {
        return if (isThumbIntervalAnimationRun) Math.round(
            calculateProgress(
                mToThumbCenterX
            )
        ) else Math.round(mProgress)
    }

    /**
     * Same rule as getProgress without rounding: destination value while the interval animator
     * runs, otherwise the stored progress.
     */
    val progressFloat: Float
        get() = if (isThumbIntervalAnimationRun) calculateProgress(mToThumbCenterX) else mProgress

    /**
     * 获取设置滑块 Drawable
     *
     * @return
     */
    @Nullable
    fun getThumb(): Drawable? {
        return thumbDrawable
    }

    /**
     * 设置滑块 Drawable
     *
     * @param drawable
     */
    @Nullable
    fun setThumb(drawable: Drawable?) {
        thumbDrawable = drawable
    }

    /**
     * 确定用HIOS还是非HIOS渲染
     */
    val isHiOSStyle: Boolean
        get() = Utils.IS_HIOS || onlyHiOSStyle

    /**
     * When set, the HiOS look draws it as a square around the thumb center and the non-HiOS look
     * stretches it over the outer capsule bounds, in place of the painted thumb.
     */
    var thumbDrawable: Drawable? = null

    /**
     * Order matters: build() first applies theme defaults through config, then the attributes
     * override them, and initConfigByPriority finally fixes up the range and progress they
     * produced.
     */
    init {
        // Applies the default builder; config() nulls mOSSeekBarBuilder, so the configBuilder
        // access below creates a new builder.
        configBuilder.build()
        val array = mContext.obtainStyledAttributes(
            attrs,
            styleable.OSSeekbar,
            defStyleAttr, 0
        )
        // 属性下标依次为：0 enabled, 1 max, 2 min, 3 无滑块, 4 仅HIOS风格, 5 progress, 6 有色轨道颜色, 7 滑块, 8 轨道颜色
        onlyHiOSStyle = array.getBoolean(4, false)
        // initHiOS resets min, max and progress to 0, 100 and 0 and reads sizes and colors from
        // the HiOS theme; build() then runs config again, before the attribute range below is
        // applied.
        if (onlyHiOSStyle) {
            configBuilder.initHiOS()
                .build()
            // The no-thumb attribute is read only together with the HiOS-only attribute, so it has
            // no effect otherwise.
            isNoThumb = array.getBoolean(3, false)
        }
        min = array.getFloat(2, 0F)
        max = array.getFloat(1, 100F)
        // Progress defaults to the min just read, so an XML layout that sets only a min starts at
        // that min.
        mProgress = array.getFloat(5, min)
        isEnabled = array.getBoolean(
            0, isEnabled
        )
        thumbDrawable = array.getDrawable(7)
        // The colors are replaced only when the attribute is present, keeping the theme color
        // otherwise; the setters invalidate only when the value changes.
        if (array.hasValue(8)) {
            setTrackColor(
                array.getColor(
                    8,
                    mTrackColor
                )
            )
        }
        if (array.hasValue(6)) {
            setSecondTrackColor(array.getColor(6, mSecondTrackColor))
        }
        // The typed array is recycled only after every attribute above has been read.
        array.recycle()
        mPaint.isAntiAlias = true
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.textAlign = Paint.Align.CENTER
        mThumbPaint = Paint()
        mThumbPaint.isAntiAlias = true
        mThumbPaint.isDither = true
        mThumbPaint.strokeCap = Paint.Cap.ROUND
        mThumbPaint.textAlign = Paint.Align.CENTER
        mThumbCenterXTrackAnimator.setMaxSpeedFractor(0.25f)
        mThumbCenterXTrackAnimator.setMinSpeedFractor(0.25f)
        // Re-runs normalization because min, max and progress came straight from attributes; it
        // also notifies the listener through setProgress.
        initConfigByPriority()
        // In right-to-left layouts the whole view is turned 180 degrees, so drawing and touch
        // handling keep their left-to-right arithmetic; a rotation set elsewhere is left as is.
        if (Utils.isRtl() && rotation == 0f) {
            rotation = 180f
        }
    }


    /**
     * 将触摸位置限制在轨道范围 [mLeft, mRight] 内
     */
    private fun calThumbCxWhenSeekStepSection(touchedX: Float): Float {
        // Example: with mLeft 20 and mRight 220, a touch at 5 returns 20, at 300 returns 220 and
        // at 120 returns 120.
        return if (touchedX <= mLeft) mLeft else if (touchedX >= mRight) mRight else touchedX
    }

    /**
     * Maps a thumb center linearly onto [min, max] and clamps the result. Example: mLeft 20,
     * mTrackLength 200, min 0, max 100; x 120 gives (100 * 100 / 200) + 0 = 50. While forced
     * progress is on and the interval animator runs, the stored progress is returned unchanged.
     */
    private fun calculateProgress(thumbcenterX: Float): Float {
        if (isThumbIntervalAnimationRun && mIsForceStopCalculate) {
            return mProgress
        }
        val f = (thumbcenterX - mLeft) * mDelta / mTrackLength + min
        return if (f < min) min else if (f > max) max else f
    }

    /**
     * Drives mCurrentThumbInScal over 250ms with an ease-out cubic curve; each frame also updates
     * the ring scale.
     */
    private fun createThumbInScalAnimator(fromScal: Float, toScal: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(fromScal, toScal)
        animator.duration = 250
        animator.interpolator = EaseCubicInterpolator(0.25f, 0.0f, 0.0f, 1.0f)
        animator.addUpdateListener { animation: ValueAnimator ->
            onThumbInScalAnimatorUpdate(
                animation
            )
        }
        return animator
    }

    /**
     * 属性动画来 设置滑块在 轨道上移动
     *
     * @return
     */
    private fun createThumbIntervalAnimator(): ValueAnimator {
        // Animates a fraction through 0, 0.5 and 1 rather than pixels, so callers can change the
        // endpoints in the fields while it runs; the 500ms duration is overwritten by
        // startThumbIntervalAnimation.
        val animator = ValueAnimator.ofFloat(0f, 0.5f, 1f)
        animator.duration = 500
        animator.interpolator = EaseCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The center moves linearly with the eased fraction; progress is recalculated and
                // reported as user-initiated on every frame.
                val floatValue = animation.animatedValue as Float
                mThumbCenterX =
                    (mToThumbCenterX - mFromThumbCenterX) * floatValue + mFromThumbCenterX
                mProgress = calculateProgress(mThumbCenterX)
                if (onProgressChangedListener != null) {
                    onProgressChangedListener!!.onProgressChanged(
                        this@OSSeekbar, getProgress(), progressFloat, true
                    )
                }
                // Width follows two legs: first half from mFromThumbHalfLen to
                // mCenterThumbHalfLen, second half on to mToThumbHalfLen. Example: from 4, center
                // 10, to 4 at fraction 0.25 gives 4 + 6 * 0.5 = 7; at 0.75 gives 10 - 6 * 0.5 = 7.
                mCurrentThumbInHalfWidth = if (floatValue <= 0.5f) {
                    mFromThumbHalfLen +
                            (mCenterThumbHalfLen - mFromThumbHalfLen) * (floatValue * 2)
                } else {
                    mCenterThumbHalfLen +
                            (mToThumbHalfLen - mCenterThumbHalfLen) * ((floatValue - 0.5f) * 2)
                }
                invalidate()
            }
        })
        // These callbacks keep isCenterXAnimation true only while the animator runs, so drawing
        // goes back to deriving the center from progress once it ends or is cancelled.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isCenterXAnimation = true
            }

            override fun onAnimationEnd(animation: Animator) {
                isCenterXAnimation = false
            }

            override fun onAnimationCancel(animation: Animator) {
                isCenterXAnimation = false
            }

            override fun onAnimationRepeat(animation: Animator) {
                isCenterXAnimation = true
            }
        })
        return animator
    }

    /**
     * HiOS variant with no duration or interpolator of its own; startThumbIntervalAnimationHios
     * sets both before each start.
     */
    private fun createThumbIntervalAnimatorHios(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 0.5f, 1f)
        animator.addUpdateListener { animation: ValueAnimator ->
            onThumbIntervalAnimatorHiosUpdate(
                animation
            )
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isCenterXAnimation = true
            }

            override fun onAnimationEnd(animation: Animator) {
                isCenterXAnimation = false
            }

            override fun onAnimationCancel(animation: Animator) {
                isCenterXAnimation = false
            }

            override fun onAnimationRepeat(animation: Animator) {
                isCenterXAnimation = true
            }
        })
        return animator
    }

    /**
     * Animates mCurrentThumbInHalfWidth over 250ms; used on release to shrink a stretched capsule
     * when no interval animation is running.
     */
    private fun createThumbWidthAnimator(fromThumbHalfLen: Float, toThumbHalfLen: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(fromThumbHalfLen, toThumbHalfLen)
        animator.duration = 250
        animator.interpolator = EaseCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.addUpdateListener { animation: ValueAnimator ->
            onThumbWidthAnimatorUpdate(
                animation
            )
        }
        return animator
    }

    private fun onThumbWidthAnimatorUpdate(animation: ValueAnimator) {
        mCurrentThumbInHalfWidth = animation.animatedValue as Float
        invalidate()
    }

    /**
     * Ring scale follows inner scale linearly. With default sizes, mMaxThumbStokeScal is (14dp *
     * 1.142857 - 8dp * 1.25) / 6dp, about 1, and the clamp in config keeps it at least 1, so this
     * term stays 1 and the ring keeps its width.
     */
    private fun onThumbInScalAnimatorUpdate(animation: ValueAnimator) {
        mCurrentThumbInScal = animation.animatedValue as Float
        if (mMaxThumbInScal != 0f) {
            mCurrentThumbOutScal = (1 - mMaxThumbStokeScal) * mCurrentThumbInScal / mMaxThumbInScal + 1
        }
        invalidate()
    }

    //当执行这种动画时，调节滑块 宽度
    private fun onThumbIntervalAnimatorHiosUpdate(animation: ValueAnimator) {
        // The HiOS interval animator also yields 0..1; this frame function writes center, scale
        // factor, progress and track width from it.
        val float = animation.animatedValue as Float
        mThumbCenterX = (mToThumbCenterX - mFromThumbCenterX) * float + mFromThumbCenterX
        // On release the factor rises from its captured value to 1; on press or tap-move it falls
        // toward 0. Example: captured 1, not a release, fraction 0.5 gives 0.5.
        mCurrentScaleFactor =
            if (mFromUpEvent) (1 - mFromScaleFactor) * float + mFromScaleFactor else mFromScaleFactor - float * mFromScaleFactor
        mProgress = calculateProgress(mThumbCenterX)
        if (onProgressChangedListener != null) {
            onProgressChangedListener!!.onProgressChanged(
                this, getProgress(), progressFloat, true
            )
        }

        // Press and move widen the track from the captured width toward mTrackWidthMax; release
        // narrows it back to mSourceTrackWidth.
        mCurrentSourceTrackWidth =
            if (mFromUpEvent) mFromTrackWidth - (mFromTrackWidth - mSourceTrackWidth) * float else (mTrackWidthMax - mFromTrackWidth) * float + mFromTrackWidth
        // The filled track always matches the gray track's width in the HiOS look.
        mCurrentSourceSecondTTrackWidth = mCurrentSourceTrackWidth
        invalidate()
    }

    /**
     * Draws the HiOS look: gray track, filled track up to the thumb center, optional middle dot,
     * then either the drawable or two circles scaled by mCurrentScaleFactor.
     */
    private fun drawHIOS(canvas: Canvas) {
        val left = mLeft
        val right = mRight
        val cy = mThumbCenterY
        //不是滑块拖动并且滑块动画结束时，由进度计算滑块中心
        if (!isThumbOnDragging && !isCenterXAnimation) {
            // Pixels per unit of progress; at rest the thumb center comes straight from mProgress,
            // e.g. min 0, progress 25 and 4 px per unit put the center at mLeft + 100.
            val ratePxOfProgress = mTrackLength / mDelta
            mThumbCenterX = left + (mProgress - min) * ratePxOfProgress
            // Without a thumb, the ends are pushed half a thumb outward so the filled track's
            // rounded end reaches the track end instead of stopping at the inset.
            if (isNoThumb) { //HIOS去掉滑块
                if (mProgress == max) { //拖动到最右端
                    mThumbCenterX = right + mThumbHalfWidth / 2
                } else if (mProgress == min) { //拖动到最左端
                    mThumbCenterX = left - mThumbHalfWidth / 2
                }
            }
        }
        mPaint.color = mTrackColor
        mPaint.strokeWidth = mCurrentSourceTrackWidth
        val touchDownLen = (mThumbHalfWidth ) //滑块起点位置
        // The round cap adds half a stroke beyond each endpoint, so starting at left -
        // mThumbHalfWidth + stroke / 2 puts the visible left edge exactly at paddingStart.
        val startX = left - touchDownLen + mPaint.strokeWidth / 2
        // The right end mirrors the left but also pulls in by offset / 2, which depends on the
        // thumb size and mTrackWidthMax.
        val endX = right + (touchDownLen- mPaint.strokeWidth / 2 )- offset/2//调节滑块两端不同开始尺寸大小
        canvas.drawLine(startX, cy, endX, cy, mPaint) //灰色轨道
        val right1 = mThumbCenterX
        mPaint.color = secondTrackColor
        mPaint.strokeWidth = mCurrentSourceSecondTTrackWidth
        // The filled track starts where the gray track starts, so both share the same rounded left
        // end.
        val left1 = left - mThumbHalfWidth + mPaint.strokeWidth / 2
        canvas.drawLine(left1, cy, right1, cy, mPaint) //有色轨道
        if (mShowMiddlePoint) { //是否需要绘制中间还点
            drawHiosMiddlePoint(right, canvas, cy)
        }
        if (thumbDrawable != null) {
            // Drawable half size is mThumbHalfWidth * (0.9 + 0.1 * f) * f: f 1 gives the full half
            // width, f 0.5 gives 0.475 of it, f 0 collapses it.
            val halfLen = (mThumbHalfWidth * (0.9f + 0.1f * mCurrentScaleFactor) * mCurrentScaleFactor).toInt()
            thumbDrawable!!.setBounds(
                (right1 - halfLen.toFloat()).toInt(),
                (cy - halfLen.toFloat()).toInt(),
                (right1 + halfLen.toFloat()).toInt(),
                (cy + halfLen.toFloat()).toInt()
            )
            thumbDrawable!!.draw(canvas)
        } else { //沒有Drawable的时候 默认使用plain的
            mThumbPaint.style = Paint.Style.FILL
            mThumbPaint.color = thumbOutColor
            mThumbPaint.alpha = 255
            // Outer circle radius equals the full thumb half width; the inner radius is smaller by
            // the ring width.
            val red = mThumbHalfWidth
            val strokeR = red - mThumbStokeWidth
            // At factor 0 or without a thumb the outer circle is skipped; its radius shrinks only
            // to 90% while the inner circle shrinks fully.
            if (mCurrentScaleFactor > 0f && !isNoThumb) {
                canvas.drawCircle(
                    right1,
                    cy,
                    red * (0.9f + 0.1f * mCurrentScaleFactor),
                    mThumbPaint
                ) //(非拖动时候) 外圈滑块要根据比例发生变化
            }

            mThumbPaint.style = Paint.Style.FILL
            var thumbInsideColor = thumbInSideColor
            //滑块里面使用透明度进行补间动画衔接
            thumbInsideColor = getAnimThumbInsideColor(thumbInsideColor)
            mThumbPaint.color = thumbInsideColor
            if (!isNoThumb) {
                canvas.drawCircle(right1, cy, strokeR * mCurrentScaleFactor, mThumbPaint)
            }
        }
    }


    //绘制HiOS的中心微调点
    private fun drawHiosMiddlePoint(right: Float, canvas: Canvas, cy: Float) { //Hios的中心微调点
        // The dot sits halfway between mLeft and the right limit; both branches compute the same
        // midpoint.
        val mid = (right - mLeft) / 2
        var midX: Float
        midX = if (Utils.isRtl()) {
            right - mid
        } else {
            mLeft + mid
        }
        // The dot is drawn in mDotsColor while the thumb center has not passed it, and in the
        // enabled or disabled selected color once the thumb has passed.
        if (midX >= mThumbCenterX) {
            mPaint.color = mDotsColor
        } else {
            mPaint.color = dotColor
        }
        canvas.drawCircle(midX, cy, 0.5f * mDotsSize, mPaint)
    }

    /**
     * Draw non hios
     * 绘制非hios
     *
     * @param canvas
     */
    private fun drawNonHIOS(canvas: Canvas) {
        // Draws the non-HiOS look: track, filled track, optional middle dot, then the outer and
        // inner rounded capsules, asking for another frame while a TrackAnimator is still moving.
        val left = mLeft
        val right = mRight
        val cy = mThumbCenterY
        if (!isThumbOnDragging && !isCenterXAnimation) {
            val ratePxOfProgress = mTrackLength / mDelta
            mThumbCenterX = left + (mProgress - min) * ratePxOfProgress
        }
        mPaint.color = mTrackColor
        mPaint.strokeWidth = mSourceTrackWidth
        // Track ends are inset by the ring width from the outer thumb edges, so the round caps
        // stay within the thumb's reach at either end.
        canvas.drawLine(
            left - mThumbHalfWidth + mThumbStokeWidth,
            cy,
            right + mThumbHalfWidth - mThumbStokeWidth,
            cy,
            mPaint
        )
        val left1 = left - mThumbHalfWidth + mThumbStokeWidth
        mPaint.color = secondTrackColor
        mPaint.strokeWidth = mSourceSecondTTrackWidth
        val right1 = mThumbCenterX
        canvas.drawLine(left1, cy, right1, cy, mPaint)
        if (mShowMiddlePoint) { //限制为true才绘制中心点
            showNonHiosMiddlePoint(right, canvas, cy)
        }
        mThumbPaint.color = thumbOutColor
        mThumbPaint.style = Paint.Style.FILL
        // Advances the drag trackers for the next frame; the thumb below is still placed at
        // right1, captured before this call.
        val trackHasAnimation = updateThumbWidthAndCenterXTrack() //追踪轨道是否存在动画
        var thumbL: Float
        var thumbR: Float
        //滑块位置使用更新追踪动画之前的中心点
        when (mThumbScalType) {
            // LEFT and RIGHT keep one side at the resting half width and stretch the other side by
            // 2 * current - source; when current equals source, e.g. both 4, every branch spans
            // right1 - 4s to right1 + 4s, where s is the scale.
            THUMB_SCAL_TYPE_LEFT -> {
                thumbR = right1 + mSourceThumbInHalfWidth * mCurrentThumbInScal
                thumbL =
                    right1 - (mCurrentThumbInHalfWidth - mSourceThumbInHalfWidth + mCurrentThumbInHalfWidth) * mCurrentThumbInScal
            }
            THUMB_SCAL_TYPE_RIGHT -> {
                thumbL = right1 - mSourceThumbInHalfWidth * mCurrentThumbInScal
                thumbR =
                    right1 + (mCurrentThumbInHalfWidth - mSourceThumbInHalfWidth + mCurrentThumbInHalfWidth) * mCurrentThumbInScal
            }
            THUMB_SCAL_TYPE_CENTER -> {
                thumbL = right1 - mCurrentThumbInHalfWidth * mCurrentThumbInScal
                thumbR = right1 + mCurrentThumbInHalfWidth * mCurrentThumbInScal
            }
            else -> {
                thumbL = right1 - mCurrentThumbInHalfWidth * mCurrentThumbInScal
                thumbR = right1 + mCurrentThumbInHalfWidth * mCurrentThumbInScal
            }
        }

        //根据缩放 计算离屏幕左、右边宽度
        val intervalR = mThumbStokeWidth * mCurrentThumbOutScal
        thumbL = Math.max(thumbL.toDouble(), intervalR.toDouble()).toFloat()
        thumbR = Math.min(thumbR.toDouble(), (width - intervalR).toDouble()).toFloat()
        val thumbInRadius = mSourceThumbInHalfHeight * mCurrentThumbInScal
        // The outer capsule is the inner one grown by the ring on every side, with corners rounded
        // by the inner radius plus the ring.
        val rightL = Math.max((thumbL - intervalR).toDouble(), 0.0).toFloat() //圆角矩形的左边
        val rightR0 = mThumbCenterY - thumbInRadius - intervalR //圆角矩形的顶部
        val rightL1R = Math.min((thumbR + intervalR).toDouble(), width.toDouble()).toFloat() //圆角矩形的右边
        val rightR1 = mThumbCenterY + thumbInRadius + intervalR //圆角矩形的底部
        val rectRadius = thumbInRadius + intervalR //圆角矩形的圆角
        val mDrawable = thumbDrawable
        if (mDrawable != null) {
            mDrawable.setBounds(rightL.toInt(), rightR0.toInt(), rightL1R.toInt(), rightR1.toInt())
            mDrawable.draw(canvas)
            // Drawing itself keeps requesting frames while a TrackAnimator moves, since those
            // trackers are not driven by a ValueAnimator.
            if (trackHasAnimation) {
                invalidate()
            }
            return
        }
        canvas.drawRoundRect(rightL, rightR0, rightL1R, rightR1, rectRadius, rectRadius, mThumbPaint)
        mThumbPaint.style = Paint.Style.FILL
        mThumbPaint.color = thumbInSideColor
        canvas.drawRoundRect(
            thumbL,
            mThumbCenterY - thumbInRadius,
            thumbR,
            mThumbCenterY + thumbInRadius,
            thumbInRadius,
            thumbInRadius,
            mThumbPaint
        )
        if (trackHasAnimation) {
            invalidate()
        }
    }

    /**
     * 显示非Hios时，中心微调点
     *
     * @param right 绘制区域的最右侧
     * @param canvas
     * @param cy centerY
     */
    private fun showNonHiosMiddlePoint(right: Float, canvas: Canvas, cy: Float) {
        // Non-HiOS middle dot: same midpoint as the HiOS one, drawn in mDotsColor when the thumb
        // has not passed it or the view is disabled, otherwise in mDotsSelectedColor.
        val mid = (right - mLeft) / 2
        var midX: Float
        midX = if (Utils.isRtl()) {
            right - mid
        } else {
            mLeft + mid
        }
        if (midX >= mThumbCenterX || !this.isEnabled) {
            mPaint.color = mDotsColor
        } else {
            mPaint.color = mDotsSelectedColor
        }
        canvas.drawCircle(midX, cy, 0.5f * mDotsSize, mPaint)
    }

    //滑块里面要使用透明度处理 24右移的话 避免改变色值
    /**
     * Gets anim thumb inside color
     * 颜色动画中，滑块内部颜色
     *
     * @param thumbInside
     * @return
     */
    private fun getAnimThumbInsideColor(thumbInside: Int): Int {
        // Keeps the RGB bits and multiplies only the alpha byte by mCurrentScaleFactor. Example:
        // alpha 255 at factor 0.5 becomes 127, shifted back into the top byte.
        return thumbInside and 0xffffff or (((thumbInside ushr 24) * mCurrentScaleFactor).toInt() shl 24)
    }

    /**
     * The measured height is at least 30dp in the HiOS look and 20dp otherwise, whatever the
     * content needs.
     */
    private fun getMinHeight(height: Int): Int {
        return Math.max(
            height.toDouble(),
            (if (isHiOSStyle) Utils.dp2px(MIN_HEIGHT_HIOS.toFloat(), context) else Utils.dp2px(
                MIN_HEIGHT_NO_HIOS.toFloat(), context
            )).toDouble()
        ).toInt()
    }

    /**
     * HiOS content is the thumb diameter. Non-HiOS content is the capsule at full drag scale: with
     * defaults 2 * (4dp * 1.25 + 3dp * 1) = 16dp, so the 20dp minimum wins.
     */
    private fun getContentHeight(): Int {
        return if (isHiOSStyle) {
            (mThumbHalfWidth * 2).toInt()
        } else {
            val contentHeight =
                (2 * (mSourceThumbInHalfHeight * mMaxThumbInScal + mThumbStokeWidth * mMaxThumbStokeScal)).toInt()
            Math.max(contentHeight.toDouble(), mSourceTrackWidth.toDouble()).toInt()
        }
    }

    /**
     * 跳动动画，非hios
     *
     * @return
     */
    private fun updateThumbWidthAndCenterXTrack(): Boolean {
        // Steps both drag trackers by fixed amounts per frame, but only when no interval animation
        // runs, so the two never write the width and center at once; it returns true while either
        // tracker's update reports motion.
        var trackHasAnimation = false
        if (!isThumbIntervalAnimationRun) {
            if (mThumbWidthTrackAnimator.mAlive) {
                trackHasAnimation = mThumbWidthTrackAnimator.update(0.064f) //这里直接控制了滑块动画速率
                mCurrentThumbInHalfWidth = mThumbWidthTrackAnimator.getAnimatedValue()
            }
            if (mThumbCenterXTrackAnimator.mAlive) {
                trackHasAnimation = trackHasAnimation or mThumbCenterXTrackAnimator.update(0.256f)
                mThumbCenterX = mThumbCenterXTrackAnimator.getAnimatedValue()
                // Each center step recomputes progress and notifies the listener as
                // user-initiated, which is how drag progress updates in the non-HiOS look.
                mProgress = calculateProgress(mThumbCenterX)
                if (onProgressChangedListener != null) {
                    onProgressChangedListener!!.onProgressChanged(
                        this@OSSeekbar, getProgress(), progressFloat, true
                    )
                }
            }
        }
        return trackHasAnimation
    }

    /**
     * Selected dot color in the HiOS look, falling back to the disabled variant when the view is
     * disabled.
     */
    private val dotColor: Int
        private get() = if (isEnabled) mDotsSelectedColor else mDotsSelectedColorDisable

    /**
     * 获取滑块内部颜色
     */
    private val thumbInSideColor: Int get() = if (isEnabled) mThumbInsideColor else mThumbInsideColorDisable

    /**
     * 获取滑块外部颜色
     *
     */
    private val thumbOutColor: Int get() = if (isEnabled) mThumbOutColor else mThumbOutColorDisable



    /**
     * Filled track color, switching to the disabled variant whenever the view is disabled; the
     * getter is read on every draw, so toggling enabled needs a redraw.
     */
    private val secondTrackColor: Int get() = if (isEnabled) mSecondTrackColor else mSecondTrackColorDisable

    /**
     * 从主题中取平台基础色，取不到时使用默认色
     */
    private fun thumbOutColor(): Int {
        // Resolves the theme's basic color, or the HiOS default color when the theme lacks the
        // attribute; the builder uses it as the selected dot color outside HiOS.
        val value = TypedValue()
        return if (context.theme.resolveAttribute(R.attr.os_platform_basic_color, value, true)) {
            mContext.resources.getColor(value.resourceId, mContext.theme)
        } else {
            mContext.resources.getColor(R.color.os_platform_basic_color_hios, mContext.theme)
        }
    }

    private fun formatFloat(value: Float): Float {
        val bigDecimal = BigDecimal.valueOf(value.toDouble())
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * Generate icon layout params
     * 生成图标参数,以 common icon为大小 1:1
     *
     * @return
     */
    private fun generateIconLayoutParams(): ViewGroup.LayoutParams {
        // Both icon sides use the common icon size dimension, so icons are square.
        val size =
            context.resources.getDimensionPixelOffset(R.dimen.os_dimen_icon_common_size)
        return ViewGroup.LayoutParams(
            size,
            size
        )
    }

    /**
     * Generate icon view
     * icon 类型使用 ImageView
     *
     * @param icon 图标
     * @return
     */
    private fun generateIconView(@DrawableRes icon: Int): ImageView {
        // Builds an ImageView for one icon resource with the square layout params above.
        val iconView = ImageView(context)
        iconView.layoutParams = generateIconLayoutParams()
        iconView.setImageResource(
            icon
        )
        return iconView
    }

    /**
     * 权重布局 impl
     *
     * @return LayoutParams
     */
    private fun generateSeekbarInnerLayoutParams(): ViewGroup.LayoutParams {
        // Weight 1 makes the seek bar take whatever width the icons leave in the horizontal
        // container.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1f
        return layoutParams
    }


    /**
     * Init config by priority
     * 根据不同优先级，进行参数设置以及关联计算
     */
    private fun initConfigByPriority() {
        // Normalizes the range before use. Examples: min = max = 5 resets to 0..100; min 80, max
        // 20 swaps to 20..80; progress 150 with max 100 clamps to 100.
        if (min == max) { //最大、最小值相同，是无法表示进度关系的，使用默认进度0-100
            min = 0f
            max = 100f
        }
        if (min > max) { //最小值大于最大值时，交换两者
            val tmp = max
            max = min
            min = tmp
        }
        if (mProgress < min) { //初始默认若给了进度，就使用，没给就是最小值
            mProgress = min
        }
        if (mProgress > max) {
            mProgress = max
        }
        // The span must be computed after the swap and reset above, or drawing could divide by
        // zero or move backwards.
        mDelta = max - min
        // Passes through setProgress so the listener hears the normalized value and a redraw is
        // posted.
        setProgress(mProgress)
    }

    /**
     * Config
     * 配置，包括hios + nohios，根据不同风格，参数配置风格不一致
     *
     * @param builder builder
     */
    fun config(builder: OSSeekBarBuilder) {
        // Copies every builder value into the view; only geometry that depends on the measured
        // size is left for onMeasure.
        min = builder.min
        max = builder.max
        mProgress = builder.progress
        mTrackColor = builder.trackColor
        mSecondTrackColor = builder.secondTrackColor
        mSourceTrackWidth = builder.trackWidth.toFloat()
        mCurrentSourceTrackWidth = builder.trackWidth.toFloat()
        mThumbOutColor = builder.thumbOutColor
        mThumbInsideColor = builder.thumbInsideColor
        mSecondTrackColorDisable = builder.secondTrackColorDisable
        mThumbOutColorDisable = builder.thumbOutColorDisable
        mThumbInsideColorDisable = builder.thumbInsideColorDisable
        mSourceSecondTTrackWidth = builder.secondTrackWidth.toFloat()
        mCurrentSourceSecondTTrackWidth = builder.secondTrackWidth.toFloat()
        mTrackWidthMax = builder.trackWidthMax.toFloat()
        // The ring is half the difference of outer and inner widths, clamped at 0 so an inner
        // thumb larger than the outer one has no ring.
        mThumbStokeWidth =
            0.5f * (builder.thumbOutWidth - builder.thumbInWidth) //滑块的描边宽度 描边模式：滑块外边是比滑块内部宽，也可以设置成比例来控制滑块变化的衔接控制
        if (mThumbStokeWidth < 0) {
            mThumbStokeWidth = 0f
        }
        mSourceThumbInHalfWidth = 0.5f * builder.thumbInWidth
        // Raises the builder's own max width to at least the resting width, changing the builder
        // as well as the view.
        if (builder.thumbInMaxWidth < builder.thumbInWidth) {
            builder.thumbInMaxWidth = builder.thumbInWidth
        }
        mMaxThumbInHalfWidth = 0.5f * builder.thumbInMaxWidth
        // Height copies the resting half width, so the inner capsule starts as a circle of radius
        // thumbInWidth / 2.
        mSourceThumbInHalfHeight = mSourceThumbInHalfWidth
        mCurrentThumbInHalfWidth = mSourceThumbInHalfHeight
        mMaxThumbInScal = builder.thumbInMaxScal
        // The ring scale is derived only when a ring exists; otherwise it keeps its previous
        // value, and the clamp below keeps it at least 1.
        if (mThumbStokeWidth != 0f) {
            mMaxThumbStokeScal =
                (builder.thumbOutWidth.toFloat() * builder.thumbOutMaxScal - builder.thumbInWidth * builder.thumbInMaxScal) / (mThumbStokeWidth * 2)
        }
        if (mMaxThumbStokeScal < 1) {
            mMaxThumbStokeScal = 1f
        }
        // Normalizes the new range and progress, then the listener is told again with fromUser
        // false.
        initConfigByPriority()
        if (onProgressChangedListener != null) {
            onProgressChangedListener!!.onProgressChanged(this, getProgress(), progressFloat, false)
        }

        //hios
        mThumbInsideUnAbleColorHios = builder.thumbInsideUnAbleColorHios
        mDotsSize = builder.dotsSize
        mDotsSelectedColor = builder.dotsSelectedColor
        mDotsSelectedColorDisable = builder.dotsSelectedColorDisable
        mDotsColor = builder.dotsColor
        mShowMiddlePoint = builder.showMiddlePoint
        // Clearing the builder makes the next configBuilder access start from theme defaults
        // again.
        mOSSeekBarBuilder = null
        // Icons are wrapped after config so the container gets the final settings; requestLayout
        // then remeasures with the new sizes.
        wrapIcons(builder)
        requestLayout()
    }

    private fun wrapIcons(builder: OSSeekBarBuilder) {
        CoroutineScopeFactory.d(TAG, "leftIcon = " + builder.leftIcon + " rightIcon = " + builder.rightIcon)
        // With both icon resources at 0 the view stays in its current parent unwrapped.
        if (builder.rightIcon == 0 && builder.leftIcon == 0) { //前后图标为空
            return
        }
        // Only a view already inside a ViewGroup can be wrapped; during construction the view has
        // no parent yet, so icons given then are skipped.
        if (parent is ViewGroup) { //父容器非空(一般都非空)
            val viewParent = parent
            //构造线性布局容器，并新增
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            //容器左右图标，滑块居中
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            //从原父容器中，移除seekbar,为构造的线性布局做容器准备
            val group = viewParent as ViewGroup
            // The container takes the seek bar's index and original layout params, so it appears
            // exactly where the seek bar was.
            val position = group.indexOfChild(this)
            group.removeViewInLayout(this)
            //恢复自定义seekbar的layoutParams
            val layoutParams = layoutParams
            if (layoutParams != null) {
                group.addView(linearLayout, position, layoutParams)
            } else {
                group.addView(linearLayout, position)
            }

            //容器中 增加左图标，seekbar(默认weight为1) ，右图标
            if (builder.leftIcon > 0) {
                mLeftIcon = generateIconView(builder.leftIcon)
                linearLayout.addView(mLeftIcon)
            }
            linearLayout.addView(this)
            // The original params went to the container, so the seek bar gets weighted params
            // inside it.
            this.layoutParams = generateSeekbarInnerLayoutParams()
            if (builder.rightIcon > 0) {
                mRightIcon = generateIconView(builder.rightIcon)
                linearLayout.addView(mRightIcon)
            }
        }
    }

    /**
     * Is force progress
     * 是否强制设置值，滑块移动动画运行中不重新计算进度
     *
     * @param isForceProgress true,强制使用设置的进度
     */
    fun setForceProgress(isForceProgress: Boolean) {
        // While set, calculateProgress returns the stored progress during an interval animation
        // instead of tracking the moving thumb; any touch down or move clears it.
        mIsForceStopCalculate = isForceProgress
        invalidate()
    }

    /**
     * Sets progress
     * 设置进度
     *
     * @param progress 进度
     */
    fun setProgress(progress: Float) {
        // Stores the value without clamping, notifies the listener with fromUser false, and posts
        // a redraw, which can be requested from any thread.
        mProgress = progress
        if (onProgressChangedListener != null) {
            onProgressChangedListener!!.onProgressChanged(this, getProgress(), progressFloat, false)
        }
        postInvalidate()
    }

    /**
     * Sets second track color
     * 设置有色轨道颜色
     *
     * @param color 颜色
     */
    fun setSecondTrackColor(color: Int) {
        // Each color setter stores the color and invalidates only when it differs from the current
        // one.
        if (mSecondTrackColor != color) {
            mSecondTrackColor = color
            invalidate()
        }
    }

    /**
     * Sets normal thumb in  color
     * 设置滑块内部颜色
     *
     * @param thumbColor 滑块内部颜色
     */
    fun setThumbInsideColor(thumbColor: Int) {
        if (mThumbInsideColor != thumbColor) {
            mThumbInsideColor = thumbColor
            invalidate()
        }
    }

    /**
     * Sets un hios able thumb in  color
     * 设置hios灭屏时内部颜色
     *
     * @param color
     */
    fun setThumbInsideUnAbleColorHios(color: Int) {
        if (mThumbInsideUnAbleColorHios != color) {
            mThumbInsideUnAbleColorHios = color
            invalidate()
        }
    }

    /**
     * Sets thumb out color
     * 设置thumb外部颜色
     *
     * @param thumbColor 滑块外部颜色
     */
    fun setThumbOutColor(thumbColor: Int) {
        if (mThumbOutColor != thumbColor) {
            mThumbOutColor = thumbColor
            invalidate()
        }
    }

    /**
     * Sets track color
     * 设置灰色轨道颜色
     *
     * @param trackColor 颜色
     */
    fun setTrackColor(trackColor: Int) {
        if (mTrackColor != trackColor) {
            mTrackColor = trackColor
            invalidate()
        }
    }

    /**
     * 设置是否允许震动
     */
    fun setVibrateAble(vibrateAble: Boolean) {
        // Controls only whether onVibrate schedules a vibration; the middle-value check still
        // runs.
        mVibrateAble = vibrateAble
    }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The look is chosen per frame, so changing onlyHiOSStyle switches the drawing on the next
        // draw.
        if (isHiOSStyle) {
            drawHIOS(canvas)
        } else {
            drawNonHIOS(canvas)
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Width defaults to 180dp unless the spec fixes it; height is content plus vertical padding,
     * raised to the minimum height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val minWidth = dp2px(180)
        val width = resolveSize(minWidth, widthMeasureSpec)
        val height = getContentHeight() + paddingTop + paddingBottom
        val minHeight = getMinHeight(height)
        CoroutineScopeFactory.v(TAG, "height = $minHeight")
        setMeasuredDimension(width, minHeight)
        setThumbHalfWidth() //起始damding + 滑块半径宽度（描边）
        // Example: measured width 400px, no padding and a 21px thumb half width give mLeft 21,
        // mRight 379 and mTrackLength 358.
        mLeft = paddingStart + mThumbHalfWidth
        mRight = measuredWidth - paddingEnd - mThumbHalfWidth
        mTrackLength = mRight - mLeft //有效宽度
        mThumbCenterY = measuredHeight * 0.5f //y坐标中心
        // With defaults, a 14dp thumb diameter and a 3dp track max give an offset of 11dp, so
        // drawHIOS shortens the gray track's right end by 5.5dp.
        offset =( mThumbHalfWidth*2) - mTrackWidthMax
    }

    /**
     * Thumb half width is the resting inner half width plus the ring, independent of any drag
     * scale.
     */
    private fun setThumbHalfWidth() {
        mThumbHalfWidth = mSourceThumbInHalfWidth + mThumbStokeWidth
        mCurrentThumbHalfWidth = mThumbHalfWidth
    }

    /**
     * Start thumb scal animator
     * 生成缩放动画 滑块内部
     *
     * @param fromScal 起始比例
     * @param toScal   目标比例
     */
    private fun startThumbScalAnimator(fromScal: Float, toScal: Float) {
        // A running animator is cancelled and rebuilt so the new one starts from the given value;
        // an idle one is reused with new endpoints.
        if (mThumbInScalAnimator == null) {
            mThumbInScalAnimator = createThumbInScalAnimator(fromScal, toScal)
        } else if (mThumbInScalAnimator!!.isRunning) {
            mThumbInScalAnimator!!.cancel()
            mThumbInScalAnimator = createThumbInScalAnimator(fromScal, toScal)
        } else {
            mThumbInScalAnimator!!.setFloatValues(fromScal, toScal)
        }
        mThumbInScalAnimator!!.start()
    }

    /**
     * 开启thumbInside半径改变动画
     * 半径缩放 滑块内部缩放
     *
     * @param fromThumbHalfLen
     * @param toThumbHalfLen
     */
    private fun startThumbWidthAnimator(fromThumbHalfLen: Float, toThumbHalfLen: Float) {
        // Same reuse rule as the scale animator: rebuild if running, otherwise retarget the
        // existing one.
        if (mThumbWidthAnimator == null) {
            mThumbWidthAnimator = createThumbWidthAnimator(fromThumbHalfLen, toThumbHalfLen)
        } else if (mThumbWidthAnimator!!.isRunning) {
            mThumbWidthAnimator!!.cancel()
            mThumbWidthAnimator = createThumbWidthAnimator(fromThumbHalfLen, toThumbHalfLen)
        } else {
            mThumbWidthAnimator!!.setFloatValues(fromThumbHalfLen, toThumbHalfLen)
        }
        mThumbWidthAnimator!!.start()
    }

    /**
     * Start thumb width track animator
     *
     * @param fromValue fromValue
     * @param toValue   putValue
     */
    private fun startThumbWidthTrackAnimator(fromValue: Float, toValue: Float) {
        // The start value is applied only when the tracker is idle; a moving tracker just gets a
        // new target, so motion stays continuous between moves.
        if (!mThumbWidthTrackAnimator.mAlive) {
            mThumbWidthTrackAnimator.set(fromValue)
        }
        mThumbWidthTrackAnimator.setTargValue(toValue)
    }

    /**
     * Start thumb center x track animator
     * 启动滑块轨道动画
     *
     * @param fromValue fromValue
     * @param toValue   toValue
     */
    private fun startThumbCenterXTrackAnimator(fromValue: Float, toValue: Float) {
        if (!mThumbCenterXTrackAnimator.mAlive) {
            mThumbCenterXTrackAnimator.set(fromValue)
        }
        mThumbCenterXTrackAnimator.setTargValue(toValue)
    }
    /**
     * Start thumb interval animation
     * 启动滑块移动 从之前的x到现在的x
     */
    private fun startThumbIntervalAnimation(fromCenterx: Float, toCenterX: Float, duration: Long) {
        // Marks the animation before start so the next draw keeps the animated center; a running
        // interval animator is replaced rather than retargeted.
        isCenterXAnimation = true;
        if (mThumbIntervalAnimator == null) {
            mThumbIntervalAnimator = createThumbIntervalAnimator()
        } else if (mThumbIntervalAnimator!!.isRunning) {
            mThumbIntervalAnimator!!.cancel()
            mThumbIntervalAnimator = createThumbIntervalAnimator()
        }
        mThumbIntervalAnimator!!.duration = duration
        mThumbScalType = THUMB_SCAL_TYPE_CENTER
        val diffX = Math.abs((toCenterX - fromCenterx).toDouble()).toFloat()
        // Long jumps stretch the capsule at mid-animation by 18% of the distance beyond the
        // resting half width. Example: jump 100px, resting 12px, max 30px gives 88 * 0.18 + 12 =
        // 27.84px; short jumps keep the resting width.
        if (diffX > mSourceThumbInHalfWidth) {
            var toLen = (diffX - mSourceThumbInHalfWidth) * 0.18f + mSourceThumbInHalfWidth
            toLen = if (toLen > mMaxThumbInHalfWidth) mMaxThumbInHalfWidth else toLen
            mFromThumbHalfLen = mCurrentThumbInHalfWidth
            mCenterThumbHalfLen = toLen
            mToThumbHalfLen = mSourceThumbInHalfWidth
        } else {
            mFromThumbHalfLen = mCurrentThumbInHalfWidth
            mCenterThumbHalfLen = mSourceThumbInHalfWidth
            mToThumbHalfLen = mSourceThumbInHalfWidth
        }
        mFromThumbCenterX = fromCenterx
        mToThumbCenterX = toCenterX
        mThumbIntervalAnimator!!.start()
    }

    /**
     * Start thumb interval animation hios
     * hios 开启滑块移动动画，开启Trackwidth动画
     *
     * @param formX
     * @param toX
     * @param duration
     */
    private fun startThumbIntervalAnimationHios(formX: Float, toX: Float, duration: Long) {
        // Defaults to a release animation, which eases the track and thumb back to their resting
        // sizes.
        startThumbIntervalAnimationHios(formX, toX, duration, true)
    }

    /**
     * Captures the current center, track width and scale factor as start values so a new animation
     * continues smoothly from the previous one.
     */
    private fun startThumbIntervalAnimationHios(
        fromCenterx: Float,
        toCenterX: Float,
        duration: Long,
        isfromUpEvent: Boolean
    ) {
        isCenterXAnimation = true;
        if (mThumbIntervalAnimator == null) {
            mThumbIntervalAnimator = createThumbIntervalAnimatorHios()
        } else if (mThumbIntervalAnimator!!.isRunning) {
            mThumbIntervalAnimator!!.cancel()
            mThumbIntervalAnimator = createThumbIntervalAnimatorHios()
        }
        mThumbIntervalAnimator!!.duration = duration
        mFromThumbCenterX = fromCenterx
        mToThumbCenterX = toCenterX
        mFromTrackWidth = mCurrentSourceTrackWidth
        mFromUpEvent = isfromUpEvent
        mFromScaleFactor = mCurrentScaleFactor
        if (mThumbIntervalAnimator != null) {
            // Release uses an ease-out path curve; press and tap-move use linear timing.
            mThumbIntervalAnimator!!.interpolator = if (isfromUpEvent) PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f) else LinearInterpolator()
            mThumbIntervalAnimator!!.start()
        }
    }

    /**
     * Only a Bundle saved by onSaveInstanceState is unpacked; progress is restored before the
     * parent state, then re-applied through setProgress so the listener and drawing update.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            mProgress = state.getFloat(KEY_PROGRESS)
            super.onRestoreInstanceState(state.getParcelable<Parcelable>(KEY_STATE_INSTANCE))
            setProgress(mProgress)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Wraps the parent state and the unrounded progress in one Bundle under fixed keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(KEY_STATE_INSTANCE, super.onSaveInstanceState())
        bundle.putFloat(KEY_PROGRESS, mProgress)
        return bundle
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posting defers the relayout to a later turn of the message loop instead of requesting it
        // during the current size change.
        post { doSaveOrRequest() }
    }

    private fun doSaveOrRequest() {
        requestLayout()
    }

    /**
     * Returns true for every event except a rejected ACTION_DOWN; after a false down the view
     * receives no further events for that gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new press clears forced progress, so dragging always recalculates the value.
                mIsForceStopCalculate = false
                performClick()
                // Stops parents such as scrolling containers from stealing the gesture while the
                // bar is being dragged.
                parent.requestDisallowInterceptTouchEvent(true)
                isThumbOnDragging = isEnabled
                if (isThumbOnDragging) { //滑块可以响应拖动
                    if (isNoThumb) {
                        // Without a thumb a press must land on the track; with a thumb it may
                        // start up to half a thumb beyond either end, e.g. from mLeft - 21 to
                        // mRight + 21 with a 21px half width.
                        if (event.x < mLeft || event.x > mRight) { //不含滑块情况，只在轨道内两端触发
                            isThumbOnDragging = false
                            return false
                        }
                    } else {
                        if (event.x < mLeft - mThumbHalfWidth || event.x > mRight + mThumbHalfWidth) {
                            //含有滑块，在两侧滑块包含范围触发
                            isThumbOnDragging = false
                            return false
                        }
                    }

                    //按下位置限制在轨道范围内
                    mTouchXDown = Math.min(
                        Math.max(mLeft.toDouble(), event.x.toDouble()),
                        mRight.toDouble()
                    ).toFloat()
                    // The listener hears start of tracking only for accepted presses, after the
                    // down position has been clamped to the track.
                    if (onProgressChangedListener != null) {
                        onProgressChangedListener!!.onStartTrackingTouch(this)
                    }
                    val touchDraThumbHalfLen = thumbHalfSizeOnTouchDown
                    // Decides drag versus jump: a press within the hit radius of the current
                    // center lets the thumb follow the finger, otherwise movement animates it
                    // toward the touch.
                    isTouchOnThumb = Math.abs((event.x - mThumbCenterX).toDouble()) <= touchDraThumbHalfLen
                    // In the HiOS look the press animates from the center to itself with
                    // isfromUpEvent false, so the thumb stays put while the track thickens and the
                    // thumb shrinks over 200ms.
                    if (isHiOSStyle) {
                        if (mThumbCenterX < mThumbHalfWidth) {
                            mThumbCenterX = mThumbHalfWidth
                        }
                        if (mThumbCenterX > mRight) {
                            mThumbCenterX = mRight
                        }
                        //修改滑块大小
                        startThumbIntervalAnimationHios(
                            mThumbCenterX,
                            mThumbCenterX, THUMB_INTER_TRAN_ON_THUMB_DURATION_HIOS.toLong(), false
                        ) //from 是自己
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                mIsForceStopCalculate = false
                // Dragging follows the enabled state on every move, so disabling the view
                // mid-gesture stops thumb movement.
                isThumbOnDragging = isEnabled
                if (isHiOSStyle) {
                    onMoveHIOS(event)
                } else {
                    onMoveNoHIOS(event)
                }
                // Marks that at least one move arrived; the non-HiOS move handler uses it to run
                // its first-move setup once per gesture.
                isEnterActionMove = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Release hands interception back to parents before finishing the drag.
                parent.requestDisallowInterceptTouchEvent(false)
                if (isThumbOnDragging) {
                    if (isHiOSStyle) {
                        onUpOrCancelHIOS(event)
                    } else {
                        onUpOrCancelNoHIOS(event)
                    }
                }
                // All gesture flags are reset after every release or cancel, even for gestures
                // that never dragged.
                isThumbOnDragging = false
                if (onProgressChangedListener != null) {
                    onProgressChangedListener!!.onStopTrackingTouch(this)
                }
                isEnterActionMove = false
                isTouchMove = false
                invalidate()
            }
        }
        return true
    }

    private var isEnterActionMove = false

    /**
     * HIOS时，移动逻辑
     * 包含移动和拖动
     *
     * @param event
     */
    private fun onMoveHIOS(event: MotionEvent) {
        // HiOS move: ignores motion until the finger has travelled over 1dp from the down point,
        // then the thumb follows directly if the press began on it, otherwise it animates toward
        // the finger.
        if (isThumbOnDragging) { //可拖动
            var curTouchX = calThumbCxWhenSeekStepSection(event.x)
            mTouchXMove = Math.abs((curTouchX - mTouchXDown).toDouble()).toFloat()
            if (mPreThumbCenterX != curTouchX) { //位置变化
                if (mTouchXMove > dp2px(1) || isTouchMove) {
                    if (isTouchMove || isTouchOnThumb) {
                        // While an interval animation runs, only its destination is changed, so
                        // the thumb keeps animating and reaches the finger at the end.
                        if (isThumbIntervalAnimationRun) {
                            mToThumbCenterX = curTouchX
                        } else {
                            mPreThumbCenterX = curTouchX
                            mThumbCenterX = mPreThumbCenterX
                            mProgress = calculateProgress(mThumbCenterX)
                            if (onProgressChangedListener != null) {
                                onProgressChangedListener!!.onProgressChanged(
                                    this@OSSeekbar,
                                    getProgress(),
                                    progressFloat,
                                    true
                                )
                            }
                            invalidate()
                        }
                    } else {
                        // A press off the thumb animates to the finger over 200ms; after this
                        // isTouchMove is true, so later moves follow directly.
                        startThumbIntervalAnimationHios(mThumbCenterX, curTouchX, 200, false)
                    }
                    isTouchMove = true
                    onProgressVibrate(curTouchX)
                }
            }
        }
    }

    /**
     * Slide seek bar
     * 绘制非hioe下，滑块流畅滑动
     *
     * @param event
     */
    private fun onMoveNoHIOS(event: MotionEvent) {
        // Non-HiOS move: the first move only grows the capsule and records positions; later moves
        // stretch and move it through the TrackAnimators.
        if (isThumbOnDragging) {
            if (!isEnterActionMove) {
                startThumbScalAnimator(1f, mMaxThumbInScal)
                mTouchThumbX = event.x
                mPreThumbCenterX = mThumbCenterX
            } else {
                val curTouchX = calThumbCxWhenSeekStepSection(event.x)
                mTouchXMove = Math.abs((curTouchX - mTouchXDown).toDouble()).toFloat()
                // A move counts only if it shifted over 1dp since the last accepted position and
                // the gesture has either travelled over 1dp from the down point or is already a
                // drag.
                if (Math.abs((curTouchX - mPreThumbCenterX).toDouble()) >= dp2px(1)
                    && (mTouchXMove > dp2px(1) || isTouchMove)
                ) {
                    if (isTouchMove || isTouchOnThumb) { //拖动
                        var toThumbHalfLen: Float
                        // Stretch grows with the distance since the previous move; distances under
                        // 1dp count as 0. Example: 5px moved with a 12px resting half width gives
                        // 12 + 5 * 1.3 = 18.5px, capped at the maximum.
                        val touchThumbMoveDistance = Math.abs((curTouchX - mTouchThumbX).toDouble()).toFloat()
                        val finalTouchThumbMoveDistance = if (touchThumbMoveDistance < dp2px(1)) 0f else touchThumbMoveDistance
                        toThumbHalfLen =
                            mSourceThumbInHalfWidth + finalTouchThumbMoveDistance * 1.3f
                        mThumbScalType = THUMB_SCAL_TYPE_CENTER
                        toThumbHalfLen =
                            if (toThumbHalfLen > mMaxThumbInHalfWidth) mMaxThumbInHalfWidth else toThumbHalfLen
                        if (isThumbIntervalAnimationRun) {
                            mToThumbCenterX = curTouchX
                            mToThumbHalfLen = toThumbHalfLen
                        } else {
                            // An invalidate is needed only when the center tracker is idle;
                            // otherwise drawNonHIOS is already requesting frames for itself.
                            val tracInvalidateKind = !mThumbCenterXTrackAnimator.mAlive&& (!mThumbWidthTrackAnimator.mAlive||isHiOSStyle)
                            startThumbWidthTrackAnimator(mCurrentThumbInHalfWidth, toThumbHalfLen)
                            startThumbCenterXTrackAnimator(mThumbCenterX, curTouchX)
                            if (tracInvalidateKind) {
                                invalidate()
                            }
                        }
                    } else { //未拖动滑块时，用动画移动到触摸位置
                        startThumbIntervalAnimation(mThumbCenterX, curTouchX, 250)
                    }
                    mPreThumbCenterX = curTouchX
                    isTouchMove = true
                    onProgressVibrate(curTouchX)
                } else if (!isThumbIntervalAnimationRun && mCurrentThumbInHalfWidth != mSourceThumbInHalfWidth) {
                    val isInvalidate = !(mThumbCenterXTrackAnimator.mAlive
                            || mThumbWidthTrackAnimator.mAlive)
                    startThumbWidthTrackAnimator(mCurrentThumbInHalfWidth, mSourceThumbInHalfWidth)
                    if (isInvalidate) {
                        invalidate()
                    }
                }
                mTouchThumbX = curTouchX
            }
        } else {
            // Not dragging: the capsule is eased back once, and the target check prevents
            // restarting the tracker on every move.
            if (mCurrentThumbInHalfWidth != mSourceThumbInHalfWidth) {
                if (mThumbWidthTrackAnimator.getTargValue() != mSourceThumbInHalfWidth) {
                    startThumbWidthTrackAnimator(
                        mCurrentThumbInHalfWidth,
                        mSourceThumbInHalfWidth
                    )
                    invalidate()
                }
            }
        }
    }

    /**
     * 显示中间点时，进度到达中间点则震动
     *
     * @param curTouchX 范围【mLeft，mRight】
     */
    private fun onProgressVibrate(curTouchX: Float) {
        // Vibrates when the integer progress reaches the middle value from a different value.
        // Example: 49.7 truncates to 49, then 50.2 to 50 fires, and a later 50.6 to 50 does not.
        if (!mShowMiddlePoint) { //没开启就不震动
            return
        }
        val progress = calculateProgress(curTouchX).toInt()
        if (progress == mShowMiddlePointPercent && progress != mCalculateVibrateProgress) {
            onVibrate()
            CoroutineScopeFactory.v(TAG, "onProgressVibrate: vibrate calculateProgress = $progress")
        }
        mCalculateVibrateProgress = progress
    }


    /**
     * Schedules one vibration 50ms later only when vibration is allowed, the device flags are set,
     * the view has a Handler and the API level is Q or higher; hasCallbacks prevents a second one
     * being queued.
     */
    private fun onVibrate() {
        if (!mVibrateAble) {
            CoroutineScopeFactory.v(null, "vibrate Able is false")
            return
        }
        if (Utils.IS_4D_VIBRATE_OPT_SUPPORT && handler != null) {
            if (Utils.IS_AFTER_1610 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !handler.hasCallbacks(mVibrateRunnable)
            ) {
                handler.postDelayed(mVibrateRunnable, 50)
            }
        }
    }

    /**
     * Runs on the view's Handler after the delay and passes a fixed effect name to
     * VibrateUtils.vibrateV2.
     */
    private val mVibrateRunnable =
        Runnable {
            VibrateUtils.vibrateV2(
                mContext,
                "Cam_mode_sw.he"
            )
        }

    private var isTouchOnThumb = false
    private var isTouchMove = false

    /**
     * HIOS时，离开滑动关联代码
     *
     * @param event
     */
    private fun onUpOrCancelHIOS(event: MotionEvent) {
        // HiOS release: the thumb animates from its current center to the clamped release
        // position, growing back to full size as the track thins.
        val curTouchX = calThumbCxWhenSeekStepSection(event.x)

        //修改滑块大小
        var tempX=curTouchX
        // Without a thumb, releasing at either end targets half a thumb beyond it, matching the
        // end positions drawHIOS uses at rest.
        if (isNoThumb && tempX== mLeft){ //hios 去掉滑块，两端的end边界
            tempX -= mThumbHalfWidth/2
        }
        if (isNoThumb && tempX== mRight){ //hios 去掉滑块，两端的end边界
            tempX += mThumbHalfWidth/2
        }
        //制造滑块变大 跳动
        onProgressVibrate(tempX)
        // A release that began on the thumb settles in 200ms; one that began elsewhere uses 250ms.
        startThumbIntervalAnimationHios(
            mThumbCenterX,
            tempX,
            if (isTouchOnThumb)
                THUMB_INTER_TRAN_ON_THUMB_DURATION_HIOS.toLong()
            else THUMB_INTER_TRAN_DURATION_HIOS.toLong()
        )
    }

    /**
     * 非HIOS时，离开滑动关联代码
     *
     * @param event
     */
    private fun onUpOrCancelNoHIOS(event: MotionEvent) {
        // Stops both drag trackers and snaps them to their targets, so no frame-stepped motion
        // continues after release.
        mThumbWidthTrackAnimator.mAlive = false
        mThumbWidthTrackAnimator.mAniValue = mThumbWidthTrackAnimator.mTargValue
        mThumbCenterXTrackAnimator.mAlive = false
        mThumbCenterXTrackAnimator.mAniValue = mThumbCenterXTrackAnimator.mTargValue
        val curTouchX = calThumbCxWhenSeekStepSection(event.x)
        if (isEnterActionMove && !isHiOSStyle) {
            // The capsule scale animates back to 1; if an interval animation is running it is
            // retargeted to the resting width, otherwise the width animator shrinks it.
            startThumbScalAnimator(mCurrentThumbInScal, 1f)
            val dotIntervalRun = isThumbIntervalAnimationRun
            if (dotIntervalRun) {
                mToThumbHalfLen = mSourceThumbInHalfWidth
            }
            if (!dotIntervalRun && mCurrentThumbInHalfWidth != mSourceThumbInHalfWidth) {
                startThumbWidthAnimator(
                    mCurrentThumbInHalfWidth, mSourceThumbInHalfWidth
                )
            }
        }
        // The thumb settles on the release position; a small correction of under 6dp during a
        // running interval animation only moves its destination instead of restarting it.
        if (mThumbCenterX != curTouchX) { //非hios 抬起停靠
            //动画进行中且距离较近时只更新目标位置，否则重新开始移动动画
            if (isEnterActionMove && isThumbIntervalAnimationRun && Math.abs((mPreThumbCenterX - curTouchX).toDouble()) < dp2px(6)) {
                mToThumbCenterX = curTouchX
            } else {
                startThumbIntervalAnimation(mThumbCenterX, curTouchX, 250)
            }
            onProgressVibrate(curTouchX)
        }
        // Stores the release position as the last thumb center for the next gesture.
        mPreThumbCenterX = curTouchX
    }

    /**
     * Gets thumb half size on touch down
     * 滑块 在响应down 半径
     *
     * @return
     */
    private val thumbHalfSizeOnTouchDown: Float
        /**
         * Hit radius for a press on the thumb: the resting inner half width in the HiOS look,
         * otherwise the fully scaled inner half width plus the scaled ring, e.g. 4dp * 1.25 + 3dp
         * = 8dp with defaults.
         */
        private get() = if (isHiOSStyle) {
            mSourceThumbInHalfWidth
        } else {
            mSourceThumbInHalfWidth * mMaxThumbInScal + mThumbStokeWidth * mMaxThumbStokeScal
        }


    /**
     * Callbacks for value changes, with fromUser true for drags and animations and false for
     * setProgress and config, and for start and stop of touch tracking.
     */
    interface OnProgressChangedListener {
        /**
         * 进度变化回调
         *
         * @param seekBar                  seek bar
         * @param progress                 the progress
         * @param progressFloat            the progress float
         * @param fromUser                 the from user
         */
        fun onProgressChanged(
            seekBar: OSSeekbar?,
            progress: Int,
            progressFloat: Float,
            fromUser: Boolean,
        )

        /**
         * On start tracking touch
         *
         * @param seekBar seek bar
         */
        fun onStartTrackingTouch(seekBar: OSSeekbar?)

        /**
         * On stop tracking touch
         *
         * @param seekBar seek bar
         */
        fun onStopTrackingTouch(seekBar: OSSeekbar?)
    }



    /**
     * Collects settings for one OSSeekbar, filling theme defaults in init; build() applies them
     * through config() if the view is still reachable through the weak reference.
     */
    class OSSeekBarBuilder (val osWideSeekbarNew: OSSeekbar?) {
        private var osSectionSeekbarWeakReference: WeakReference<OSSeekbar>? = null

        var min = 0f
        var max = 0f
        var progress = 0f
        var trackWidth = 0
        var secondTrackWidth = 0
        var trackWidthMax = 0
        var trackColor = 0
        var secondTrackColor = 0
        var thumbOutColor = 0
        var thumbInsideColor = 0
        var thumbInWidth = 0
        var thumbOutWidth = 0
        var thumbInMaxWidth = 0
        var thumbInMaxScal = 0f
        var thumbOutMaxScal = 0f
        var thumbHeightHios = 0f
        var thumbInsideUnAbleColorHios = 0
        var secondTrackColorDisable = 0
        var thumbOutColorDisable = 0
        var thumbInsideColorDisable = 0
        var dotsSize = 0
        var dotsColor = 0
        var dotsSelectedColor = 0
        var dotsSelectedColorDisable = 0

        @DrawableRes
        var leftIcon = 0

        @DrawableRes
        var rightIcon = 0
        var showMiddlePoint = false

        /**
         * With a null view every field keeps its zero default and no reference is stored;
         * otherwise sizes and colors come from theme attributes with dp or color fallbacks.
         */
        init {
            if (osWideSeekbarNew != null) {
                osSectionSeekbarWeakReference = WeakReference(osWideSeekbarNew)
                min = 0f
                max = 100f
                progress = 0f
                trackWidth = Utils.getAttrDimen(
                    R.attr.os_seekbar_track_width, dp2px(3),
                    osWideSeekbarNew.mContext
                )
                secondTrackWidth = Utils.getAttrDimen(
                    R.attr.os_seekbar_second_track_width, dp2px(3),
                    osWideSeekbarNew.mContext
                )
                trackWidthMax = Utils.getAttrDimen(
                    R.attr.os_seekbar_t_track_width, dp2px(3),
                    osWideSeekbarNew.mContext
                )
                trackColor = Utils.getAttrColor(
                    osWideSeekbarNew.mContext, R.attr.os_fill_weaker,
                    R.color.os_fill_weaker_hios
                )
                secondTrackColor = Utils.getAttrColor(
                    osWideSeekbarNew.mContext, R.attr.os_platform_basic_color,
                    R.color.os_platform_basic_color_hios
                )
                thumbOutColor = Utils.getAttrColor(
                    osWideSeekbarNew.mContext, R.attr.os_platform_basic_color,
                    R.color.os_platform_basic_color_hios
                )
                thumbInsideColor = Utils.getAttrColor(
                    osWideSeekbarNew.mContext,
                    R.attr.os_seekbar_section_thumb_in_color, R.color.os_color_white100
                )
                thumbInWidth = Utils.getAttrDimen(
                    R.attr.os_seekbar_thumb_in_width, dp2px(8),
                    osWideSeekbarNew.mContext
                )
                thumbOutWidth = Utils.getAttrDimen(
                    R.attr.os_seekbar_thumb_out_width, dp2px(14),
                    osWideSeekbarNew.mContext
                )
                // Maximum stretched inner width, 20dp, is fixed rather than themed.
                thumbInMaxWidth = dp2px(20)
                // Default drag scales: inner capsule to 1.25 and outer ring to 1.142857; these
                // give the ring scale of about 1 computed in config.
                thumbInMaxScal = 1.25f
                thumbOutMaxScal = 1.142857f
                secondTrackColorDisable = Utils.getAttrColor(
                    osWideSeekbarNew.mContext,
                    R.attr.os_grayfill_base, R.color.os_grayfill_base_hios
                )
                // When disabled, the thumb's outer color matches the disabled filled track.
                thumbOutColorDisable = secondTrackColorDisable
                thumbInsideColorDisable = Utils.getAttrColor(
                    osWideSeekbarNew.mContext,
                    R.attr.os_seekbar_thumb_in_disable_color, R.color.os_layer_low_hios
                )
                initExtraHiosParams(osWideSeekbarNew)
                dotsSize = Utils.getAttrDimen(
                    R.attr.os_seekbar_section_dot_size, dp2px(6),
                    osWideSeekbarNew.mContext
                )
                dotsColor = Utils.getAttrColor(
                    osWideSeekbarNew.mContext, R.attr.os_grayfill_strong,
                    R.color.os_grayfill_strong_hios
                )
                // Selected dot color is a fixed white tone under HiOS and the theme's basic color
                // otherwise.
                dotsSelectedColor = if (Utils.IS_HIOS) {
                    osWideSeekbarNew.mContext.resources
                        .getColor(R.color.os_color_white30, osWideSeekbarNew.mContext.theme)
                } else {
                    osWideSeekbarNew.thumbOutColor()
                }
                dotsSelectedColorDisable = Utils.getAttrColor(
                    osWideSeekbarNew.mContext,
                    R.attr.os_seekbar_section_dot_disable_color, R.color.os_grayfill_strong_hios
                )
            }
        }

        /**
         * Does nothing if the view has been collected; otherwise copies the settings into it.
         */
        fun build() {
            val osSectionSeekbar = osSectionSeekbarWeakReference!!
                .get()
            osSectionSeekbar?.config(this)
        }

        /**
         * Init os section seekbar builder
         * hios模式 参数赋值
         *
         * @return
         */
        fun initHiOS(): OSSeekBarBuilder {
            // Re-reads sizes and colors through a ContextThemeWrapper with the HiOS theme, so the
            // HiOS values apply whatever the app theme is; drag scales and dot settings keep the
            // values from init.
            if (osWideSeekbarNew != null) {
                osSectionSeekbarWeakReference = WeakReference(osWideSeekbarNew)
                min = 0f
                max = 100f
                progress = 0f
                val context =
                    ContextThemeWrapper(
                        osWideSeekbarNew.mContext,
                        R.style.OS_Theme_Material_hios
                    )
                trackWidth =
                    Utils.getAttrDimen(R.attr.os_seekbar_track_width, dp2px(3), context)
                secondTrackWidth =
                    Utils.getAttrDimen(R.attr.os_seekbar_second_track_width, dp2px(3), context)
                trackWidthMax =
                    Utils.getAttrDimen(R.attr.os_seekbar_t_track_width, dp2px(3), context)
                trackColor = Utils.getAttrColor(
                    R.attr.os_fill_weaker,
                    context.getColor(R.color.os_fill_weaker_hios),
                    context
                )
                secondTrackColor = Utils.getAttrColor(
                    R.attr.os_platform_basic_color,
                    context.getColor(R.color.os_platform_basic_color_hios),
                    context
                )
                thumbOutColor = Utils.getAttrColor(
                    R.attr.os_platform_basic_color,
                    context.getColor(R.color.os_platform_basic_color_hios),
                    context
                )
                thumbInsideColor = Utils.getAttrColor(
                    R.attr.os_seekbar_section_thumb_in_color,
                    context.getColor(
                        R.color.os_color_white100
                    ),
                    context
                )
                thumbInWidth =
                    Utils.getAttrDimen(R.attr.os_seekbar_thumb_in_width, dp2px(8), context)
                thumbOutWidth =
                    Utils.getAttrDimen(R.attr.os_seekbar_thumb_out_width, dp2px(14), context)
                thumbInMaxWidth = dp2px(20)
                secondTrackColorDisable =
                    Utils.getAttrColor(
                        R.attr.os_grayfill_base,
                        context.getColor(R.color.os_grayfill_base_hios), context
                    )
                thumbOutColorDisable = secondTrackColorDisable
                thumbInsideColorDisable = Utils.getAttrColor(
                    R.attr.os_seekbar_thumb_in_disable_color,
                    context.getColor(
                        R.color.os_layer_low_hios
                    ),
                    context
                )
            }
            return this
        }

        private fun initExtraHiosParams(osWideSeekbarNew: OSSeekbar) {
            thumbHeightHios =
                osWideSeekbarNew.context.resources.getDimensionPixelOffset(R.dimen.os_dimen_seekbar_thumb_out_width_hios)
                    .toFloat()
        }

        /**
         * Setting min also moves progress to it, so call progress() after min() when both are set.
         */
        fun min(min: Float): OSSeekBarBuilder {
            this.min = min
            progress = min
            return this
        }

        fun max(max: Float): OSSeekBarBuilder {
            this.max = max
            return this
        }

        fun progress(progress: Float): OSSeekBarBuilder {
            this.progress = progress
            return this
        }

        /**
         * Track widths are given in dp and converted here, while the thumb width setters below
         * take pixel values as given.
         */
        fun trackWidth(dp: Int): OSSeekBarBuilder {
            trackWidth = dp2px(dp)
            return this
        }

        fun secondTrackWidth(dp: Int): OSSeekBarBuilder {
            secondTrackWidth = dp2px(dp)
            return this
        }

        fun trackColor(color: Int): OSSeekBarBuilder {
            trackColor = color
            return this
        }

        fun secondTrackColor(color: Int): OSSeekBarBuilder {
            secondTrackColor = color
            return this
        }

        fun thumbInColor(inColor: Int): OSSeekBarBuilder {
            thumbInsideColor = inColor
            return this
        }

        fun thumbOutColor(outColor: Int): OSSeekBarBuilder {
            thumbOutColor = outColor
            return this
        }

        fun thumbInWidth(width: Int): OSSeekBarBuilder {
            thumbInWidth = width
            return this
        }

        fun thumbOutWidth(width: Int): OSSeekBarBuilder {
            thumbOutWidth = width
            return this
        }

        fun thumbInMaxWidth(width: Int): OSSeekBarBuilder {
            thumbInMaxWidth = width
            return this
        }

        /**
         * Scale setters take Int and convert, so only whole-number scales can be set through them.
         */
        fun thumbInMaxScal(scal: Int): OSSeekBarBuilder {
            thumbInMaxScal = scal.toFloat()
            return this
        }

        fun thumbOutMaxScal(scal: Int): OSSeekBarBuilder {
            thumbOutMaxScal = scal.toFloat()
            return this
        }

        fun secondTrackColorDisable(secondTrackColorDisable: Int): OSSeekBarBuilder {
            this.secondTrackColorDisable = secondTrackColorDisable
            return this
        }

        fun thumbOutColorDisable(thumbOutColorDisable: Int): OSSeekBarBuilder {
            this.thumbOutColorDisable = thumbOutColorDisable
            return this
        }

        fun thumbInsideColorDisable(thumbInsideColorDisable: Int): OSSeekBarBuilder {
            this.thumbInsideColorDisable = thumbInsideColorDisable
            return this
        }

        fun dotSize(dotSize: Int): OSSeekBarBuilder {
            this.dotsSize = dotSize
            return this
        }

        fun leftIcon(@DrawableRes drawableRes: Int): OSSeekBarBuilder {
            leftIcon = drawableRes
            return this
        }

        fun rightIcon(@DrawableRes drawableRes: Int): OSSeekBarBuilder {
            rightIcon = drawableRes
            return this
        }

        /**
         * 设置滑块高度 Hios 新增逻辑
         *
         * @param thumbHeightHios
         * @return
         */
        fun thumbHeightHios(thumbHeightHios: Float): OSSeekBarBuilder {
            this.thumbHeightHios = thumbHeightHios
            return this
        }

        /**
         * 是否展示微调的点
         *
         * @param showMiddlePoint
         * @return
         */
        fun showMiddlePoint(showMiddlePoint: Boolean): OSSeekBarBuilder {
            this.showMiddlePoint = showMiddlePoint
            return this
        }

        //阴影相关配置，空实现
        fun thumbHalfWidthHios(thumbHalfWidthHios: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowColorAlphaMin(thumbShadowColorAlphaMin: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowColorAlphaMax(thumbShadowColorAlphaMax: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowColor(thumbShadowColor: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowDyMin(thumbShadowDyMin: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowDyMax(thumbShadowDyMax: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowRadiusHiosMin(thumbShadowRadiusHiosMin: Int): OSSeekBarBuilder {
            return this
        }

        fun thumbShadowRadiusHiosMax(thumbShadowRadiusHiosMax: Int): OSSeekBarBuilder {
            return this
        }

    }


    companion object {
        private val TAG = "OSSeekbar"

        private const val KEY_PROGRESS = "progress"
        private const val KEY_STATE_INSTANCE = "save_instance"

        /**
         * Capsule stretch modes for drawNonHIOS; the field's initial 0 selects LEFT.
         */
        private const val THUMB_SCAL_TYPE_LEFT = 0
        private const val THUMB_SCAL_TYPE_CENTER = 1
        private const val THUMB_SCAL_TYPE_RIGHT = 2
        private const val THUMB_INTER_TRANSLATION_DURATION = 250


        //HIOS相关处理
        private const val THUMB_INTER_TRAN_ON_THUMB_DURATION_HIOS = 200
        /**
         * Release duration in the HiOS look when the press did not start on the thumb; a press on
         * the thumb uses the 200ms constant.
         */
        private const val THUMB_INTER_TRAN_DURATION_HIOS = 250
        private const val TRACK_DEFAULT_HEIGHT_HIOS = 4

        //HIOS相关处理
        private const val MIN_HEIGHT_HIOS = 30 //HIOS最小高度
        /**
         * Minimum non-HiOS height in dp; getMinHeight converts it with the view's context.
         */
        private const val MIN_HEIGHT_NO_HIOS = 20

        //额外的边距
        private const val EXTRA_PADDING = 8

        /**
         * Converts with the system display metrics rather than the view's context and truncates,
         * e.g. 3dp at density 2.75 gives 8.25 and returns 8.
         */
        fun dp2px(dp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }





        /**
         * Same conversion for sp, using the system font scale, truncated to an Int.
         */
        fun sp2px(sp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }

    }
}
