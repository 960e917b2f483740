package com.syretro.nebula.devices.matter

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import cloudgw.CloudGatewayServer
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.devices.matter.viewModel.InputCodeIntent
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Job 8.1 by the typed setup code: the manual pairing code is parsed, Bluetooth is scanned for a
 * Matter advertisement (service 0xFFF6) that the code's filter lets through, and the device found
 * leads to the Wi-Fi step with its address and the typed code's PIN. Its own sandbox: BleUtil keeps
 * the adapter and scanner it first looked up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.matter.utils"])
class MatterSetupCodeTest {

    companion object {
        @JvmField
        @ClassRule
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }

        /** A manual code (Matter core specification 5.1.4): short discriminator 0, PIN 20202021. */
        const val CODE = "00054912336"
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    private fun bluetoothOn(): BluetoothAdapter {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        MatterUtil.mExtraEntity = null
        return adapter
    }

    @Test
    fun typedCodeFindsTheDeviceAndOpensTheWifiStep() {
        val adapter = bluetoothOn()
        // Flags, then service data 0xFFF6: opcode, discriminator 171 (version 0), vendor 0xFFF1, product 0x8000.
        val record = byteArrayOf(
            2, 1, 6, 11, 0x16, 0xF6.toByte(), 0xFF.toByte(), 0, 0xAB.toByte(), 0, 0xF1.toByte(), 0xFF.toByte(), 0,
            0x80.toByte(), 0, 0
        )
        val device = ShadowBluetoothDevice.newInstance("A4:C1:38:00:00:01")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L))

        val page = InputCodeViewModel()
        runBlocking { page.mChannel.send(InputCodeIntent.OperateCode(CODE)) }
        await { page.mState.launchWifi }

        assertTrue("no Matter device was found for the typed code", page.mState.launchWifi)
        assertFalse(page.mState.loading)
        val found = MatterUtil.mExtraEntity!!
        assertEquals("A4:C1:38:00:00:01", found.mac)
        assertEquals(20202021L, found.matterEntity.setupPinCode)
        assertEquals(171, found.matterEntity.discriminator)
        assertEquals(0xFFF1, found.matterEntity.vendorId)
    }
}
