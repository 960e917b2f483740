/*
 * Defines a Bluetooth LE GATT peripheral profile and the payloads exchanged over it.
 * createNfbdService builds a primary service with two characteristics; each one is readable,
 * writable (with or without response) and notifiable, and each carries its own descriptor.
 * getLocalRequestMsg encodes network credentials and two ports as UTF-8 JSON, and decodeRequestMsg
 * parses an incoming JSON request and returns its DeviceMac. The busy and ready messages are
 * single-byte payloads.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.obrevo.protocol.utils.LogUtil
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

object TranNfbdProfile {
    val SERVICE_UUID: UUID = UUID.fromString("0000FD35-0000-1000-8000-00805f9b34fb")

    val NOTIFY_REMOTE: UUID = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb")
    val INCOMING_REMOTE: UUID = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb")

    val CLIENT_DESCRIPTOR: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Builds a fresh one-byte array on each call, so a caller that changes the returned array does
     * not affect later calls.
     */
    fun getBusyMsg(): ByteArray {
        return byteArrayOf(0xF0.toByte())
    }

    fun getReadyMsg(): ByteArray {
        return byteArrayOf(0x10.toByte())
    }

    /**
     * Only ssid, password and the two ports vary, while the other fields are fixed and describe
     * one zero-size file. Watch the argument order: msgPort goes into MessagePort and dataPort
     * into FilePort. A JSONException is logged and turns into a null result.
     */
    fun getLocalRequestMsg(
        ssid: String,
        password: String,
        msgPort: Int,
        dataPort: Int
    ): ByteArray? {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("DeviceName", "laptop")
            jsonObject.put("FileCount", 1)
            jsonObject.put("FileName", "Connect Notification")
            jsonObject.put("TotalFileSize", 0L)
            jsonObject.put("Ssid", ssid)
            jsonObject.put("Pwd", password)
            jsonObject.put("FilePort", dataPort)
            jsonObject.put("MessagePort", msgPort)
            return jsonObject.toString().toByteArray(charset("utf-8"))
        } catch (ex: JSONException) {
            LogUtil.e("JSONException" + ex.message)
        }
        return null
    }

    @Throws(JSONException::class)
    fun decodeRequestMsg(value: ByteArray): String? {
        val jsonObject = JSONObject(String(value, Charsets.UTF_8))
        LogUtil.i(jsonObject.toString())
        // Required fields; a missing one throws JSONException
        jsonObject.getString("FileName")
        jsonObject.getInt("FileSize")
        jsonObject.getInt("FileCount")
        jsonObject.getInt("Port")
        jsonObject.getString("DeviceName")
        return jsonObject.getString("DeviceMac")
    }

    fun createNfbdService(): BluetoothGattService {
        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)

        val remoteCharacteristic = BluetoothGattCharacteristic(
            NOTIFY_REMOTE,
            BluetoothGattCharacteristic.PROPERTY_READ or
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or
                    BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ or
                    BluetoothGattCharacteristic.PERMISSION_WRITE
        )

        val remoteCharacteristic1 = BluetoothGattCharacteristic(
            INCOMING_REMOTE,
            //read/write/notify property
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,

            //read/write permission
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        )

        // addDescriptor ties a descriptor to one characteristic, so the second characteristic is
        // given its own new instance instead of reusing clientConfig.
        val clientConfig = BluetoothGattDescriptor(
            CLIENT_DESCRIPTOR,
            BluetoothGattCharacteristic.PERMISSION_WRITE or BluetoothGattCharacteristic.PERMISSION_READ
        )
        remoteCharacteristic.addDescriptor(clientConfig)
        remoteCharacteristic1.addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_DESCRIPTOR,
                BluetoothGattCharacteristic.PERMISSION_WRITE or BluetoothGattCharacteristic.PERMISSION_READ
            )
        )

        // The service is only built here, not registered; the caller must add it to a GATT server
        // before clients can see it.
        service.addCharacteristic(remoteCharacteristic)
        service.addCharacteristic(remoteCharacteristic1)

        return service
    }
}
