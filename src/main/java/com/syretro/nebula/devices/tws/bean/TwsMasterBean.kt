/*
 * Parcelable list entry whose contentType selects one of four kinds: other, title, item or tip.
 */
package com.syretro.nebula.devices.tws.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TwsMasterBean(
    val contentType: Int = MASTER_OTHER,
    val name: String = "",
    val address: String = "",
    val isMyself: Boolean = false,
    val masterType: Int = 0,
    val isConnected: Boolean = false
) : Parcelable {

    companion object {
        const val MASTER_OTHER = 0
        const val MASTER_TITLE = 1
        const val MASTER_ITEM = 2
        const val MASTER_TIP = 3
    }
}
