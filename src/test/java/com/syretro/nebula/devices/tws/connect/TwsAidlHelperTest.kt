/*
 * Checks how the control-page side of the earbud link reaches the audio service app. With that
 * package absent, a command is refused and no binding is recorded. With it installed, a local
 * Binder registered for the service's intent receives the JSON string the control page sends. Each
 * test starts and ends with the helper's static connection fields cleared, because those fields
 * outlive a single test.
 */
package com.syretro.nebula.devices.tws.connect

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import com.syretro.nebula.devices.tws.TwsPages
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
import java.time.Duration

/** An SPP command goes as JSON to the audio service app's SybeNexControlService, as the control page sends it. */
@RunWith(RobolectricTestRunner::class)
class TwsAidlHelperTest {

    @Before
    fun unbound() {
        // Clears the helper's static connection flag and interface so each test starts unbound;
        // the same reset runs again after each test.
        TwsAidlHelper.mIsAidlConnected = false
        TwsAidlHelper.mISybeNexControl = null
    }

    @After
    fun stopKoin() {
        unbound()
        // Koin's global context stays up across tests in one process, so it is stopped here to let
        // the next test start its own.
        GlobalContext.stopKoin()
    }

    @Test
    fun withoutTheAudioServiceAppNothingIsSent() {
        val sent = runBlocking { TwsAidlHelper.sendCmd2Tws(java.util.TreeMap<String?, Any?>().apply { put("spp_switch", 1) }) }
        assertFalse(sent)
        assertFalse(TwsAidlHelper.mIsAidlConnected)
    }

    @Test
    fun theControlPageAsksTheAudioServiceAppThroughItsService() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.transsion.audiosmartconnect" })
        val received = java.util.concurrent.CopyOnWriteArrayList<String?>()
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // enforceInterface throws unless the caller wrote this descriptor first, so a
                // string sent under another interface token is never recorded.
                data.enforceInterface("com.transsion.spp.ISybeNexControl")
                received += data.readString()
                reply?.writeNoException()
                reply?.writeString("ok")
                // Reports the transaction as handled only for code 1; any other code still records
                // the string but returns false.
                return code == 1
            }
        }
        // Robolectric hands this binder to any bindService call whose intent matches this action
        // and package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.transsion.iotservice.tws.SybeNexControlService").setPackage("com.transsion.audiosmartconnect"),
            ComponentName("com.transsion.audiosmartconnect", "SybeNexControlService"),
            service
        )

        // Opened from the earbuds' route, the page asks the audio service app (bound on demand, its
        // answer on the main looper) whether the earbuds support smart broadcast.
        TwsPages.openControlPage()
        // The string arrives only after the page binds and the main looper runs, so the loop idles
        // repeatedly until the first string arrives or 30 seconds pass; on timeout, firstOrNull
        // gives null and the assertion fails.
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (received.isEmpty() && System.nanoTime() < deadline) {
            TwsPages.idle()
        }
        assertEquals("{\"macAddress\":\"${TwsPages.MAC}\",\"spp_switch\":101}", received.firstOrNull())
    }
}
