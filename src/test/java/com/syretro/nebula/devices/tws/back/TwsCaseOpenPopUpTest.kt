package com.syretro.nebula.devices.tws.back

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.util.BleUtil
import com.syretro.nebula.start.Waits
import com.transsion.iotservice.sdk.ble.internal.factory.BleControllerFactory
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The case-open branch: while the pop-up of the linked earbuds is up, the app scans for their
 * advertisements; when the open case advertises both earbuds out, the pop-up shows the earbuds apart. Its own
 * sandbox: the shared scan tool and the BLE SDK keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.tws.back.TwsCaseOpenPopUp"])
class TwsCaseOpenPopUpTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    private var service: ServiceController<TwsService>? = null

    @After
    fun tearDown() {
        TwsServiceTest.stop(service)
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun openCaseAdvertisementShowsTheEarbudsApart() {
        // Frames wait for the looper's clock, so the pop-up's connect animation ends only when the test lets time go on.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        service = TwsServiceTest.startService()
        val earbuds = TwsServiceTest.linkEarbuds()
        // The service shows the pop-up, waits for the earbuds' advertisements and scans for them.
        Waits.await { BleUtil.mInboxFlow.subscriptionCount.value > 0 }

        // The earbuds of the open case advertise (manufacturer 0x0942: earbuds, brand 3, model 3006, broadcast 1.0;
        // case open with both out, left 80 %, right 60 %, case 40 %, their classic address) until the app reads it.
        val payload = byteArrayOf(2, 3, 0x30, 6, 0x10, 0, 0, 0x26, 1, (0x80 + 80).toByte(), (0x80 + 60).toByte(),
            (0x80 + 40).toByte(), 0x11, 0x22, 0x33, 0x44, 0x55, 0x66)
        val record = byteArrayOf(2, 1, 6, 3, 3, 0x35, 0xFD.toByte(), (payload.size + 3).toByte(), 0xFF.toByte(), 0x42, 9) + payload
        val advertisement = ScanResult(app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("11:22:33:44:55:67"),
            ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(ByteArray::class.java, record)), -50, 0L)
        // The radio of the context that the app's shared scan tool scans with.
        val tool = BleControllerFactory.getBleScanTool(app)!!
        val scanner = shadowOf(tool.mContext.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
        Waits.await {
            BleUtil.mInboxFlow.replayCache.any { it?.mac == TwsPages.MAC }
                .also { if (!it) scanner.scanCallbacks.forEach { s -> s.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement) } }
        }

        // After the connect animation the pop-up shows the earbuds apart: their levels, not the case's.
        TwsServiceTest.answerBattery(earbuds)
        val split = { TwsServiceTest.popUpTexts().let { it.containsAll(listOf("80%", "60%")) && "40%" !in it } }
        Waits.await(Duration.ofMillis(100)) { split() }
        assertTrue(split())
    }
}
