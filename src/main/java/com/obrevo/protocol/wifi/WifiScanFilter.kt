/*
 * Holds the criteria analysisFilter checks against a scan result; null fields and the default RSSI
 * of -100 are skipped.
 */
package com.obrevo.protocol.wifi

class WifiScanFilter() {
    var productSubTypeList: List<Byte>? = null// 可以有多个设备
    var BSSID: String? = null // macAddress String
    var minRssilevel = -100
    var ssid: String? = null
}
