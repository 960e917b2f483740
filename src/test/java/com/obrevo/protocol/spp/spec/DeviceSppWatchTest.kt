package com.obrevo.protocol.spp.spec

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import brarato.HeartBeatSendLoop
import brarato.SppControl
import com.syretro.nebula.start.Waits
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.After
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
import org.robolectric.shadows.ShadowBluetoothSocket

/**
 * SPP file transfer to a watch: the phone opens the RFCOMM link to the paired watch (MTU 128) and
 * sends a file as one SET_FILE_TRANSPORT transfer: frames of at most 123 bytes, numbered from 0, all but the
 * last flagged "more", whose payloads join into the file's header and content. A resumed transfer asks the
 * watch where it stopped and sends the rest of the file from there. The watch is the far end of Robolectric's
 * socket. (Its own sandbox: the link's threads and SppControl's shared state are static.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.spp.spec"])
class DeviceSppWatchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val content = ByteArray(300) { it.toByte() }
    private val file = File(app.filesDir, "face.bin").apply { writeBytes(content) }
    private val prefix = byteArrayOf(0, 8, 0, 0, 0x01, 0x2C) + "face.bin".toByteArray()
    private lateinit var watch: DeviceSppWatch
    private lateinit var socket: ShadowBluetoothSocket
    private val received = ByteArrayOutputStream()

    @After
    fun tearDown() {
        // Closing the link ends its read thread (after a second of failed reads) and, with it, the send loop.
        watch.stopSppClient()
        assertTrue("the link's threads end", Waits.await(Duration.ofMillis(500)) { !SppControl.mThreadRunning })
        Thread.getAllStackTraces().filter { (_, stack) -> stack.any { it.className == HeartBeatSendLoop::class.java.name } }
            .keys.forEach { it.interrupt() }
        GlobalContext.stopKoin()
    }

    private fun linkWatch() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter.getRemoteDevice(WATCH_MAC)).setBondState(BluetoothDevice.BOND_BONDED)
        watch = DeviceSppWatch(WATCH_MAC, app)
        watch.setSppMTU(128)
        watch.createBondAndConnectDevice(app.filesDir.path)
        assertTrue("the link is up", Waits.await { watch.mIsSocketConnected && watch.mIsMTUSet })
        socket = shadowOf(watch.mClientSocket)
    }

    /** The frames the watch has read so far. */
    private fun frames(): List<ByteArray> = sppFramesSent(socket, received)

    private fun payloads(frames: List<ByteArray>) = frames.map { it.copyOfRange(5, it.size) }.reduce { a, b -> a + b }

    @Test
    fun fileReachesTheWatchInNumberedFrames() {
        linkWatch()
        assertTrue("the file is sent", watch.setFileTransport(file.path, false, false))

        // 14 header bytes (type 0 "bin", name length 8, size 0x0000012C, the name) and the 300 of content: 123 + 123 + 68
        val frames = frames()
        assertEquals(3, frames.size)
        frames.forEachIndexed { index, frame ->
            assertEquals(0xEE.toByte(), frame[0])
            assertEquals(0x70.toByte(), frame[2])
            assertEquals("more follow", index < 2, frame[3].toInt() and 0x02 != 0)
            assertEquals(index.toByte(), frame[4])
        }
        assertArrayEquals(prefix + content, payloads(frames))
    }

    @Test
    fun resumedFileGoesOnAfterTheFrameTheWatchHolds() {
        linkWatch()
        var sent = false
        val sender = thread { sent = watch.setFileTransport(file.path, false, true) }
        assertTrue("asks where the file transfer stopped", Waits.await { frames().any { it[2] == 0x3C.toByte() } })
        assertArrayEquals(byteArrayOf(0x70), payloads(frames()))
        // The watch holds frame 0: the 14 header bytes and the first 109 bytes of content (123 of 300 + 14).
        socket.inputStreamFeeder.write(byteArrayOf(0xEE.toByte(), 10, 0x3C, 0, 0, 0x70, 0, 0, 0x01, 0x2C, 0, 0, 0, 123, 0))
        assertTrue("the rest is sent", Waits.await { !sender.isAlive && frames().count { it[2] == 0x70.toByte() } == 2 })

        assertTrue(sent)
        val rest = frames().filter { it[2] == 0x70.toByte() }
        assertEquals(listOf<Byte>(1, 2), rest.map { it[4] })
        assertArrayEquals(content.copyOfRange(109, 300), payloads(rest))
    }

    @Test
    fun resumedFileWithANonAsciiNameGoesOnAtTheWatchsByte() {
        val named = File(app.filesDir, "café.bin").apply { writeBytes(content) }
        linkWatch()
        var sent = false
        val sender = thread { sent = watch.setFileTransport(named.path, false, true) }
        assertTrue("asks where the file transfer stopped", Waits.await { frames().any { it[2] == 0x3C.toByte() } })
        // The watch holds 123 bytes: the 15 header bytes (the name is 8 characters, 9 bytes in UTF-8) and the
        // first 108 bytes of content.
        socket.inputStreamFeeder.write(byteArrayOf(0xEE.toByte(), 10, 0x3C, 0, 0, 0x70, 0, 0, 0x01, 0x2C, 0, 0, 0, 123, 0))
        assertTrue("the rest is sent", Waits.await { !sender.isAlive && frames().count { it[2] == 0x70.toByte() } == 2 })

        assertTrue(sent)
        assertArrayEquals(content.copyOfRange(108, 300), payloads(frames().filter { it[2] == 0x70.toByte() }))
    }

    private companion object {
        const val WATCH_MAC = "A0:B1:C2:D3:E4:F8"
    }
}

/**
 * The whole SPP frames (5-byte header, then the payload whose length it gives) that the phone has sent the far end
 * of [socket] so far; [received] keeps every byte read from the socket.
 */
internal fun sppFramesSent(socket: ShadowBluetoothSocket, received: ByteArrayOutputStream): List<ByteArray> {
    val sink = socket.outputStreamSink
    while (sink.available() > 0) received.write(ByteArray(sink.available()).also { sink.read(it) })
    val bytes = received.toByteArray()
    val frames = ArrayList<ByteArray>()
    var at = 0
    while (at + 5 <= bytes.size) {
        val length = (bytes[at + 1].toInt() and 0xFF) or (bytes[at + 3].toInt() and 0xF0 shl 4)
        if (at + 5 + length > bytes.size) break
        frames.add(bytes.copyOfRange(at, at + 5 + length))
        at += 5 + length
    }
    return frames
}
