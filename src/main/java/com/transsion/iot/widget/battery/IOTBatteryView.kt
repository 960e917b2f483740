/*
 * Draws a battery icon whose fill bar shows a charge level from 0 to 100, on a frame bitmap, with
 * a charging icon on top while charging. The bar turns to the low-power color at 20 or below.
 * Vector drawables are turned into bitmaps in init, recycled on detach and rebuilt on re-attach.
 * onMeasure maps the view size onto a fixed 54-unit grid to build the target rectangles and sets
 * the flag that onDraw checks, so nothing is drawn before the first measure. Setting mPower or
 * mCharging posts a redraw, and layout direction, read once at construction, picks the frame
 * bitmap, the bar's moving edge and the icon position.
 */
package com.transsion.iot.widget.battery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.syretro.nebula.R

class IOTBatteryView(context: Context, attrs: AttributeSet) :
    View(context, attrs) {

    //电量和充电状态
    // 设置电量并刷新
    var mPower = 0
        set(value) {
            // Clamps to 0..100 before scheduling a redraw, e.g. 150 stores 100 and -5 stores 0;
            // postInvalidate may be called off the UI thread.
            field = when {
                value < 0 -> 0
                value > 100 -> 100
                else -> value
            }
            postInvalidate()
        }

    // 设置充电状态并刷新
    var mCharging = false
        set(value) {
            field = value
            postInvalidate()
        }

    //画笔和位图资源
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mChargeIcon: Bitmap?
    private val mChargeIconRes: Int
    private var mLtrBg: Bitmap?
    private var mRtlBg: Bitmap?
    // Derived rather than copied in init, so it always names the current (reloaded after
    // re-attach) bitmap.
    private val mNormalBg: Bitmap?
        get() = if (mDirection == View.LAYOUT_DIRECTION_LTR) mLtrBg else mRtlBg

    //RTL支持（阿拉伯语靠右）
    @JvmField var mDirection: Int

    //绘制矩形
    private var mRectDst: RectF? = null //背景矩形
    private var mRectSrcCharge: Rect? = null //图标原始矩形
    private var mRectCharge: RectF? = null //图标显示矩形
    private var mRectSrcFrame: Rect? = null //背景原始矩形
    private var mRectPower: RectF? = null //电量条矩形

    //颜色
    private var mColorNormal: Int = context.getColor(R.color.color_14C764) // 普通电量颜色
    private var mColorLowPower: Int = context.getColor(R.color.color_FC4C3F) // 低电量颜色

    /**
     * The bar uses mColorLowPower at this value and below, since onDraw tests mPower >
     * LOW_POWER_LIMIT.
     */
    private val LOW_POWER_LIMIT = 20
    /**
     * False until the first onMeasure builds the rectangles; onDraw returns early while it is
     * false.
     */
    private var isRectsInitialized = false

    init {
        // 加载自定义属性
        val a = context.obtainStyledAttributes(attrs, R.styleable.IOTBatteryView)
        // The resource id is kept so onAttachedToWindow can rebuild the icon from the same source
        // after it was recycled.
        mChargeIconRes = a.getResourceId(R.styleable.IOTBatteryView_iot_battery_charge_icon, R.drawable.iot_ic_battery_in)
        mChargeIcon = getBitmapFromVectorDrawable(mChargeIconRes, context)
        mColorNormal = a.getColor(R.styleable.IOTBatteryView_iot_battery_color_normal, context.getColor(R.color.color_14C764))
        mColorLowPower = a.getColor(R.styleable.IOTBatteryView_iot_battery_color_lowpower, context.getColor(R.color.color_FC4C3F))
        a.recycle()

        // If the custom icon could not be turned into a bitmap, fall back to the default charge
        // icon.
        mChargeIcon = mChargeIcon ?: getBitmapFromVectorDrawable(R.drawable.iot_ic_battery_in, context)
        // RTL支持（阿拉伯语靠右）
        mDirection = context.resources.configuration.layoutDirection
        //加载背景图
        mLtrBg = getBitmapFromVectorDrawable(R.drawable.iot_ic_battery_frame, context)
        mRtlBg = getBitmapFromVectorDrawable(R.drawable.iot_ic_battery_frame_reverse, context)
        //没有使用dp作为显示尺寸单位，而是定义了一个画布的透明图层大小，再根据要显示的电池大小占据该画布的几分之几设置的【 mRectCharge/mRectSrcFrame/mRectPower】
    }

    companion object {
        @JvmStatic
        fun getBitmapFromVectorDrawable(drawableId: Int, context: Context?): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                val drawable = ContextCompat.getDrawable(context!!, drawableId)
                if (drawable != null) {
                    // 创建Bitmap并设置宽高
                    val intrinsicWidth = drawable.getIntrinsicWidth()
                    // Drawables with no intrinsic size, which report -1 or 0, become 100x100 pixel
                    // bitmaps.
                    val width = if (intrinsicWidth > 0) intrinsicWidth else 100
                    val intrinsicHeight = drawable.getIntrinsicHeight()
                    val height = if (intrinsicHeight > 0) intrinsicHeight else 100
                    val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // 将Drawable绘制到Bitmap上
                    val canvas = Canvas(newBitmap)
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
                    drawable.draw(canvas)
                    bitmap = newBitmap
                }
            } catch (e: Exception) {
                // Any failure, including the NullPointerException that a null context raises at
                // context!!, is logged and yields a null bitmap.
                Log.e("com.transsion.iot.widget.battery.IOTBatteryView", "Error creating bitmap from drawable", e)
            }
            return bitmap
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only recycled bitmaps are rebuilt, so the first attach after init keeps the bitmaps
        // loaded there.
        if (mLtrBg?.isRecycled == true) mLtrBg = getBitmapFromVectorDrawable(R.drawable.iot_ic_battery_frame, context)
        if (mRtlBg?.isRecycled == true) mRtlBg = getBitmapFromVectorDrawable(R.drawable.iot_ic_battery_frame_reverse, context)
        if (mChargeIcon?.isRecycled == true) mChargeIcon = getBitmapFromVectorDrawable(mChargeIconRes, context)
            ?: getBitmapFromVectorDrawable(R.drawable.iot_ic_battery_in, context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees bitmap memory on detach; drawing a recycled bitmap throws, which is why
        // onAttachedToWindow reloads them.
        mLtrBg?.recycle()
        mRtlBg?.recycle()
        mChargeIcon?.recycle()
    }

    // 绘制电池视图
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before the first measure or when power is 0, not even the frame.
        if (!isRectsInitialized || mPower <= 0) {
            return
        }
        Log.d("battery", "onDraw - power=$mPower, direction=$mDirection")
        val imgBg = if (mDirection == View.LAYOUT_DIRECTION_LTR) {
            mLtrBg
        } else {
            mRtlBg
        }
        // 绘制背景
        if (imgBg != null && mRectSrcFrame != null && mRectDst != null) {
            canvas.drawBitmap(imgBg, mRectSrcFrame, mRectDst!!, mPaint)
        }
        // 设置电量对应的颜色并绘制
        mPaint.setColor(if (mPower > LOW_POWER_LIMIT) mColorNormal else mColorLowPower)
        if (mRectPower != null) {
            // Works on a copy so the full-length bar kept in mRectPower stays intact for the next
            // draw.
            val mRectPowerClone = RectF(mRectPower!!)
            // Worked example with width 540 at power 50: LTR gives right = (19.3 + 5.4) * 10 = 247
            // and RTL gives left = (19.3 + 10.0) * 10 = 293; at power 100 they give 440 and 100,
            // the full bar edges set in onMeasure.
            if (mDirection == View.LAYOUT_DIRECTION_LTR) {
                //mRectPower是一个矩形，它的宽度是条形的总宽度，左侧是电量条的起点，右侧是电量条的终点;
                //这里的54.0f是自定义画布的尺寸， 38.6f是自定义的宽度尺寸
                mRectPowerClone.right =
                    (mPower * 38.6f / 100 + 5.4f) * width / 54.0f //LTR模式计算右边界，最大的时候是 right == 条的终点
            } else {
                mRectPowerClone.left = ((100 - mPower) * 38.6f / 100 + 10.0f) * width / 54.0f //RTL模式计算左边界，最大的时候是 left == 条的起点
            }
            canvas.drawRoundRect(mRectPowerClone, 2.4f, 2.4f, mPaint) // 绘制圆角矩形
        }
        // 如果正在充电，绘制充电图标
        if (mCharging && mChargeIcon != null && mRectSrcCharge != null && mRectCharge != null) {
            // Drawn last so the icon sits over both the frame and the bar.
            canvas.drawBitmap(
                mChargeIcon!!, mRectSrcCharge!!, mRectCharge!!, mPaint
            ) // 绘制充电图标
        }
    }

    // 测量视图
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 获取宽高
        val w = getDefaultSize(this.suggestedMinimumWidth, widthMeasureSpec)
        val h = getDefaultSize(this.suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)

        // 设置矩形位置
        mNormalBg?.let {
            // onDraw uses this source rect for whichever frame bitmap it draws.
            mRectSrcFrame = Rect(0, 0, it.width, it.height)
        }

        if (mChargeIcon != null) {
            mRectSrcCharge = Rect(0, 0, mChargeIcon!!.width, mChargeIcon!!.height)
        }
        //根据自适应尺寸和画面比例设置三个矩形：【mRectDst矩形/mRectPower矩形/mRectCharge矩形】
        mRectDst = RectF(0f, 0f, w.toFloat(), h.toFloat()).apply {
            // Each rectangle is a fraction of a 54-unit square, e.g. h = 108 puts the frame at y
            // 28..80 across the full width.
            top = (14 * h / 54.0f).toFloat()
            bottom = (40 * h / 54.0f).toFloat()
        }

        mRectPower = RectF().apply {
            top = (19 * h / 54.0f).toFloat()
            bottom = (35 * h / 54.0f).toFloat()
            // The bar spans 5.4..44 units in LTR and 10..48.6 in RTL; onDraw moves only the right
            // edge or the left edge respectively.
            if (mDirection == View.LAYOUT_DIRECTION_LTR) {
                left = (5.4f * w / 54.0f).toFloat()
                right = (44.0f * w / 54.0f).toFloat()
            } else {
                left = (10.0f * w / 54.0f).toFloat()
                right = (48.6f * w / 54.0f).toFloat()
            }
        }

        mRectCharge = RectF().apply {
            top = (10 * h / 54.0f).toFloat()
            bottom = (44 * h / 54.0f).toFloat()
            if (mDirection == View.LAYOUT_DIRECTION_LTR) {
                left = (13.0f * w / 54.0f).toFloat()
                right = (37.0f * w / 54.0f).toFloat()
            } else {
                left = (17.0f * w / 54.0f).toFloat()
                right = (41.0f * w / 54.0f).toFloat()
            }
        }

        // Set only after all rectangles are built, so onDraw never sees a partial set.
        isRectsInitialized = true
        Log.i("battery", "onMeasure - h:$h  w:$w")
        Log.i("battery", "mRectPower:$mRectPower")
    }
}
