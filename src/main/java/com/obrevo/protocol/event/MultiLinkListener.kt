/*
 * Callback contract for multi-device link events. Every parameter except enablePair is nullable,
 * so implementers must handle null device info, status, lists and address.
 */
package com.obrevo.protocol.event

import com.obrevo.protocol.model.DeviceInfo
import com.obrevo.protocol.model.MultiDeviceStatus
import com.obrevo.protocol.model.TransInfo
import java.util.ArrayList

interface MultiLinkListener {
    fun onDeviceConnectedChanged(transInfo: TransInfo?, deviceInfo: DeviceInfo?)
    fun onMultiStatusChangeCallBack(status: MultiDeviceStatus?)
    fun onPairedDevicesCallBack(devices: ArrayList<DeviceInfo>?, enablePair: Boolean)
    fun onConnectedDevice(devices: ArrayList<DeviceInfo>?)
    fun onLocalBtAddress(address: String?)
}
