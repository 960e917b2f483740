/*
 * Inflates a two-button layout into a FrameLayout, reads styled attributes into fields, and then
 * copies them onto the top and bottom buttons. The init block's order matters: inflation must come
 * before the findViewById lookups in initView, and initProperty must run before initView so the
 * fields already hold the attribute values. Clicks on either button go to whichever listener is
 * set at the time of the click, so listeners can be assigned after construction. Showing or hiding
 * the bottom button re-runs drawViewPosition, which switches the top button's bottom margin
 * between a fixed 30 and the margin the layout first gave it.
 */
package com.syretro.nebula.librarybase.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import com.syretro.nebula.R
import com.syretro.nebula.main.devicesmanager.R.styleable

/**
 * 2个Button
 */
class TwoButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mTopText: String? = null
    private var mBottomText: String? = null
    private var mTopBtnClickListener: OnTopBtnClickListener? = null
    private var mBottomClickListener: OnBottomClickListener? = null
    private lateinit var btn_top: AppCompatButton
    private lateinit var btn_bottom: AppCompatButton
    private lateinit var con_root: ConstraintLayout
    private var mTopTextColor = 0
    private var mBottomTextColor = 0
    private var isShowBottomBtn = true
    private var mTopBtnEnable = true
    private var mBottomBtnEnable = true
    private var mTopBtnBackGround: Drawable? = null
    private var mBottomBtnBackGround: Drawable? = null
    /**
     * Bottom margin the inflated layout gave the top button. It is captured once in initView and
     * restored whenever the bottom button is hidden.
     */
    private var mTopBtnBottomMargin = 0

    fun interface OnTopBtnClickListener {
        fun onClick(view: View?)
    }

    interface OnBottomClickListener {
        fun onClick(view: View?)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_two_button, this)
        initProperty(context, attrs)
        initView()
    }

    /**
     * Clones the root constraints, changes only the top button's bottom margin, and applies them
     * back. A visible bottom button gives a margin of 30, and a hidden or gone one restores the
     * captured original. Cloning first keeps every other constraint as it was.
     */
    private fun drawViewPosition() {
        val set = ConstraintSet()
        set.clone(con_root)
        if (btn_bottom.visibility == View.VISIBLE) {
            set.setMargin(R.id.btn_top, ConstraintSet.BOTTOM, 30)
        } else {
            set.setMargin(R.id.btn_top, ConstraintSet.BOTTOM, mTopBtnBottomMargin)
        }
        set.applyTo(con_root)
    }

    private fun initProperty(context: Context, attrs: AttributeSet?) {
        // The index arguments below address entries of the twoButton styleable. Missing attributes
        // fall back to null text and drawables, white and primary_39F colors, and true for the
        // visibility and enabled flags.
        val typedArray = context.obtainStyledAttributes(attrs, styleable.twoButton)
        mTopText = typedArray.getString(8)
        mBottomText = typedArray.getString(2)
        mTopTextColor = typedArray.getColor(
            9, context.getColor(android.R.color.white)
        )
        mBottomTextColor = typedArray.getColor(
            3, context.getColor(R.color.primary_39F)
        )
        isShowBottomBtn = typedArray.getBoolean(5, true)
        mTopBtnBackGround = typedArray.getDrawable(6)
        mBottomBtnBackGround = typedArray.getDrawable(0)
        mTopBtnEnable = typedArray.getBoolean(7, true)
        mBottomBtnEnable = typedArray.getBoolean(1, true)
        // Recycling releases the TypedArray, so no attribute may be read after this line.
        typedArray.recycle()
    }

    private fun initView() {
        btn_top = findViewById<AppCompatButton>(R.id.btn_top)
        btn_bottom = findViewById<AppCompatButton>(R.id.btn_bottom)
        con_root = findViewById<ConstraintLayout>(R.id.con_root)

        btn_top.text = mTopText
        btn_top.setTextColor(mTopTextColor)
        // A null drawable leaves the layout's own background in place.
        mTopBtnBackGround?.let { btn_top.background = it }
        btn_top.isEnabled = mTopBtnEnable

        btn_bottom.text = mBottomText
        btn_bottom.setTextColor(mBottomTextColor)
        btn_bottom.isEnabled = mBottomBtnEnable
        mBottomBtnBackGround?.let { btn_bottom.background = it }

        // The listener field is read at click time, so a click does nothing while the listener is
        // null.
        btn_top.setOnClickListener { view -> mTopBtnClickListener?.onClick(view) }
        btn_bottom.setOnClickListener { view -> mBottomClickListener?.onClick(view) }
        btn_bottom.visibility = if (isShowBottomBtn) View.VISIBLE else View.GONE

        // This is read before drawViewPosition changes the margin, so it holds the layout's value
        // rather than 30.
        mTopBtnBottomMargin = (btn_top.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
        drawViewPosition()
    }

    fun setShowBottom(isShowBottomBtn: Boolean) {
        this.isShowBottomBtn = isShowBottomBtn
        btn_bottom.visibility = if (isShowBottomBtn) View.VISIBLE else View.GONE
        drawViewPosition()
    }

    fun setTopText(mTopText: String) {
        this.mTopText = mTopText
        btn_top.text = mTopText
    }

    fun setBottomText(mBottomText: String) {
        this.mBottomText = mBottomText
        btn_bottom.text = mBottomText
    }

    fun setTopBtnEnable(topBtnEnable: Boolean) {
        mTopBtnEnable = topBtnEnable
        btn_top.isEnabled = topBtnEnable
    }

    fun setBottomBtnEnable(bottomBtnEnable: Boolean) {
        mBottomBtnEnable = bottomBtnEnable
        btn_bottom.isEnabled = bottomBtnEnable
    }

    fun setOnTopBtnClick(topBtnClickListener: OnTopBtnClickListener?) {
        mTopBtnClickListener = topBtnClickListener
    }

    fun setOnBottomClick(bottomClickListener: OnBottomClickListener?) {
        mBottomClickListener = bottomClickListener
    }

    companion object {
        @JvmStatic
        @BindingAdapter("top_click")
        fun setOnTopClickListener(twoButtonView: TwoButtonView, click: () -> Unit) {
            // Replaces the click listener set in initView. Once this binding is applied, a top
            // click runs only the lambda and no longer reaches mTopBtnClickListener.
            twoButtonView.findViewById<AppCompatButton>(R.id.btn_top).setOnClickListener { click.invoke() }
        }
    }
}
