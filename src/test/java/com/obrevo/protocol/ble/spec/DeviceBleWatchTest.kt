package com.obrevo.protocol.ble.spec

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import quavivik.BaseBleDevice

/**
 * BLE file transfer to a watch: the phone links to the watch's GATT service (notifications on, MTU
 * 247) and sends a file as one SET_FILE_TRANSPORT transfer: framed packets of at most 239 bytes, numbered
 * from 0, all but the last flagged "more", whose payloads join into the file's header and content. A resumed
 * transfer asks the watch where it stopped and sends the rest of the file from there. A data request asked
 * again after a cut-short reply takes the watch's new reply from its packet 0.
 * (Its own sandbox: the link's send thread, static in BaseBleDevice and so shared by the tests, is stopped
 * after the last one.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.ble.spec"])
class DeviceBleWatchTest {
    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val content = ByteArray(600) { it.toByte() }
    private val file = File(app.filesDir, "face.bin").apply { writeBytes(content) }

    /** The packets the watch received; [answer] gets each one with the phone's link. */
    private fun linkWatch(answer: (BluetoothGatt, ByteArray) -> Unit = { _, _ -> }): Pair<DeviceBleWatch, List<ByteArray>> {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // The watch's GATT service: one data characteristic (write, notify) that keeps each packet written to it.
        val packets = ArrayList<ByteArray>()
        var link: BluetoothGatt? = null
        val data = object : BluetoothGattCharacteristic(UUID.fromString("0000FD36-0000-1000-8000-00805f9b34fb"),
            PROPERTY_WRITE or PROPERTY_NOTIFY, PERMISSION_WRITE) {
            override fun setValue(value: ByteArray?): Boolean {
                value?.let { packets.add(it.clone()); answer(link!!, it) }
                return super.setValue(value)
            }
        }
        data.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(BaseBleDevice.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(data)
        shadowOf(adapter.getRemoteDevice(WATCH_MAC)).setGattConnectionInterceptor { gatt ->
            link = gatt
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).notifyConnection(WATCH_MAC)
        }
        val watch = DeviceBleWatch(WATCH_MAC, app)
        assertTrue("the link is made", watch.connect())
        return watch to packets
    }

    private fun payloads(packets: List<ByteArray>) = packets.map { it.copyOfRange(5, it.size) }.reduce { a, b -> a + b }

    @Test
    fun fileReachesTheWatchInNumberedPackets() {
        val (watch, packets) = linkWatch()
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
        assertArrayEquals(byteArrayOf(0, 8, 0, 0x02, 0x58) + "face.bin".toByteArray() + content, payloads(packets))
    }

    @Test
    fun resumedFileGoesOnAfterThePacketsTheWatchHolds() {
        // The watch answers the continue-send request (0x3C) for the file transfer (0x70): it goes on at packet 2.
        val (watch, packets) = linkWatch { gatt, packet ->
            if (packet[2] == 0x3C.toByte()) thread {
                val reply = BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
                reply.value = byteArrayOf(0xEE.toByte(), 10, 0x3C, 0, 0, 0x70, 0, 0, 2, 0x65, 0, 0, 2, 0, 2)
                @Suppress("DEPRECATION")
                shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, reply)
            }
        }
        assertTrue("the rest is sent", watch.setFileTransport(file.path, false, true))

        assertArrayEquals("asks where the file transfer stopped", byteArrayOf(0x70), payloads(packets.take(1)))
        // Packet 1 carried the 13 header bytes and the file's first 226 bytes.
        assertArrayEquals(byteArrayOf(0, 8, 0, 0x02, 0x58) + "face.bin".toByteArray() + content.copyOfRange(226, 600),
            payloads(packets.drop(1).filter { it[2] == 0x70.toByte() }))
    }

    @Test
    fun stepsAskedAgainAfterACutShortReplyReachTheCaller() {
        // The watch answers the first step request (0x34) with packet 0 flagged "more" and then stops; it answers
        // the second with a whole reply, again from packet 0: one record, day 24-05-06 hour 7, 1234 steps walked
        // in 15 minutes and 56 run in 2. It answers at once, on the link's send thread, so a reply is handled
        // before [answered] hears of it.
        var asked = 0
        val answered = LinkedBlockingQueue<Int>()
        val (watch, _) = linkWatch { gatt, packet ->
            if (packet[2] == 0x34.toByte()) {
                val reply = BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
                reply.value = if (++asked == 1) byteArrayOf(0xEE.toByte(), 4, 0x34, 0x02, 0, 24, 5, 6, 7)
                else byteArrayOf(0xEE.toByte(), 10, 0x34, 0, 0, 24, 5, 6, 7, 0x04, 0xD2.toByte(), 15, 0, 56, 2)
                @Suppress("DEPRECATION")
                shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, reply)
                answered.add(asked)
            }
        }
        val steps = LinkedBlockingQueue<String>()
        val askForSteps = { watch.getStepInfo(24, 5, 6, 0, 24, 5, 6, 23) { step, done -> steps.add("$step $done") } }
        assertTrue("the steps are asked for", askForSteps())
        assertEquals("the watch sent packet 0 and stopped", 1, answered.poll(5, TimeUnit.SECONDS))

        assertTrue("the steps are asked for again", askForSteps())
        assertEquals("StepInfo(year=24, month=5, day=6, hour=7, walkStep=1234, walkMinuter=15, runStep=56, runMinuter=2) true",
            steps.poll(5, TimeUnit.SECONDS))
    }

    private companion object {
        const val WATCH_MAC = "A0:B1:C2:D3:E4:F7"

        @AfterClass
        @JvmStatic
        fun stopSendThread() {
            ReflectionHelpers.getStaticField<ExecutorService>(BaseBleDevice::class.java, "mSendExecutor").shutdown()
        }
    }
}
