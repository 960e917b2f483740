/*
 * Helpers that parse received manufacturer records, turn MAC addresses and hex strings into bytes,
 * build the 14-byte phone tag and look up GATT characteristics. decodeDeviceFoundData walks a
 * length-type-value byte stream into PhoneCapacity records keyed by type. getPhoneTag combines a
 * hex system property with the local MAC through string2Hex and getBytesFromAddress. Its result
 * fills bytes 2..15 of the payloads built in TranssionBleFactory. getCharacteristic relies on
 * getGattServices to pick the service before it scans that service's characteristics.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.SystemProperties
import com.obrevo.protocol.utils.LogUtil
import java.util.UUID

object TranssionBleUtil {
    private const val TAG = "TranssionBleUtil"
    const val BD_ADDR_LEN = 6
    const val BD_UUID_LEN = 16
    /**
     * Holds one decoded record from decodeDeviceFoundData. toString throws if data is still null.
     */
    class PhoneCapacity {
        var type = 0
        var data:ByteArray? = null
        override fun toString(): String {
            return "type : $type data : ${printHexBinary(data as ByteArray)}"
        }
    }

    /**
     * Each entry is [length, type, data...], where length counts the type byte plus the data.
     * Example: [3, 1, AA, BB, 2, 5, CC] gives type 1 -> [AA, BB] and type 5 -> [CC], with i
     * stepping 0, 4, 7. A later entry with the same type replaces the earlier one.
     */
    fun decodeDeviceFoundData(resultData: ByteArray): HashMap<Int, PhoneCapacity> {
        var i = 0
        val result = HashMap<Int, PhoneCapacity>()
        while (i < resultData.size) {
            val phoneCapacity = PhoneCapacity()
            // first byte of each entry: length of type + data
            val length = resultData[i].toInt()
            // A zero length ends decoding. So does a length byte of 0x80 or more, because toInt
            // keeps the sign and the value comes out negative.
            if (length <= 0) {
                break
            }
            // end is the index of the entry's last byte. An entry that runs past the array stops
            // the loop, and the entries decoded before it are kept.
            val end = i + length
            if(end >= resultData.size){
                break
            }
            phoneCapacity.type = resultData[i + 1].toInt()
            // copyOfRange excludes its end index, hence end + 1. A length of 1 gives an empty data
            // array.
            phoneCapacity.data = resultData.copyOfRange(i + 2, end + 1)
            i += length + 1

            result[phoneCapacity.type] = phoneCapacity
            LogUtil.i(phoneCapacity.toString())
        }
        return result
    }

    fun getAddressStringFromByte(address: ByteArray?): String? {
        // Only a six-byte array is formatted; anything else yields null.
        return if (address == null || address.size != 6) {
            null
        } else {
            String.format(
                "",
                address[0],
                address[1],
                address[2],
                address[3],
                address[4],
                address[5]
            )
        }
    }

    /**
     * Each non-colon character starts a two-digit hex pair, so "0A:1B:..." and "0A1B..." both
     * parse. Fewer than six pairs leave trailing zeros. More than six pairs, a non-hex pair, or a
     * lone trailing digit throws.
     */
    fun getBytesFromAddress(address: String): ByteArray {
        val macAddressBytes = ByteArray(6)
        var j = 0
        var i = 0
        while (i < address.length) {
            if (address[i] != ':') {
                val hex = address.substring(i, i + 2)
                macAddressBytes[j] = hex.toInt(16).toByte()
                j++
                // skip the second hex digit of the pair
                i++
            }
            i++
        }
        return macAddressBytes
    }

    /**
     * Returns null when gatt is null, when no service matches, or when the characteristic is
     * absent. gatt.services is only filled after service discovery.
     */
    fun getCharacteristic(gatt: BluetoothGatt?, uuid: UUID): BluetoothGattCharacteristic? {
        if (gatt == null) {
            LogUtil.i("GATT NULL")
            return null
        }

        // Picks the first service that has the protocol's service UUID and also holds this
        // characteristic.
        val service = getGattServices(gatt, TranssionBleFactory.TRAN_SERVICE_UUID.uuid, uuid)

        service?.let {

            val characteristics = it.characteristics

            for (item in characteristics) {
                LogUtil.i("characteristic : ${item.uuid}")
                if (item.uuid == uuid) {
                    return item
                }
            }
        } ?: run {
            LogUtil.i("GATT Service NULL")
            return null
        }

        return null
    }

    private fun getGattServices(
        gatt: BluetoothGatt,
        serviceUuid: UUID,
        uuid: UUID
    ): BluetoothGattService? {
        val allServices = gatt.services
        allServices?.forEach {
            if (it.uuid == serviceUuid && it.getCharacteristic(uuid) != null) {
                return it
            }
        }
        return null
    }

    /**
     * Decodes pairs of hex digits in either case: "1f" gives (1 shl 4) or 15 = 0x1F. An odd-length
     * string throws when it reads the second character of the last pair. A non-hex character
     * returns the bytes decoded so far, with the rest left zero.
     */
    fun string2Hex(data: String): ByteArray {
        val charArray = data.toCharArray()
        //两个字符表示一个byte
        val result = ByteArray(charArray.size / 2)

        var i = 0
        var k = 0.toByte()
        while (i < charArray.size) {
            //字符转化位Ascii码
            var char1 = charArray[i].toInt()
            var char2 = charArray[i + 1].toInt()
            if (char1 in 48..57) {
                char1 -= 0x30
            } else if (char1 in 65..70) {
                // 'A' is 65, and 65 - 0x37 = 10. Lowercase letters use 0x57 the same way.
                char1 -= 0x37
            } else if (char1 in 97..102) {
                char1 -= 0x57
            } else {
                return result
            }
            if (char2 in 48..57) {
                char2 -= 0x30
            } else if (char2 in 65..70) {
                char2 -= 0x37
            } else if (char2 in 97..102) {
                char2 -= 0x57
            } else {
                return result
            }
            char1 = char1 shl 4
            char1 = char1 or char2
            result[k++.toInt()] = char1.toByte()

            i += 2
        }
        return result
    }

    /**
     * Returns 14 bytes: the decoded property first, then nine bytes [0x01, 0x06, six MAC bytes,
     * 0x01], then zero padding. The property may decode to at most five bytes, or the second copy
     * overruns and throws. For example, two property bytes put the MAC block at 2..10 and leave
     * 11..13 zero.
     */
    fun getPhoneTag(localMac: String): ByteArray {
        val tempTag = SystemProperties.get("persist.sys.nfbd.temptag")
        LogUtil.i("tempTag : $tempTag")

        val data = ByteArray(14)
        val temp = TranssionBleUtil.string2Hex(tempTag)
        LogUtil.i(TranssionBleUtil.printHexBinary(temp))
        System.arraycopy(temp, 0, data, 0, temp.size)
        val macInfo = ByteArray(9)
        //第一个byte，表示类型信息
        macInfo[0] = 0x01
        //第二个byte，表示长度信息
        macInfo[1] = 0x06
        //mac地址信息
        System.arraycopy(getBytesFromAddress(localMac), 0, macInfo, 2, 6)
        macInfo[8] = 0x01
        System.arraycopy(macInfo, 0, data, temp.size, macInfo.size)
        LogUtil.i(printHexBinary(data))
        return data
    }

    /**
     * Appends each byte's formatted text in array order; an empty array gives an empty string.
     */
    fun printHexBinary(data: ByteArray): String {
        val r = StringBuilder()
        val length = data.size
        for (i in 0 until length) {
            val b = data[i]
            val hex = String.format("", b)
            r.append(hex)
        }

        return r.toString()
    }

}
