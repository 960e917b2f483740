package com.obrevo.protocol.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Parcelable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * NFC message decoding: the NDEF message of a device's tag, its payload sealed with XXTEA
 * ("EVT|PID|MAC|INFO|END"), as the system hands it over in an NDEF_DISCOVERED intent, gives the
 * device's fields and its Bluetooth address.
 */
@RunWith(RobolectricTestRunner::class)
class NfcMsgDecodeTest {
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theTagsPayloadGivesTheDeviceAddress() {
        val sealed = "2e0a05820ff07998541ba7aa3be43ea98a8b6e657cf23fc9a787af93118fff0c4b8007a6b71137b5e924e47783e42636937576cd890c1fb7"
            .chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val record = NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/octet-stream".toByteArray(), ByteArray(0), sealed)
        val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf<Parcelable>(NdefMessage(record)))

        assertEquals("AA:BB:CC:DD:EE:0F", NfcMsgDecode.getMacFromIntent(intent))
        assertEquals(listOf("EV01", "0x0300000000110001", "AA-BB-CC-DD-EE-0F", "nfc", "end"), NfcMsgDecode.getInfoFromIntent(intent))
        // Another intent is not a tag's.
        assertEquals(null, NfcMsgDecode.getMacFromIntent(Intent(Intent.ACTION_VIEW)))
    }

    @Test
    fun anotherTagsPlainPayloadGivesNoAddress() {
        val record = NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".toByteArray(), ByteArray(0), "hello".toByteArray())
        val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf<Parcelable>(NdefMessage(record)))

        assertEquals(null, NfcMsgDecode.getMacFromIntent(intent))
        assertEquals(null, NfcMsgDecode.getInfoFromIntent(intent))
    }
}
