package com.obrevo.protocol.ble.spec

import android.Manifest
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import java.io.File
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quavivik.BaseBleDevice

/**
 * Job 13, BLE file transfer to a watch: the phone links to the watch's GATT service (notifications on, MTU
 * 247) and sends a file as one SET_FILE_TRANSPORT transfer: framed packets of at most 239 bytes, numbered
 * from 0, all but the last flagged "more", whose payloads join into the file's header and content.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceBleWatchTest {
    @Test
    fun fileReachesTheWatchInNumberedPackets() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // The watch's GATT service: one data characteristic (write, notify) that keeps each packet written to it.
        val packets = ArrayList<ByteArray>()
        val data = object : BluetoothGattCharacteristic(UUID.fromString("0000FD36-0000-1000-8000-00805f9b34fb"),
            PROPERTY_WRITE or PROPERTY_NOTIFY, PERMISSION_WRITE) {
            override fun setValue(value: ByteArray?): Boolean {
                value?.let { packets.add(it.clone()) }
                return super.setValue(value)
            }
        }
        data.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(BaseBleDevice.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(data)
        shadowOf(adapter.getRemoteDevice(WATCH_MAC)).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).notifyConnection(WATCH_MAC)
        }
        val content = ByteArray(600) { it.toByte() }
        val file = File(app.filesDir, "face.bin").apply { writeBytes(content) }

        val watch = DeviceBleWatch(WATCH_MAC, app)
        assertTrue("the link is made", watch.connect())
        assertTrue("the file is sent", watch.setFileTransport(file.path, false, false))

        // 13 header bytes (type 0 "bin", name length, 3-byte size 0x000258, the name) and the 600 of content: 239 + 239 + 135
        assertEquals(3, packets.size)
        packets.forEachIndexed { index, packet ->
            assertEquals(0xEE.toByte(), packet[0])
            assertEquals(0x70.toByte(), packet[2])
            assertEquals("more follow", index < 2, packet[3].toInt() and 0x02 != 0)
            assertEquals(index.toByte(), packet[4])
            assertEquals(packet.size - 5, (packet[1].toInt() and 0xFF) or (packet[3].toInt() and 0xF0 shl 4))
        }
        val expected = byteArrayOf(0, 8, 0, 0x02, 0x58) + "face.bin".toByteArray() + content
        assertArrayEquals(expected, packets.map { it.copyOfRange(5, it.size) }.reduce { a, b -> a + b })
    }

    private companion object {
        const val WATCH_MAC = "A0:B1:C2:D3:E4:F7"
    }
}
