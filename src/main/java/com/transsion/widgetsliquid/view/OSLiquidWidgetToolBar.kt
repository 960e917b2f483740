/*
 * Declares an abstract Toolbar holding lazily resolved title, subtitle, right-container,
 * text-layout, pop-menu, mask and left-icon views. Each lazy initializer throws
 * NullPointerException on first read. Because a lazy that throws stays uninitialized, every later
 * read throws again.
 */
package com.transsion.widgetsliquid.view

import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toolbar
import com.transsion.widgetsliquid.effect.OSLiquidContainerRootLayout
import com.transsion.widgetsliquid.effect.OSMaskConstraintLayout

abstract class OSLiquidWidgetToolBar protected constructor() : Toolbar(null) {

    //主标题文本
    private val titleTextView: TextView by lazy {
        throw NullPointerException()
    }

    //子标题文本
    private val subtitleTextView: TextView by lazy {
        throw NullPointerException()
    }

    //右侧容器视图
    private val mRightContainer: OSLiquidContainerRootLayout by lazy {
        throw NullPointerException()
    }

    //设置标题文本的水平布局方式
    private val mTextLinearLayout: LinearLayout by lazy {
        throw NullPointerException()
    }

    /*                      */
    /*            泼出菜单的按钮        */
    /*                      */
    private val mPopMenuButton: OSLiquidButton by lazy {
        throw NullPointerException()
    }

    private val mOSMaskConstraintLayout: OSMaskConstraintLayout by lazy {
        throw NullPointerException()
    }

    /*                   */
    /*           左侧按钮          */
    /*                   */
    private val leftIcon: OSLiquidButton by lazy {
        throw NullPointerException()
    }

    /**
     * The work is posted, so it runs later on the UI thread's queue rather than inside this call,
     * and it throws NullPointerException only at that point.
     */
    private fun setRightTextIcon() {
        post { throw NullPointerException() }
    }
}
