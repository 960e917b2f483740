package com.obrevo.protocol.wifi

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.obrevo.protocol.InitProtocol
import com.obrevo.protocol.utils.DeviceInfo
import com.syretro.nebula.start.Waits
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The Wi-Fi scan (no screen starts it: joined to its host, Robolectric's Wi-Fi): with
 * Wi-Fi off, the scan turns it on, and of the access points the scan finds, the one whose WPS
 * manufacturer carries a MiFi pid is reported with its decoded type, brand and version; a TV's
 * access point is left out by the sub-type filter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.wifi.WifiScanTool"])
class WifiScanToolTest {
    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    @Test
    fun scanReportsTheMifiAccessPointThatTheFilterAsksFor() {
        val app = RuntimeEnvironment.getApplication()
        InitProtocol.init(app)
        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION")
        wifi.setWifiEnabled(false)
        shadowOf(wifi).setScanResults(listOf(
            accessPoint("TV-AP", "aa:bb:cc:00:00:07", "0x050700030011000000"),
            accessPoint("MIFI-AP", "aa:bb:cc:00:00:08", "0x0508000300110012AB")))

        val found = CopyOnWriteArrayList<Pair<String, DeviceInfo?>>()
        val filter = WifiScanFilter().apply { productSubTypeList = listOf(WifiScanTool.PRODUCT_SUB_TYPE_MIFI) }
        val started = WifiScanTool(app).startScan(false, filter) { result, info -> found.add(result.BSSID to info) }

        assertTrue("the scan starts", started)
        assertTrue("Wi-Fi is turned on", wifi.isWifiEnabled)
        assertTrue("the MiFi is reported", Waits.await { found.isNotEmpty() })
        assertEquals(listOf("aa:bb:cc:00:00:08" to DeviceInfo(WifiScanTool.PRODUCT_SUB_TYPE_MIFI,
            WifiScanTool.PRODUCT_BRAND_NAME_TECNO, "12ab", null, false, null)), found)
    }

    /** An access point whose beacon holds a WPS element (00 50 F2 04) with the manufacturer attribute 0x1021. */
    private fun accessPoint(ssid: String, bssid: String, manufacturer: String): ScanResult {
        val value = manufacturer.toByteArray()
        val wps = byteArrayOf(0x00, 0x50, 0xF2.toByte(), 0x04, 0x10, 0x21, 0x00, value.size.toByte()) + value
        return ScanResult().apply {
            @Suppress("DEPRECATION")
            SSID = ssid
            BSSID = bssid
            level = -40
            ReflectionHelpers.setField(this, "informationElements", arrayOf(ScanResult.InformationElement(221, 0, wps)))
        }
    }
}
