/*
 * Keeps four theme text-colour attribute tokens and a four-slot int array, both created lazily on
 * first read.
 */
package com.transsion.widgetsliquid.view

import com.syretro.nebula.R
import kotlin.annotation.AnnotationRetention

class OSMixColorTextView {

    /*-----------------------------------*/
    /*             enumList              */
    /*-----------------------------------*/
    @Retention(AnnotationRetention.SOURCE)
    annotation class MIX_LEVEL

    //字体颜色
    private val textColors: IntArray by lazy {
        // The array is sized four so its length matches the number of entries in textColarToken.
        IntArray(4)
    }

    private val textColarToken: IntArray by lazy {
        intArrayOf(
            R.attr.os_text_info,//相对系统最灰
            R.attr.os_text_tertiary,//相对系统最灰
            R.attr.os_text_secondary,//相对系统相对亮
            R.attr.os_text_primary
        )//相对系统最亮
    }
}
