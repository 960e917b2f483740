/*
 * Starts DataBleScanTool's phone-clone scan on a Robolectric adapter, builds a raw advertisement
 * by hand and feeds it to the one registered scan callback. It checks the decoded PhoneCloneInfo,
 * then checks that stopping removes the callback. Teardown stops the scan again and quits the
 * looper of the tool's static handler, so that thread does not outlive the test.
 */
package com.obrevo.protocol.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import com.obrevo.protocol.model.PhoneCloneInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Phone-clone scanning: the library scans over BLE for a phone-clone peer; the peer's
 * advertisement (manufacturer 0x0942, XOR-coded with "TRANSSION" and its own three-byte header)
 * is decoded into the peer's handshake data and handed to the caller; stopping ends the scan.
 */
@OptIn(ExperimentalUnsignedTypes::class)
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.ble"])
class PhoneCloneScanTest {
    @After
    fun tearDown() {
        DataBleScanTool.stopScanData()
        ReflectionHelpers.getStaticField<Handler>(DataBleScanTool::class.java, "mHandler").looper.quitSafely()
    }

    @Test
    fun peersAdvertisementIsDecodedIntoItsCloneInfo() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)

        var found: PhoneCloneInfo? = null
        DataBleScanTool.startScanPhoneCloneInfoData { found = it }
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // single() fails unless exactly one scan callback was registered.
        val callback: ScanCallback = scanner.scanCallbacks.single()

        // connect type 2, to download, device type 1, version 7; name "Tab", version "1.2", rand "r9", SSID "Clone"
        val texts = listOf("Tab", "1.2", "r9", "Clone").map { it.toByteArray(Charsets.US_ASCII) }
        // Four fixed bytes, then each string's length, then the strings back to back: 4 + 4 + 13 =
        // 21 bytes.
        val payload = byteArrayOf(2, 1, 1, 7) + texts.map { it.size.toByte() }.toByteArray() +
            texts.reduce { a, b -> a + b }
        val header = byteArrayOf(0xEE.toByte(), 10, 0)
        // The key is the nine letters plus the three header bytes, twelve in all, used cyclically,
        // so plain byte 12 is XORed with key byte 0 again.
        val key = "TRANSSION".toByteArray() + header
        val plain = "PC".toByteArray() + payload
        val coded = ByteArray(plain.size) { (plain[it].toInt() xor key[it % key.size].toInt()).toByte() }
        val manufacturer = header + coded
        // A standard advertising structure: its length counts the 0xFF type byte and the two
        // company-id bytes, hence +3. Type 0xFF marks manufacturer data, followed by the id
        // 0x0942, low byte first.
        val advertisement = byteArrayOf((manufacturer.size + 3).toByte(), 0xFF.toByte(), 0x42, 0x09) + manufacturer
        // ScanRecord.parseFromBytes is hidden API, hence the reflective call.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, advertisement))
        callback.onScanResult(1, ScanResult(adapter.getRemoteDevice(PEER_MAC), record, -61, 0L))

        // "PC" comes from the two plain bytes ahead of the payload, and -61 comes from the
        // ScanResult's RSSI.
        assertEquals(PhoneCloneInfo(2, true, 1, 7, "Tab", "1.2", "r9", "PC", "Clone", -61, true, 0), found)
        DataBleScanTool.stopScanData()
        assertTrue("the scan is stopped", scanner.scanCallbacks.isEmpty())
    }

    private companion object {
        const val PEER_MAC = "A0:B1:C2:D3:E4:F6"
    }
}
