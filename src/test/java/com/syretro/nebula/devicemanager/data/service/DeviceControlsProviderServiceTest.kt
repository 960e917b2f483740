package com.syretro.nebula.devicemanager.data.service

import android.service.controls.Control
import android.service.controls.actions.CommandAction
import android.service.controls.actions.ControlAction
import cloudgw.CloudGatewayServer
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.utils.DidUtil
import com.transsion.xuanniao.account.AccountPages
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.Flow
import java.util.concurrent.TimeUnit

/**
 * The system's controls panel binds the app's controls service, which offers a control for
 * each paired device whose type has a control provider (a TV from the family's device list) and hands
 * the panel's action to that provider. Its own sandbox (its instrumented package makes one): FamilyManager is
 * process-wide, and PairedDevicesReconnectTest expects its own family list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.data.service"])
class DeviceControlsProviderServiceTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun pairedTvIsOfferedAndAnswersItsAction() {
        AccountPages.signedInUser()
        val pid = PidConsts.SYINIX_43A1S
        val tv = FamilyDeviceBean().apply {
            this.pid = pid
            did = DidUtil.creatDid(pid, "AA:BB:CC:DD:EE:01")
            deviceJoinTime = 5L
        }
        // Room refuses the main thread; the family update runs as it does on the IO dispatcher.
        Executors.newSingleThreadExecutor().submit<Any?> { runBlocking { FamilyManager.updateFamilyDeviceListFromRemote(arrayListOf(tv)) } }
            .get(60, TimeUnit.SECONDS)

        val service = Robolectric.buildService(DeviceControlsProviderService::class.java).create().get()
        val controls = ArrayList<Control>()
        service.createPublisherForAllAvailable().subscribe(object : Flow.Subscriber<Control> {
            override fun onSubscribe(subscription: Flow.Subscription) = subscription.request(Long.MAX_VALUE)
            override fun onNext(item: Control) { controls.add(item) }
            override fun onError(throwable: Throwable) = throw throwable
            override fun onComplete() {}
        })
        assertEquals(listOf("$pid#AA:BB:CC:DD:EE:01#"), controls.map { it.controlId })

        var response = -1
        service.performControlAction(controls[0].controlId, CommandAction("")) { response = it }
        assertEquals(ControlAction.RESPONSE_OK, response)
    }
}
