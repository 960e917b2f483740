/*
 * Holds criteria for a classic Bluetooth scan; minRssi defaults to -100.
 */
package com.obrevo.protocol.spp

class ClassicBtScanFilter {
    var macAddress: String? = null
    var productSubTypeList: MutableList<Byte>? = null
    var minRssi: Int = -100
}
