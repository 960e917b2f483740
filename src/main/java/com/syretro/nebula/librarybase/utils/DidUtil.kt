/*
 * Converts between device addresses and device ids. creatDid removes the colons from the address
 * and puts a code derived from the pid in front of it. parseDid strips the first four characters
 * of an id and puts colons back between character pairs. For the router subtype, both functions
 * return their input unchanged. parseRouterDid puts colons back into a router id,
 * convertToMacAddress turns free-form input into upper-case pairs joined by colons, and
 * isValidMacAddress accepts only the strict six-pair form.
 */
package com.syretro.nebula.librarybase.utils

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.librarybase.extension.getDeviceNameCodeString
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.isValid
import java.util.Locale

object DidUtil {

    const val COLON = ":"

    /**
     * Example: "aa-bb-cc" is stripped to "aabbcc" and becomes "AA:BB:CC"; input with no hex digits
     * gives an empty string.
     */
    fun convertToMacAddress(input: String): String {
        // 先将输入字符串中的非十六进制字符去除
        val cleanedInput = input.replace(Regex("[^a-fA-F0-9]"), "")
        return buildString {
            cleanedInput.indices.forEach { i ->
                append(cleanedInput[i])
                // 每两个字符插入一个冒号，跳过最后一个字符
                if (i % 2 != 0 && i != cleanedInput.length - 1) {
                    append(COLON)
                }
            }
        }.uppercase(Locale.getDefault())
    }

    fun creatDid(pid: String, deviceAddress: String): String {
        // An invalid pid gives an empty string rather than an id.
        if (!pid.isValid()){
            return String()
        }
        if (pid.getDeviceSubType()==IDeviceManger.DEVICE_SUB_TYPE_ROUTER){
            //设备子类型为11的，设备id直接使用设备地址
            return  deviceAddress
        }
        val did = pid.getDeviceNameCodeString() + deviceAddress.replace(COLON, "").trim()
        LogUtil.d("DidUtil,creatDid:$did,pid:$pid,deviceAddress:$deviceAddress")
        return did
    }

    fun isValidMacAddress(mac: String): Boolean {
        // The separator is checked for each pair separately, so a mixed form such as
        // AA:BB-CC:DD:EE:FF also matches.
        val macRegex = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$".toRegex()
        return macRegex.matches(mac)
    }

    fun parseDid(did: String,pid: String): String{
        if (pid.getDeviceSubType()==IDeviceManger.DEVICE_SUB_TYPE_ROUTER){
            //设备子类型为11的，设备id直接使用设备地址
            return  did
        }
        // did must be at least four characters long, or substring throws.
        val text = did.substring(4, did.length)
        var deviceAddress = ""
        var i = 0
        // i is incremented in the first test of every pass, so the later tests see the 1-based
        // position, and a colon follows each even position except the last. Example:
        // "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
        deviceAddress = buildString {
            for (c in text) {
                if (i++ == 0) {
                    append(c)
                } else if (i == text.length) {
                    append(c)
                } else if (i % 2 == 0) {
                    append(c)
                    append(COLON)
                } else {
                    append(c)
                }
            }
        }
        LogUtil.d("DidUtil,parseDid did:$did,deviceAddress:$deviceAddress")
        return deviceAddress
    }

    fun parseRouterDid(did: String): String {
        //兼容设备id为mac地址带：的情况
        if (did.contains(COLON)) return did
        // Uses the same pairing as parseDid, but over the whole id, with no prefix removed.
        val text = did.substring(0, did.length)
        var i = 0
        val deviceAddress = buildString {
            for (c in text) {
                if (i++ == 0) {
                    append(c)
                } else if (i == text.length) {
                    append(c)
                } else if (i % 2 == 0) {
                    append(c)
                    append(COLON)
                } else {
                    append(c)
                }
            }
        }
        LogUtil.d("DidUtil,parseDid did:$did,deviceAddress:$deviceAddress")
        return deviceAddress
    }
}
