package com.syretro.nebula.devices.tws.connect

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 5.11: an SPP command goes as JSON to the audio service app's SybeNexControlService. */
@RunWith(RobolectricTestRunner::class)
class TwsAidlHelperTest {

    @Before
    fun unbound() {
        TwsAidlHelper.mIsAidlConnected = false
        TwsAidlHelper.mISybeNexControl = null
    }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun withoutTheAudioServiceAppNothingIsSent() {
        val sent = runBlocking { TwsAidlHelper.sendCmd2Tws(java.util.TreeMap<String?, Any?>().apply { put("spp_switch", 1) }) }
        assertFalse(sent)
        assertFalse(TwsAidlHelper.mIsAidlConnected)
    }

    @Test
    fun bindsTheAudioServiceAppAndSendsTheCommand() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.transsion.audiosmartconnect" })
        val received = mutableListOf<String?>()
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.transsion.spp.ISybeNexControl")
                received += data.readString()
                reply?.writeNoException()
                reply?.writeString("ok")
                return code == 1
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.transsion.iotservice.tws.SybeNexControlService").setPackage("com.transsion.audiosmartconnect"),
            ComponentName("com.transsion.audiosmartconnect", "SybeNexControlService"),
            service
        )

        // The bind is answered on the main looper while the command waits on IO.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val sent = GlobalScope.async(Dispatchers.IO) { TwsAidlHelper.sybeNexDisConnectSpp2Wls("AA:BB:CC:DD:EE:FF") }
        for (i in 0 until 300) {
            if (sent.isCompleted) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        runBlocking { sent.await() }
        assertEquals(listOf("{\"macAddress\":\"AA:BB:CC:DD:EE:FF\",\"spp_switch\":2}"), received)
    }
}
