package com.transsion.iotservice.sdk.ble.internal.ability.bean

import android.content.ContentValues
import android.os.Parcelable

import androidx.annotation.Keep

import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBLEAudioSupport
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBatteryInfo
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBoxAndEarbudsStatus
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanColorInfo
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanFirmwareVersion
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanOtherEarbudBTMac

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary constructor properties, in declaration order; the
 * trans-prefixed getters below have no backing field and are not parceled. Keep stops shrinking
 * from removing or renaming the class.
 */
@Keep
@Parcelize
data class TransTwsBleScanResult(
    /**
     * Received signal strength
     */
    val rssi: Int,
    /**
     * Mac address of the broadcaster of this scan result
     */
    val mac: String,
    /**
     * The sub-product category representing the corresponding Tws earbud
     */
    val productSubType: Int,
    /**
     * Brand name
     */
    val brandName: Int,
    /**
     * Product external code name
     */
    val productNameCode: String,
    /**
     * Broadcast and pairing status bean
     */
    val broadcastAndPairState: TransTwsBleScanBroadcastAndPairState,
    /**
     * Earbuds and charging case status
     */
    val boxAndEarbudsStatus: TwsBleScanBoxAndEarbudsStatus?,
    /**
     * Battery level
     */
    val batteryInfo: TwsBleScanBatteryInfo?,
    /**
     * Buds color
     */
    val colorInfo: TwsBleScanColorInfo?,
    /**
     * BLE Audio
     */
    val bLEAudioSupport: TwsBleScanBLEAudioSupport,
    /**
     * Other earbud BTmac
     */
    val otherEarbudBTMac: TwsBleScanOtherEarbudBTMac?,
    /**
     * Firmware version information
     */
    val firmwareVersion: TwsBleScanFirmwareVersion?,
    /**
     * Other reserved information
     */
    val reserveMap: ContentValues?
) : Parcelable {

    // Alias accessors exposing the same values under "trans"-prefixed names
    val transRssi: Int
        get() = rssi

    val transMac: String
        get() = mac

    val transProductSubType: Int
        get() = productSubType

    val transBrandName: Int
        get() = brandName

    /**
     * Declared nullable although productNameCode is non-null, so this never returns null.
     */
    val transProductNameCode: String?
        get() = productNameCode

    /**
     * Declared nullable although broadcastAndPairState is non-null, so this never returns null.
     */
    val transBroadcastAndPairState: TransTwsBleScanBroadcastAndPairState?
        get() = broadcastAndPairState

    val transBoxAndEarbudsStatus: TwsBleScanBoxAndEarbudsStatus?
        get() = boxAndEarbudsStatus

    val transBatteryInfo: TwsBleScanBatteryInfo?
        get() = batteryInfo

    val transColorInfo: TwsBleScanColorInfo?
        get() = colorInfo

    val transbLEAudioSupport: TwsBleScanBLEAudioSupport
        get() = bLEAudioSupport

    val transOtherEarbudBTMac: TwsBleScanOtherEarbudBTMac?
        get() = otherEarbudBTMac

    val transFirmwareVersion: TwsBleScanFirmwareVersion?
        get() = firmwareVersion

    /**
     * Returns the same ContentValues instance as reserveMap, so changes made through either are
     * seen by both.
     */
    val transReserveMap: ContentValues?
        get() = reserveMap
}
