package com.obrevo.protocol.wifi.spec

import com.obrevo.protocol.InitProtocol
import com.syretro.nebula.start.Waits
import fenvobex.ObrevoP2pService
import java.io.DataInputStream
import java.io.File
import java.time.Duration
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The P2P laptop link: the laptop, a plain TCP peer on loopback, takes the link's connection;
 * data and a file reach it in the protocol's frames (EE, length, function, flags, packet index, payload),
 * and the data it sends back reaches the app's callback.
 * (Its own sandbox: the link's state is the service's companion.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["fenvobex"])
class DeviceP2pLapTopTest {
    private val peer = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 30_000 }
    private var link: DeviceP2pLapTop? = null
    private var laptop: Socket? = null

    @After
    fun tearDown() {
        link?.let {
            it.stopClient()
            it.stopUdpReceive()
            Waits.await { !it.mIsSocketConnected }
        }
        laptop?.close()
        peer.close()
        GlobalContext.stopKoin()
    }

    @Test
    fun dataAndAFileReachTheLaptopFramedAndItsDataComesBack() {
        val app = RuntimeEnvironment.getApplication()
        val link = DeviceP2pLapTop("127.0.0.1", peer.localPort, app).also { link = it }
        val fromLaptop = AtomicReference<ByteArray>()
        link.onReportTcpData { fromLaptop.set(it) }
        link.setTcpMTU(1024)
        link.connectServerSocket(app.cacheDir.path)
        val laptop = peer.accept().also { laptop = it; it.soTimeout = 30_000 }
        assertTrue("the link is up", Waits.await { link.mIsSocketConnected && ObrevoP2pService.mIsMTUSet })
        val input = DataInputStream(laptop.getInputStream())

        assertTrue(link.sendTcpData(byteArrayOf(1, 2, 3)))
        assertArrayEquals(bytes(0xEE, 0, 3, 0x88, 0, 0, 1, 2, 3), ByteArray(9).also { input.readFully(it) })

        val file = File(app.cacheDir, "note.txt").apply { writeText("hello") }
        assertTrue(link.setFileTransport(file.path, false, false))
        // File function 0x70: type 1 (text), name length, content length (4 bytes), name, content.
        val fileFrame = bytes(0xEE, 0, 19, 0x70, 0, 0, 1, 8, 0, 0, 0, 5) + "note.txt".toByteArray() + "hello".toByteArray()
        // Byte 5 is the link's packet index, which goes on from the link's earlier sends.
        val sentFile = ByteArray(fileFrame.size).also { input.readFully(it) }
        assertArrayEquals(fileFrame.copyOfRange(0, 5) + fileFrame.copyOfRange(6, fileFrame.size),
            sentFile.copyOfRange(0, 5) + sentFile.copyOfRange(6, sentFile.size))

        laptop.getOutputStream().write(bytes(0xEE, 0, 2, 0x88, 0, 0, 7, 8))
        assertTrue("the laptop's data is reported", Waits.await { fromLaptop.get() != null })
        assertArrayEquals(bytes(7, 8), fromLaptop.get())
    }

    /**
     * A file the laptop is to confirm goes out again while no confirmation comes: the second frame keeps the
     * file function (byte 3) and carries the resend flag 0x08 beside "needs response" 0x04 in the flags (byte 4).
     */
    @Test
    fun anUnconfirmedFrameIsSentAgainFlaggedInItsFlagsByte() {
        val app = RuntimeEnvironment.getApplication()
        val link = DeviceP2pLapTop("127.0.0.1", peer.localPort, app).also { link = it }
        link.setTcpMTU(1024)
        link.connectServerSocket(app.cacheDir.path)
        val laptop = peer.accept().also { laptop = it; it.soTimeout = 30_000 }
        assertTrue("the link is up", Waits.await { link.mIsSocketConnected && ObrevoP2pService.mIsMTUSet })
        val input = DataInputStream(laptop.getInputStream())

        val file = File(app.cacheDir, "note.txt").apply { writeText("hello") }
        assertTrue(link.setFileTransport(file.path, true, false))
        val first = ByteArray(25).also { input.readFully(it) }
        val again = ByteArray(25).also { input.readFully(it) }
        assertEquals(0x70.toByte(), first[3])
        assertEquals(0x04.toByte(), first[4])
        assertEquals("the function stays", 0x70.toByte(), again[3])
        assertEquals("flagged as sent again", 0x0C.toByte(), again[4])
        assertArrayEquals(first.copyOfRange(5, 25), again.copyOfRange(5, 25))
    }

    /** The laptop's datagrams to the port the link listens on reach the app's UDP callback. */
    @Test
    fun theLaptopsDatagramReachesTheUdpCallback() {
        val app = RuntimeEnvironment.getApplication()
        InitProtocol.init(app)
        val link = DeviceP2pLapTop("127.0.0.1", peer.localPort, app).also { link = it }
        val port = DatagramSocket(0).use { it.localPort }
        val fromLaptop = AtomicReference<ByteArray>()
        link.receiveUdpData("127.0.0.1", port) { fromLaptop.set(it) }
        val datagram = DatagramPacket(bytes(5, 6, 7), 3, InetAddress.getLoopbackAddress(), port)
        // The link opens its socket on its own thread: the laptop sends until it is heard.
        DatagramSocket().use { sender ->
            assertTrue("the datagram is reported", Waits.await(Duration.ofMillis(100)) {
                sender.send(datagram)
                fromLaptop.get() != null
            })
        }
        assertArrayEquals(bytes(5, 6, 7), fromLaptop.get())
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
}
