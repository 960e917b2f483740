/*
 * A list row made of a left label with an optional image, a right label with an optional image, an
 * update dot and a background, all inflated from one layout into this FrameLayout. Each public
 * property stores its value and then pushes it into the matching child view. The constructor reads
 * two text styles from XML attributes, finds the children, and applies the styles and the default
 * background. The companion's binding adapters let data-binding layouts set the same properties.
 */
package com.syretro.nebula.librarybase.widget

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.dp2px

class ItemView : FrameLayout {

    /**
     * Style resource ids for the two labels. initProperty always overwrites both before they are
     * applied, so the attribute value or initProperty's own fallback is the style that takes
     * effect.
     */
    private var mLeftTextStyle = R.style.text_45_massive_content_item_title
    private var mRightTextStyle = R.style.text_36_auxiliary

    /**
     * These children are assigned in the constructor after inflation. Every setter below writes
     * into them, so no setter may run before the constructor has assigned them.
     */
    private val item_root: RelativeLayout
    private val tv_left_text: TextView
    private val tv_right_text: TextView
    private val iv_update_dot: ImageView
    private val iv_left_img: ImageView
    private val iv_right: ImageView

    /**左侧文字*/
    var leftText: String? = null
        set(value) {
            field = value
            tv_left_text.text = value
        }

    /**右侧文字*/
    var rightText: String? = null
        set(value) {
            field = value
            tv_right_text.text = value
        }

    /**右侧文字颜色*/
    var rightTextColor = 0
        set(value) {
            field = value
            tv_right_text.setTextColor(value)
        }

    /**右侧文字行数*/
    var rightTextLines = 1
        set(value) {
            field = value
            tv_right_text.maxLines = value
            // Truncation is set together with the line limit, so text longer than the limit ends
            // in an ellipsis. For example, rightTextLines = 2 shows two lines and then cuts off.
            tv_right_text.ellipsize = TextUtils.TruncateAt.END
        }

    /**是否显示更新标识*/
    var showDot = false
        set(value) {
            field = value
            iv_update_dot.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**左侧图片*/
    var leftImgResDrawable: Drawable? = null
        set(value) {
            // Assigning any drawable, even null, also makes the left image visible through
            // showLeftImage's setter.
            showLeftImage = true
            field = value
            iv_left_img.setImageDrawable(value)
        }
    /**左侧图片是否显示*/
    var showLeftImage = false
        set(value) {
            field = value
            iv_left_img.visibility = if (value) VISIBLE else GONE
        }

    /**右侧图片*/
    var rightImgResDrawable: Drawable? = null
        set(value) {
            field = value
            iv_right.setImageDrawable(value)
            // Visibility is left to showRightImage. This call only changes the right text's end
            // margin, depending on whether a drawable is present.
            refreshRightTextMarginEnd()
        }

    /**是否显示右侧图片*/
    var showRightImage = false
        set(value) {
            field = value
            iv_right.visibility = if (value) View.VISIBLE else View.GONE
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this view as the root attaches the layout's views as children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_view_item_view, this)
        // This runs before setTextAppearance so that the styles read from XML attributes are the
        // ones applied.
        initProperty(context, attrs)
        item_root = findViewById(R.id.item_root)
        tv_left_text = findViewById(R.id.tv_left_text)
        tv_right_text = findViewById(R.id.tv_right_text)
        iv_update_dot = findViewById(R.id.iv_update_dot)
        iv_left_img = findViewById(R.id.iv_left_img)
        iv_right = findViewById(R.id.iv_right)
        tv_left_text.setTextAppearance(mLeftTextStyle)
        tv_right_text.setTextAppearance(mRightTextStyle)
        // This assignment goes through the setter, whose null branch installs the default selector
        // background.
        itemViewBackGround = null
    }

    private fun initProperty(context: Context, attrs: AttributeSet?) {
        // Entries 0 and 1 of the ItemView styleable are read as style ids. The array is recycled
        // afterwards, so no reads may follow it.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemView)
        mLeftTextStyle = array.getResourceId(
            0,
            R.style.text_48_000000_regular
        )
        mRightTextStyle = array.getResourceId(
            1,
            R.style.text_36_auxiliary
        )
        array.recycle()
    }

    /**
     * 因为右侧图片可以动态设置显示与隐藏
     * 为了避免右侧文本覆盖右侧图片
     * 所以在可显示和隐藏右侧图片时动态改变右侧文字的margin
     */
    private fun refreshRightTextMarginEnd() {
        // A new LayoutParams replaces the text's params on each call. It spans from the left
        // text's end to iv_right's end, so the end margin keeps the text off the image. With a
        // drawable the margin is 18 passed through dp2px; with null it is 0.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.ALIGN_END, R.id.iv_right)
        params.addRule(RelativeLayout.END_OF, R.id.tv_left_text)
        if (rightImgResDrawable == null) {
            params.marginEnd = 0
        } else {
            params.marginEnd =
                dp2px(
                    18,
                    ItemView.mContext
                )
        }
        tv_right_text.layoutParams = params
    }

    /**
     * The initializer sets the backing field without calling the setter. A later null keeps the
     * previous field value, while the view shows itemview_selector_bg.
     */
    var itemViewBackGround: Drawable? = null
        @SuppressLint("UseCompatLoadingForDrawables")
        set(value) {
            if (value == null) {
                item_root.background = resources.getDrawable(R.drawable.itemview_selector_bg)
            } else {
                field = value
                item_root.background = value
            }

        }


    /**
     * On Android, setting a click listener makes the view clickable. Calling this after
     * setItemEnable(false) therefore turns clicks back on.
     */
    fun setOnItemClickListener(click: (view: View) -> Unit) {
        this.setOnClickListener {
            click.invoke(it)
        }
    }

    companion object {
        /**
         * Application instance, read once when the companion is first used.
         * refreshRightTextMarginEnd passes it to dp2px.
         */
        private val mContext: Application = CommonApplication.getApplication()

        /**
         * xml中使用bind:left_text设置左侧文字
         */
        @BindingAdapter(value = ["left_text"])
        @JvmStatic
        fun setLeftText(itemView: ItemView, msg: String?) {
            // A null value is ignored, so the left text keeps whatever it already shows.
            msg?.let { itemView.leftText = msg }
        }

        /**
         * xml中使用bind:right_text设置右侧文字
         */
        @BindingAdapter(value = ["right_text"])
        @JvmStatic
        fun setRightText(itemView: ItemView, msg: String?) {
            // Null is ignored here in the same way as in setLeftText.
            msg?.let {
                itemView.rightText = msg
            }
        }

        /**
         * xml中使用bind:right_img_res设置右侧图片
         */
        @BindingAdapter(value = ["right_img_res"])
        @JvmStatic
        fun setRightImgRes(itemView: ItemView, resId: Drawable?) {
            // Null passes through, which clears the image and drops the extra end margin to 0.
            itemView.rightImgResDrawable = resId
        }

        /**
         * xml中使用bind:item_back_ground设置背景
         */
        @BindingAdapter(value = ["item_back_ground"])
        @JvmStatic
        fun setItemViewBackGround(itemView: ItemView, drawable: Drawable?) {
            itemView.itemViewBackGround = drawable
        }

        /**
         * xml中使用bind:itemEnable设置item是否点击
         */
        @BindingAdapter("itemEnable")
        @JvmStatic
        fun setItemEnable(itemView: ItemView, enable: Boolean) {
            // Only clickability changes; the enabled state and appearance are left as they are.
            itemView.isClickable = enable
        }

        /**
         * xml中使用bind:show_right_img控制右侧图标的显示与隐藏
         */
        @BindingAdapter("show_right_img")
        @JvmStatic
        fun showRightImg(itemView: ItemView, showRightImg: Boolean) {
            itemView.showRightImage = showRightImg
        }

    }
}
