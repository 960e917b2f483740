package parser

import com.syretro.nebula.devicemanager.data.utils.WIifInformationElementParse

/**
 * The WPS attributes of a scan result's vendor element (two type bytes, two big-endian length
 * bytes, the value), kept in [map] by the type's hex digits ("1021" the manufacturer). The parsing
 * is the device manager's [WIifInformationElementParse.saveData]; [capacity] is the attribute count
 * WifiScanTool expects, which the map does not need.
 */
class IeParser(@Suppress("UNUSED_PARAMETER") capacity: Int) {
    private val elementParse = WIifInformationElementParse()

    val map: HashMap<String, ByteArray>
        get() = elementParse.mResult

    /** Reads the attribute at [index] of [data] into [map]; returns the next attribute's index. */
    fun parseAttribute(index: Int, data: ByteArray): Int = elementParse.saveData(index, data)
}
