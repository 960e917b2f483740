/*
 * Parcelable wrapper pairing a MatterEntity with optional mac, ssid and password strings.
 */
package com.syretro.nebula.librarybase.interfaces.matter

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MatterExtraEntity(
    var mac: String? = null,
    var ssid: String? = null,
    var password: String? = null,
    var matterEntity: MatterEntity,
) : Parcelable
