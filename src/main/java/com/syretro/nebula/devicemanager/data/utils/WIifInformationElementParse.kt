/*
 * Parses Wi-Fi scan information elements with id 221 into the shared map mResult, keyed by
 * strings. The first four payload bytes, as uppercase hex, choose the handling: one prefix leads
 * to a run of attributes with a 2-byte type, 2-byte big-endian length and value, each stored by
 * type through saveData; the other stores hex text of bytes 4 to 12 under "1021" and of the rest
 * under "PSN"; any other prefix clears the map. On API 30 and above the payload comes from
 * InformationElement's getters, below that through reflection on its id and bytes fields. mResult
 * accumulates across calls until cleared.
 */
package com.syretro.nebula.devicemanager.data.utils

import android.net.wifi.ScanResult
import android.os.Build

class WIifInformationElementParse {
    /**
     * Used only by saveData; parse declares its own local builders.
     */
    val builder = StringBuilder()
    /**
     * Holds raw attribute bytes for saveData entries but the text bytes of hex strings for "1021"
     * and "PSN".
     */
    val mResult = hashMapOf<String, ByteArray>()

    fun parse(info: ScanResult.InformationElement) {
        var id:Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            id = info.id
            if (id == 221) {
                val builder = StringBuilder()
                val bytes = ByteArray(info.getBytes().capacity())
                val byteCount = info.getBytes().capacity()
                info.getBytes().get(bytes, 0, info.getBytes().capacity())
                val copyOfRange = bytes.copyOfRange(0, byteCount)
                for (byte in copyOfRange){
                    builder.append("%02X".format(byte))
                }
                // Logs the byte count and the whole payload as hex.
                LogUtil.d("WIifInformationElementParse,te:$byteCount,te:$builder")
                builder.clear()
                // Only payloads over 4 bytes form a prefix; a 4-byte payload leaves it empty and
                // so reaches the clearing branch.
                if (byteCount > 4) {
                    val suiteData = bytes.copyOfRange(0, 4)
                    for (byte in suiteData){
                        builder.append("%02X".format(byte))
                    }
                }
                if (builder.toString() == "0050F204") {
                    // Type-length-value attributes follow the 4-byte header
                    if (byteCount > 4){
                        val copyOfRange = bytes.copyOfRange(4, byteCount)
                        var index = 0
                        // saveData always returns at least index + 4 or the array size, so the
                        // loop moves forward each pass.
                        while (index < copyOfRange.size){
                            index = saveData(index,copyOfRange)
                        }
                    }
                } else if (builder.toString() == "4CA3A700") {
                    builder.clear()
                    // With 13 bytes or more "1021" becomes "0x" plus 18 hex digits for bytes 4 to
                    // 12; with fewer it is stored as empty text.
                    if (byteCount >= 13) {
                        builder.append("0x")
                        val suiteData = bytes.copyOfRange(4, 13)
                        for (byte in suiteData){
                            builder.append("%02X".format(byte))
                        }
                    }
                    mResult["1021"] = builder.toString().toByteArray()
                    builder.clear()
                    // A 20-byte payload gives 7 trailing bytes, so "PSN" holds 14 hex digits; at
                    // exactly 13 bytes nothing is stored under it.
                    if (byteCount > 13) {
                        val suiteData = bytes.copyOfRange(13, byteCount)
                        for (byte in suiteData){
                            builder.append("%02X".format(byte))
                        }
                        mResult["PSN"] = builder.toString().toByteArray()
                    }
                }else{
                    // Discards everything collected so far, including results from earlier
                    // elements.
                    mResult.clear()
                }
            }
        }else{
            // Reads the private id and bytes fields by reflection, because the public getters are
            // only used from API 30 on.
            id = ScanResult.InformationElement::class.java.getDeclaredField("id").getInt(info)
            val dataField = ScanResult.InformationElement::class.java.getDeclaredField("bytes")
            val bytes = dataField.get(info) as ByteArray
            if (id == 221) {
                val builder = StringBuilder()
                // Here a payload of 4 bytes or more forms a prefix.
                if (bytes.size >= 4) {
                    val suiteData = bytes.copyOfRange(0, 4)
                    for (byte in suiteData){
                        builder.append("%02X".format(byte))
                    }
                }
                if (builder.toString() == "0050F204") {
                    // Type-length-value attributes follow the 4-byte header
                    val copyOfRange = bytes.copyOfRange(4, bytes.size)
                    var index = 0
                    while (index < copyOfRange.size){
                        index = saveData(index,copyOfRange)
                    }
                } else if (builder.toString() == "4CA3A700") {
                    builder.clear()
                    if (bytes.size >= 13) {
                        builder.append("0x")
                        val suiteData = bytes.copyOfRange(4, 13)
                        for (byte in suiteData){
                            builder.append("%02X".format(byte))
                        }
                    }
                    mResult["1021"] = builder.toString().toByteArray()
                    builder.clear()
                    // At exactly 13 bytes "PSN" is stored as empty text.
                    if (bytes.size >= 13) {
                        val suiteData2 = bytes.copyOfRange(13, bytes.size)
                        for (byte in suiteData2){
                            builder.append("%02X".format(byte))
                        }
                        mResult["PSN"] = builder.toString().toByteArray()
                    }
                }else{
                    mResult.clear()
                }
            }
        }
    }

    /**
     * Reads one attribute at index and returns where the next starts; for bytes 10 49 00 02 41 42
     * at index 0 it stores type "1049" with value 41 42 and returns 6. An index without room for a
     * 4-byte header returns the array size, ending the caller's loop.
     */
    fun saveData(index: Int, copyOfRange: ByteArray): Int {
        builder.clear()
        if (index < 0 || index + 4 > copyOfRange.size) {
            LogUtil.e("WIifInformationElementParse,error,data:${copyOfRange.size},index:$index")
            return copyOfRange.size
        }
        val typeBytes = copyOfRange.copyOfRange(index, index + 2)
        for (byte in typeBytes){
            builder.append("%02X".format(byte))
        }
        val type = builder.toString()
        builder.clear()
        val lengthBytes = copyOfRange.copyOfRange(index +2, index + 4)
        for (byte in lengthBytes){
            builder.append("%02X".format(byte))
        }
        // The two length bytes read as unsigned big-endian, so lengths run from 0 to 65535.
        val length = builder.toString().toInt(16)
        builder.clear()
        val residue = index +4 + length
        // A value running past the end is logged and not stored; the returned residue then exceeds
        // the size and stops the loop.
        if (residue <= copyOfRange.size){
            mResult[type] = copyOfRange.copyOfRange(index +4, residue)
            LogUtil.d("WIifInformationElementParse,type:$type,value:${String(mResult[type]!!)}")
        }else{
            LogUtil.e("WIifInformationElementParse,error,type:$type,data:${copyOfRange.size},index:$residue")
        }
        return residue
    }
}
