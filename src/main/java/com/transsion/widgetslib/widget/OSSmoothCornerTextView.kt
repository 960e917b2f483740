/*
 * A text view counterpart of the smooth-corner edit view. The init block sets horizontal padding,
 * a corner radius and a fill colour. The first onLayout builds an OsSmoothCornerDrawable through
 * its no-argument constructor, fills in the rectangle, radius and an anti-aliased fill paint by
 * hand, then installs it as the background.
 */
package com.transsion.widgetslib.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.syretro.nebula.R
import com.transsion.hubsdk.api.graphics.TranCanvas
import com.transsion.widgetslib.drawable.OsSmoothCornerDrawable
import com.transsion.widgetslib.util.Utils

class OSSmoothCornerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mCorner: Float = 0f
    private var mFillColor = 0

    private var osSmoothCornerDrawable: OsSmoothCornerDrawable? = null


    init {
        val paddingLeft = Utils.getAttrDimen(R.attr.osSearchBarEditLeft, R.dimen.os_search_bar_edit_left_hios, context)
        val paddingRight = context.resources.getDimension(R.dimen.os_search_bar_text_padding_end_with_del_icon).toInt()
        // Top and bottom padding are zero.
        setPadding(paddingLeft, 0, paddingRight, 0)
        mCorner = context.resources.getDimension(R.dimen.os_radius_xxxl)
        mFillColor = Utils.getAttrColor(R.attr.os_fill_weakest, context.getColor(R.color.os_fill_weakest_hios), context)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the first layout creates the drawable, sized to the view as laid out then; later
        // layouts keep it.
        if (osSmoothCornerDrawable == null) {
            val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val fillC = mFillColor
            val radius = mCorner
            val drawable = OsSmoothCornerDrawable()
            Color.parseColor("#FE945F")
            drawable.rectF = rectF
            drawable.mRadius = radius
            // An anti-aliased fill paint in the resolved colour, as in the edit view.
            drawable.mPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = fillC
            }
            // A canvas helper is attached only when the drawable lacks one, so one it made itself
            // is kept.
            if (drawable.mCanvas == null) {
                drawable.mCanvas = TranCanvas()
            }
            osSmoothCornerDrawable = drawable
            background = drawable
        }
    }
}
