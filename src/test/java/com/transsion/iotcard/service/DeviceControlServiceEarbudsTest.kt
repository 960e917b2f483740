package com.transsion.iotcard.service

import android.content.Intent
import android.os.Parcel
import brarato.SppControl
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.start.Waits
import com.transsion.iotcardsdk.constant.IotCardConstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * The system card host binds DeviceControlService and, through its binder, rings the
 * linked earbuds to find them, switches them to transparency and picks the bass-boost EQ.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceControlServiceEarbudsTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun findAncAndEqFromTheCardReachTheEarbuds() {
        // The earbuds ring one at a time (lookup sound 1) and offer the EQ presets.
        TwsPages.linkEarbuds("""{"pid":"${TwsPages.PID}","supportLookupSound":1,"supportEQSound":1}""")
        SppControl.mArrayBlockingQueue.clear()
        val binder = Robolectric.buildService(DeviceControlService::class.java).create().get().onBind(Intent())

        // The host names the earbuds by their address in lower case; call 1 is controlDevice.
        val mac = TwsPages.MAC.lowercase()
        control(binder, mac, IotCardConstance.FIND_EARPHONE, IotCardConstance.FEATURE_ENABLE)
        control(binder, mac, IotCardConstance.FEATURE_NOISE_CANCELLATION_MODE, IotCardConstance.NOISE_TRANSPARENT)
        control(binder, mac, IotCardConstance.FEATURE_EQ_VOICE, IotCardConstance.EQ_BASS_BOOST)
        Waits.await(Duration.ofMillis(100)) { TwsPages.sent().isNotEmpty() }
        TwsPages.idle()

        // Ring both earbuds (0x51, bits 0 and 1), transparency (0x32, mode 2 as its bit), EQ bass boost (0x35, preset 1 as its bit).
        assertEquals(
            listOf(0x51.toByte() to listOf<Byte>(3), 0x32.toByte() to listOf<Byte>(4), 0x35.toByte() to listOf<Byte>(2)),
            TwsPages.sent())
    }

    private fun control(binder: android.os.IBinder, mac: String, feature: String, value: String) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken("com.transsion.iotcard.tcircle.IDeviceControlService")
        data.writeString(mac)
        data.writeString(feature)
        data.writeString(value)
        binder.transact(1, data, reply, 0)
        reply.readException()
        data.recycle()
        reply.recycle()
    }
}
