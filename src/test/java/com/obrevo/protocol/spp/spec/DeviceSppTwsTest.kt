/*
 * Checks that a fast file send to bonded earbuds reports failure when the link cannot be written.
 * The test enables Robolectric's adapter, marks the earbuds bonded, connects with an MTU of 128
 * and waits for the socket; it then closes the far end's sink and sends a 300-byte file. tearDown
 * closes the link and waits for its threads so the static state starts fresh.
 */
package com.obrevo.protocol.spp.spec

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import brarato.HeartBeatSendLoop
import brarato.SppControl
import com.syretro.nebula.start.Waits
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Fast file send to earbuds over SPP; the earbuds are the far end of Robolectric's socket.
 * (Its own sandbox: the link's threads and SppControl's shared state are static.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.spp.spec"])
class DeviceSppTwsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * tearDown reads this, so each test must assign it before anything can fail.
     */
    private lateinit var earbuds: DeviceSppTws

    @After
    fun tearDown() {
        earbuds.stopSppClient()
        // Waits at most 500 ms for SppControl's static running flag to drop.
        assertTrue("the link's threads end", Waits.await(Duration.ofMillis(500)) { !SppControl.mThreadRunning })
        // Interrupts any thread still executing HeartBeatSendLoop so none outlives the test.
        Thread.getAllStackTraces().filter { (_, stack) -> stack.any { it.className == HeartBeatSendLoop::class.java.name } }
            .keys.forEach { it.interrupt() }
        GlobalContext.stopKoin()
    }

    @Test
    fun fastSendFileThatTheLinkRefusesIsNotSent() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter.getRemoteDevice(MAC)).setBondState(BluetoothDevice.BOND_BONDED)
        earbuds = DeviceSppTws(MAC, app)
        earbuds.setSppMTU(128)
        earbuds.createBondAndConnectDevice(app.filesDir.path)
        // The sink can only be closed once mClientSocket exists, so this wait comes first.
        assertTrue("the link is up", Waits.await { earbuds.getSocketConnected() })
        // The earbuds stop reading, so every write to the link fails.
        shadowOf(earbuds.mClientSocket).outputStreamSink.close()

        // At 300 bytes against an MTU of 128, the file cannot fit in one frame.
        assertFalse(earbuds.fastSendFile(File(app.filesDir, "fw.bin").apply { writeBytes(ByteArray(300)) }.path))
    }

    private companion object {
        const val MAC = "A0:B1:C2:D3:E4:F9"
    }
}
