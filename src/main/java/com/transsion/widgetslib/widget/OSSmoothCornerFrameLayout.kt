/*
 * A dialog container that draws a tinted dialog background. Where TranCanvas reports smooth cubic
 * corners, it clips itself to a smooth rounded rectangle both through its outline and on the
 * canvas. onMeasure can cap the height to the screen minus the dialog margins, but only once a
 * PromptController is attached. The spec height it ends with is saved in totalHeight, which draw
 * uses as the clip height, so measure must run before a meaningful draw. setFillColor only stores
 * the colour; draw applies it as the background tint.
 */
package com.transsion.widgetslib.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import com.syretro.nebula.R
import com.transsion.hubsdk.api.graphics.TranCanvas
import com.transsion.hubsdk.api.graphics.TranOutline
import com.transsion.widgetslib.dialog.PromptController
import com.transsion.widgetslib.util.Utils

class OSSmoothCornerFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var mCorner = 0f
    private var mFillColor = 0
    private val drawable: Drawable?
    private val mTranOutLine: TranOutline
    /**
     * Height from the last measure spec, not the measured height; zero until onMeasure runs.
     */
    private var totalHeight = 0
    var dialogController: PromptController? = null
    private var paint: Paint = Paint()
    private var mCanvas = TranCanvas()

    init {
        this.drawable = context.getDrawable(R.drawable.os_dialog_bg)
        mTranOutLine = TranOutline()
        mCorner = context.resources.getDimension(R.dimen.os_radius_xxl)
        mFillColor = context.getColor(R.color.os_altitude_secondary_color)
        drawable?.setTint(mFillColor)

        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = mFillColor
        }
        background = drawable
        // The outline spans the whole view with radius mCorner on every corner; when unsupported,
        // clipToOutline stays off.
        if (mCanvas != null && mCanvas.smoothcornerCubicEdgeEnabled()) {
            clipToOutline = true
            outlineProvider  = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    mTranOutLine.setSmoothRoundRect(outline, 0, 0, view.width, view.height, mCorner, TranOutline.CornerFlag.ALL)
                }
            }

        }

    }

    fun setFillColor(mFillColor: Int) {
        this.mFillColor = mFillColor
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if( mCanvas != null) {
            drawable?.setTint(mFillColor)
            if(mCanvas.smoothcornerCubicEdgeEnabled()) {
                mCanvas.clipRRect(canvas, 0f, 0f, this.width.toFloat(), totalHeight.toFloat(), mCorner, TranCanvas.CornerFlag.ALL)
            }
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // Operator precedence groups the test as: not a large screen, or a multi-window that is
        // neither embedded nor larger up-down; and also not second home, no input ability and
        // portrait.
        if (dialogController != null && Utils.IS_AFTER_1610) {
            val mContext = dialogController!!.mContext
            if ((!Utils.isLargeScreen(mContext) || Utils.isInMultiWindowMode(mContext)
                        && !Utils.isActivityEmbedded(mContext)
                        && !Utils.isLargerUpDownMultiWindowMode(
                    mContext
                )) && !Utils.isSecondHome(
                    mContext
                )
                && !dialogController!!.haveInputAbility()
                && mContext.resources.configuration.orientation
                == Configuration.ORIENTATION_PORTRAIT
            ) {
                // For example, heightPixels 2400 with margins 100 and 80 caps at 2220: a requested
                // 2300 becomes 2220, while 1500 passes through, and the spec mode is kept.
                val maxHeight = (context.resources.displayMetrics.heightPixels-
                        context.resources.getDimensionPixelSize(R.dimen.os_dialog_top_margin) -
                        context.resources.getDimensionPixelSize(R.dimen.os_dialog_bottom_margin))
                val adjustedHeight = View.MeasureSpec.getSize(heightMeasureSpec)
                val finalHeight = if (adjustedHeight > maxHeight) maxHeight else adjustedHeight
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    finalHeight,
                    View.MeasureSpec.getMode(heightMeasureSpec)
                )
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        totalHeight = View.MeasureSpec.getSize(heightMeasureSpec)
    }
}
