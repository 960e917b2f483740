/*
 * Pairs a scan callback type with an Android ScanResult in an open, parcelable holder that
 * subclasses can extend.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan

import android.bluetooth.le.ScanResult
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
open class BaseScanResult(
    val scanCallbackType: Int,
    val scanResult: ScanResult,
) : Parcelable {
}
