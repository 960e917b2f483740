/*
 * Holds per-product display settings keyed by pid: nullable string fields for pictures, effects
 * and a feedback email, plus drawable resource IDs for locally bundled images.
 */
package com.syretro.nebula.devices.tws.bean

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.syretro.nebula.R
import java.io.Serializable

@Keep
data class UiResBean(
    var pid: String? = null,
    var callControlEffect: String? = null,
    var mediaControlEffect: String? = null,
    var gestureSettingEffect: String? = null,
    var broadcastEffect: String? = null,
    var homepagePicture: String? = null,
    @DrawableRes
    var homepagePictureLocal: Int = 0,
    var homepagePictureWithBox: String? = null,
    @DrawableRes
    var homepagePictureWithBoxLocal: Int = 0,
    var feedbackEmail: String? = null,
    var singlePictureLift: String? = null,
    var singlePictureRight: String? = null,
    var lookupEffectLift: String? = null,
    var lookupEffectRight: String? = null,
    var doublePicture: String? = null,
    var doubleEffect: String? = null,
    var defaultLeftPictures: Int = R.drawable.tws_left_earphone,
    var defaultRightPictures: Int = R.drawable.tws_right_earphone,
) : Serializable
