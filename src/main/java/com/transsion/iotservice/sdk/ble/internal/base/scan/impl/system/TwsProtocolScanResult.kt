package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system

import android.bluetooth.le.ScanResult
import android.os.Parcelable
import androidx.annotation.Keep
import com.transsion.iotservice.sdk.ble.internal.ability.bean.TransTwsBleScanResult
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseScanResult
import kotlinx.parcelize.Parcelize

/**
 * Describes Bluetooth LE scan result.
 */
@Keep
@Parcelize
class TwsProtocolScanResult(
    val callbackType: Int,
    val result: ScanResult,
    val transTwsBleScanResult: TransTwsBleScanResult
) : BaseScanResult(callbackType , result ) , Parcelable
