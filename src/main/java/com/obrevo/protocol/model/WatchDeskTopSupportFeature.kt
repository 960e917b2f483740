/*
 * Carries the limits a watch reports for face customisation: theme, font and style counts, custom
 * picture count, pixel bounds, picture size, and accepted picture formats as raw bytes.
 */
package com.obrevo.protocol.model

data class WatchDeskTopSupportFeature(

    /***
     * 设置主题最大个数
     */
    val maxDestTopStyleNumber: Int,
    /***
     * 最大字体大小
     */
    val maxFontSize: Int,
    /***
     * 最大字型风格
     */
    val maxFontStyleNumber:Int,
    /***
     * 可以支持自设设置的小图片数量
     */
    val maxSelfPictureNumber: Int,
    val maxHorizontalPixel: Long,
    val maxVerticalPixel: Long,
    /***
     * 小图片支持的最大size
     */
    val  maxPictureSize: Long,
    //支持的图片格式类型
    val  supportPictureFormatsType: ByteArray

)
