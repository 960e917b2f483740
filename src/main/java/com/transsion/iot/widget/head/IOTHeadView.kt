/*
 * Header bar that inflates a data-binding layout into this FrameLayout, fills a HeadData object
 * from styled attributes and hands it to the binding. The three listener properties are public,
 * and the setOn... methods only overwrite them. After inflation, setTitle and setRightImg change
 * both the bound HeadData and the bound views directly. All binding access goes through safe
 * calls, so if inflation returns no binding these calls do nothing.
 */
package com.transsion.iot.widget.head

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.doOnLayout
import androidx.databinding.DataBindingUtil
import com.syretro.nebula.R
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBinding

/**
 * 通用头部
 */
class IOTHeadView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    //布局初始化
    var binding: IotLayoutHeadViewBinding? = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.iot_layout_head_view,this,true)
    var onCheckedChangeListener:CompoundButton.OnCheckedChangeListener? = null
    var onLeftViewClickListener: OnClickListener? = null
    var onRightViewClickListener: OnClickListener? = null
    init {
        //属性初始化
        val headData = `IOTHeadView$HeadData`(this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.IOTHeadView)
        headData.title = ta.getString(R.styleable.IOTHeadView_iot_head_title)
        headData.titleColor = ta.getColor(R.styleable.IOTHeadView_iot_head_title_color, resources.getColor(R.color.color_000000, null))
        headData.titleSize = ta.getDimension(R.styleable.IOTHeadView_iot_head_title_size, resources.getDimension(R.dimen.sp_18))
        // Image fields are set only when the attribute supplies a drawable, so otherwise HeadData
        // keeps its own value.
        val leftImgDrawable = ta.getDrawable(R.styleable.IOTHeadView_iot_head_left_image);leftImgDrawable?.let { headData.leftImg = it }
        // Defaults: the left image is shown, while the right image and the checkbox are hidden and
        // the checkbox starts unchecked.
        headData.leftVisible = ta.getBoolean(R.styleable.IOTHeadView_iot_head_left_visible, true)
        val rightImgDrawable = ta.getDrawable(R.styleable.IOTHeadView_iot_head_right_image);rightImgDrawable?.let { headData.rightImg = it }
        headData.rightVisible = ta.getBoolean(R.styleable.IOTHeadView_iot_head_right_visible, false)
        headData.checkBoxVisible = ta.getBoolean(R.styleable.IOTHeadView_iot_head_check_visible, false)
        headData.checkBoxChecked = ta.getBoolean(R.styleable.IOTHeadView_iot_head_check_checked, false)
        headData.rightText = ta.getString(R.styleable.IOTHeadView_iot_head_right_text)
        headData.rightTextColor = ta.getColor(R.styleable.IOTHeadView_iot_head_right_text_color, resources.getColor(R.color.color_FF359FFF, null))
        headData.rightTextSize = ta.getDimension(R.styleable.IOTHeadView_iot_head_right_text_size, resources.getDimension(R.dimen.sp_14))
        ta.recycle()
        // Handed to the binding only after every field is filled.
        binding?.headData = headData
    }

    /**
     * Each setter replaces any earlier listener, since there is one slot per event.
     */
    fun setOnCheckedChange(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener){
        this.onCheckedChangeListener = onCheckedChangeListener
    }
    fun setOnLeftClick(onClickListener: OnClickListener){
        this.onLeftViewClickListener = onClickListener
    }
    fun setOnRightClick(onClickListener: OnClickListener){
        this.onRightViewClickListener = onClickListener
    }
    /** Runs the callback once the header has been laid out, at once when it already is. */
    fun setHeaderLoadCallback(callback: () -> Unit) {
        doOnLayout { callback() }
    }
    /** Changes the title after inflation, like the iot_head_title attribute does at inflation. */
    fun setTitle(title: String?){
        // Writes both the data and the TextView, so the shown title changes at once.
        binding?.headData?.title = title
        binding?.tvTitle?.text = title
    }

    companion object{
        @JvmStatic
        fun setRightImg(iotHeadView: IOTHeadView, rightImg:Drawable?, visible:Boolean?){
            // A null argument leaves that part unchanged, e.g. passing only visible = false hides
            // the image but keeps its drawable.
            if(rightImg!=null){
                iotHeadView.binding?.ivRightImg?.setImageDrawable(rightImg)
                iotHeadView.binding?.headData?.rightImg=rightImg
            }
            if(visible!=null){
                // Hiding uses GONE, so the image also gives up its layout space.
                iotHeadView.binding?.ivRightImg?.visibility=if(visible) View.VISIBLE else View.GONE
                iotHeadView.binding?.headData?.rightVisible=visible
            }
        }
    }
}
