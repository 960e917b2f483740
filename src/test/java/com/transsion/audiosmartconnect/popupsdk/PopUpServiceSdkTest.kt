package com.transsion.audiosmartconnect.popupsdk

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Parcel
import com.syretro.nebula.start.Waits
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pop-up service's client: a request made on the main thread binds the service and gets its answer. */
@RunWith(RobolectricTestRunner::class)
class PopUpServiceSdkTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun aRequestFromTheMainThreadGetsTheServiceAnswer() {
        val app = RuntimeEnvironment.getApplication()
        // The pop-up service app confirms each request at once; its connection comes on the main looper.
        val service = object : Binder() {
            // Every transaction code gets the same answer.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Throws SecurityException if the request does not carry this interface token.
                data.enforceInterface("com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting")
                val answer = Parcel.obtain()
                answer.writeInterfaceToken("com.transsion.audiosmartconnect.popupsdk.ISettingCallback")
                // The callback binder must be the request's first field after the token. The
                // answer holds only the token and is sent before this transaction returns.
                data.readStrongBinder().transact(1, answer, null, 0)
                answer.recycle()
                // The reply is null for a one-way call. Otherwise this marks a normal return for
                // the caller's stub.
                reply?.writeNoException()
                return true
            }
        }
        // Binding an intent with this action and package yields this binder, reported under this
        // component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.transsion.audiosmartconnect.popup.controller").setPackage("com.transsion.audiosmartconnect"),
            ComponentName("com.transsion.audiosmartconnect", "PopUpService"),
            service
        )
        // As on a phone, unbinding does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        PopUpServiceSdk.initClient(app)
        // Lets the callback add its result from any thread while the wait reads the list.
        val results = CopyOnWriteArrayList<Boolean>()
        PopUpServiceSdk.clearSettings(object : PopUpServiceSdk.IServiceCallback {
            override fun onSettingSuccess() {
                results.add(true)
            }

            override fun onSettingFail(errCode: Int, errMsg: String) {
                results.add(false)
            }
        })
        // The result of await is not checked, so a 30 s timeout shows up as the assertion failing
        // on an empty list.
        Waits.await { results.isNotEmpty() }
        // listOf(true) requires exactly one callback, and it must be onSettingSuccess.
        assertEquals(listOf(true), results)
    }
}
