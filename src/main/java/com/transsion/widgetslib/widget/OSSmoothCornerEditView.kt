/*
 * A search-style auto-complete field that paints its own rounded fill. The init block resolves a
 * corner radius, a fill colour and horizontal padding into fields. The first onLayout turns those
 * fields into an OsSmoothCornerDrawable that covers the whole view and sets it as the background.
 */
package com.transsion.widgetslib.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.syretro.nebula.R
import com.transsion.widgetslib.drawable.OsSmoothCornerDrawable
import com.transsion.widgetslib.util.Utils

class OSSmoothCornerEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    private var mSmoothness: Float = 0.6f
    private var mCorner: Float = 0f
    private var mFillColor = 0

    private var mOsSmoothCornerDrawable: OsSmoothCornerDrawable? = null

    init {
        mCorner = context.resources.getDimension(R.dimen.os_radius_xxxl)
        mFillColor = Utils.getAttrColor(R.attr.os_fill_weakest, context.getColor(R.color.os_fill_weakest_hios), context)

        val paddingLeft = Utils.getAttrDimen(R.attr.osSearchBarEditLeft, R.dimen.os_search_bar_edit_left_hios, context)
        val paddingRight = context.resources.getDimension(R.dimen.os_search_bar_text_padding_end_with_del_icon).toInt()
        // Top and bottom padding are zero; only the horizontal insets come from resources.
        setPadding(paddingLeft, 0, paddingRight, 0)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Built on the first layout pass, when width and height are known; later passes find it
        // set and leave the background and its rectangle as they were.
        if (mOsSmoothCornerDrawable == null) {
            val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // The drawable draws with its own paint in the fill colour.
            val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = mFillColor
                style = Paint.Style.FILL
            }
            mOsSmoothCornerDrawable = OsSmoothCornerDrawable(rectF, mCorner, fillPaint)
            background = mOsSmoothCornerDrawable
        }
    }

}
