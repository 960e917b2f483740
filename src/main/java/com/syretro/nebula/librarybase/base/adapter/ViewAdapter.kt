/*
 * Collects the data binding adapters that layout XML uses. Each one is a static function, so
 * generated binding code can call it with a view and the bound attribute value. None of them keeps
 * state: each maps one bound value onto a view property, an animation or a layout parameter.
 * Several cast views or layout params to concrete types, so they work only on layouts built with
 * those types.
 */
package com.syretro.nebula.librarybase.base.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper
import com.transsion.widgetslib.view.OSCheckBox
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import com.transsion.widgetslistitemlayout.OSListItemView

import overscroll.bounce.decor.core.OverScrollDecor

object ViewAdapter {

    @JvmStatic
    @BindingAdapter("setVisibility")
    fun setVisibility(view: View, visibility: Boolean) {
        // False maps to GONE, so the view also gives up its layout space instead of only turning
        // invisible.
        if (visibility) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    @BindingAdapter("setImageResource")
    fun setImageResource(imageView: ImageView, resId: Int) {
        // Zero or negative ids are ignored, so the image already on the view stays in place.
        if (resId > 0) {
            imageView.setImageResource(resId)
        }
    }

    @JvmStatic
    @BindingAdapter("setUpOverScroll")
    fun setUpOverScroll(recyclerView: RecyclerView, vertical: Boolean) {
        // Vertical passes 0 and keeps the returned decor active; otherwise it passes 1 and
        // disables the decor it gets back. Exceptions from the effect library are logged and
        // swallowed, so binding carries on.
        try {
            if (vertical) {
                OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
            } else {
                val decor: OverScrollDecor? = OverScrollDecorHelper.setUpOverScroll(recyclerView, 1)
                if (decor != null && vertical) {
                    decor.bounceFlag = true
                }
                //禁用过度滚动效果
                decor?.disable()

            }
        } catch (e: Exception) {
            LogUtil.e("setUpOverScroll Exception: $e")
        }


    }

    @JvmStatic
    @BindingAdapter("connectState")
    fun connectState(view: View, isConnecting: Boolean) {
        // The rotation repeats until the bound value turns false. clearAnimation then stops
        // whatever animation the view runs, not only this one.
        if (isConnecting) {
            val rotate = AnimationUtils.loadAnimation(view.context, R.anim.rotate_refresh)
            rotate.repeatCount = Animation.INFINITE
            rotate.repeatMode = Animation.RESTART
            view.startAnimation(rotate)
        } else {
            view.clearAnimation()
        }
    }

    @JvmStatic
    @BindingAdapter("leftBattery", "rightBattery", requireAll = true)
    fun setBatteryViewWidth(view: TextView, leftBattery: Int, rightBattery: Int) {
        // Throws ClassCastException unless the view sits in a RelativeLayout. Either side at 100
        // widens the label: left 100 and right 85 give 30dp, while 99 and 85 give 23dp.
        var layoutParams: RelativeLayout.LayoutParams =
            view.layoutParams as RelativeLayout.LayoutParams
        if (leftBattery == 100 || rightBattery == 100) {
            layoutParams.width = dp2px(30, view.context)
        } else {
            layoutParams.width = dp2px(23, view.context)
        }
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("setCheckBoxChecked", requireAll = false)
    fun setCheckBoxChecked(itemView: OSLiquidToolBar, checked: Boolean?) {
        // A null value leaves the box unchanged; otherwise the toolbar's first right icon must be
        // an OSCheckBox or the cast throws.
        checked?.let {
            (itemView.getRightIconChildAt(0) as OSCheckBox).isChecked = it
        }
    }

    @JvmStatic
    @BindingAdapter("lilDescribeShowRedDot")
    fun setLilDescribeShowRedDot(itemView: OSListItemView, show: ObservableField<Boolean?>?) {
        // A missing field or null content hides the dot.
        itemView.setRedDotVisible(show?.get() ?: false)
    }

    @JvmStatic
    @BindingAdapter("lilDescribeShowRedDot")
    fun setLilDescribeShowRedDot(itemView: OSListItemView, num: MutableLiveData<Int>) {
        // Parsed as (value ?: 0) > 0, so null or 0 hides the dot and 3 shows it.
        itemView.setRedDotVisible(num.value ?: 0 > 0)
    }

    @JvmStatic
    @BindingAdapter("liquidToolbarTitle", requireAll = true)
    fun setLiquidToolbarTitle(itemView: OSLiquidToolBar, lidTitle: String?) {
        LogUtil.i("setLilSubtitle:" + lidTitle)
        itemView.setTitle(lidTitle)
    }

    //做手机和平板的自适应
    @JvmStatic
    @BindingAdapter("setOrientation")
    fun setOrientation(layout: LinearLayout, orientation: Int) {
        if (PhoneUtils.isLargeScreen(layout.context)) {//横向布局
            layout.orientation = (LinearLayout.HORIZONTAL)
        } else {//竖向布局
            layout.orientation = (LinearLayout.VERTICAL)
        }
    }

}
