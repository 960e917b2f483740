/*
 * Integer codes for an image's shape, kept from shrinking by @Keep.
 */
package com.transsion.iot.commons.constant

import androidx.annotation.Keep

@Keep
enum class ImageType(val type:Int) {
    IMG_ROUND(1), //圆形
    IMG_SQUARE(2) //方形
}
