package com.transsion.iotservice.sdk.ble.internal.ability.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * Ble scan result broadcast and pair state
 */
@Keep
@Parcelize
data class TransTwsBleScanBroadcastAndPairState(
    /**
     * Indicates whether the earbud is broadcasting,
     * a true value represents it is broadcasting
     */
    val isBroadcasting: Boolean,
    /**
     * Indicates whether the earbuds are connected in pairs,
     * a true value represents it is connected
     */
    val connectState: Boolean,
    /**
     * Indicates whether the earbud is paired or not,
     * a true value represents the pair is successful.
     */
    val pairState: Boolean,
    /**
     * Indicates whether the popup of first pair is not allowed,
     * a true value represents the popup of first pair is not allowed.
     */
    val isNotAllowFirstPopup: Boolean,
) : Parcelable
