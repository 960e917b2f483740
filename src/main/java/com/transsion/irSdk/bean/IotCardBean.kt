package com.transsion.irSdk.bean

import android.graphics.drawable.Icon

/**
 * What an IoT card of a remote shows: its icon, and needGroup, the card's switch (1 none, 2 a
 * power switch, 3 the camera shutter). The card opens IRActivity; pid is the card's product id
 * (none for IR remotes).
 */
data class IotCardBean(
    val icon: Icon,
    val needGroup: Int,
    val pid: String = "",
    val controlPageClassName: String = "com.transsion.irSdk.view.IRActivity"
) {
    val switchType: Int get() = needGroup
}
