package com.obrevo.protocol.nfbd

import android.bluetooth.le.ScanResult
import com.obrevo.protocol.utils.DeviceInfo

/**
 * Receives the file-transfer devices found by a BLE scan. callbackType tells a client result
 * from a server result (TranFileTransferController.TRANSFER_EVENT_*_SCAN_RESULT).
 */
interface TranController {
    fun onScanResult(callbackType: Int?, locMac: String?, devMac: String?, devinfo: DeviceInfo, result: ScanResult)
}
