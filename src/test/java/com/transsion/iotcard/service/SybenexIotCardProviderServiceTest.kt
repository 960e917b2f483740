/*
 * Binds SybenexIotCardProviderService as the card host does, subscribes a host stub through load,
 * and checks two paths through it. A card posted as an IotCardEvent on EventBus reaches the host
 * as a register action and lands in mRegisterDeviceList. An unregister action sent through the
 * provider clears the service's subscriber. The class rule starts CloudGatewayServer before the
 * Application is built.
 */
package com.transsion.iotcard.service

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import cloudgw.CloudGatewayServer
import com.transsion.iotcard.app.IotCarAppInit
import com.transsion.iotcard.event.IotCardEvent
import com.transsion.iotcardsdk.IControlsActionCallback
import com.transsion.iotcardsdk.IControlsProvider
import com.transsion.iotcardsdk.IControlsSubscriber
import com.transsion.iotcardsdk.IControlsSubscription
import com.transsion.iotcardsdk.bean.ControlActionWrapper
import com.transsion.iotcardsdk.bean.IotCardTemplatePublisherWrapper
import com.transsion.iotcardsdk.bean.SwitchTemplateBean
import com.transsion.iotcardsdk.bean.UnregisterAction
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The card host binds the provider service and subscribes; a card the app publishes
 * (an IotCardEvent, which IotCarAppInit takes) reaches the host.
 */
@RunWith(RobolectricTestRunner::class)
class SybenexIotCardProviderServiceTest {

    companion object {
        @JvmField
        @ClassRule
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    /**
     * Filled from onNext, which may run off the test thread; the test blocks on this queue with a
     * timeout.
     */
    private val received = LinkedBlockingQueue<IotCardTemplatePublisherWrapper>()

    private val host = object : IControlsSubscriber.Stub() {
        // Requests one item, so the service may push one card to this host.
        override fun onSubscribe(token: IBinder?, subscription: IControlsSubscription) = subscription.request(1)
        override fun onNext(token: IBinder?, wrapper: IotCardTemplatePublisherWrapper) {
            received.add(wrapper)
        }
        override fun onError(token: IBinder?, error: String?) = Unit
        override fun onComplete(token: IBinder?) = Unit
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    /**
     * The intent carries a binder under CALLBACK_TOKEN inside CALLBACK_BUNDLE and goes to both
     * buildService and onBind; load then subscribes the host.
     */
    private fun bind(): Pair<SybenexIotCardProviderService, IControlsProvider> {
        val intent = Intent().putExtra("CALLBACK_BUNDLE", Bundle().apply { putBinder("CALLBACK_TOKEN", Binder()) })
        val service = Robolectric.buildService(SybenexIotCardProviderService::class.java, intent).create().get()
        val provider = service.onBind(intent) as IControlsProvider
        provider.load(host)
        // Runs what load left on the main looper, so the subscription is in place before the test
        // acts.
        shadowOf(Looper.getMainLooper()).idle()
        return service to provider
    }

    @Test
    fun aPublishedCardReachesTheHost() {
        val (service, _) = bind()
        // IotCarAppInit.init registers for card events once it has built the start-up card list,
        // which reads the family database; the same subscriber is registered here directly.
        val appInit = IotCarAppInit()
        EventBus.getDefault().register(appInit)
        val pkg = RuntimeEnvironment.getApplication().packageName
        // Control id ir_42 under this app's package; the assertions look the card up by that id.
        val card = SwitchTemplateBean("ir_42", pkg, name = "Lamp", pid = "ir")

        EventBus.getDefault().post(IotCardEvent(card, 1))

        // Waits up to 10 s; a null from a timeout fails at the !! below.
        val wrapper = received.poll(10, TimeUnit.SECONDS)
        assertEquals("register", wrapper!!.controlAction.actionType)
        assertEquals("ir_42", wrapper.controlAction.controlAction.controlId)
        assertTrue(service.mRegisterDeviceList.containsKey("ir_42"))
        // The default EventBus outlives the test, so the subscriber is removed here.
        EventBus.getDefault().unregister(appInit)
    }

    @Test
    fun anUnregisterActionDropsTheHost() {
        val (service, provider) = bind()
        val callback = object : IControlsActionCallback.Stub() {
            override fun onResult(controlId: String?, response: Int) = Unit
        }

        // The result callback ignores what it gets, since the test reads the service's state
        // instead.
        provider.action("ir_42", ControlActionWrapper(UnregisterAction(Bundle())), callback)
        // Lets the action's work on the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(service.mSubscriber)
    }
}
