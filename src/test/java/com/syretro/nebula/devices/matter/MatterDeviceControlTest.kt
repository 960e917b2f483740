package com.syretro.nebula.devices.matter

import chip.devicecontroller.ChipClusters
import chip.devicecontroller.ChipDeviceController
import chip.devicecontroller.ControllerParams
import cloudgw.CloudGatewayServer
import com.syretro.nebula.devices.matter.utils.GenericChipDeviceListener
import com.syretro.nebula.devices.matter.utils.MatterDeviceControl
import com.syretro.nebula.devices.matter.utils.MatterDeviceManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The plug's switch state, read and set through MatterDeviceControl, follows the device after it
 * went offline and was reached again under a new device pointer.
 */
@RunWith(RobolectricTestRunner::class)
class MatterDeviceControlTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    private val noReply = object : ChipClusters.DefaultClusterCallback {
        override fun onSuccess() {}
        override fun onError(error: Exception?) {}
    }

    private fun isOn(pointer: Long): Boolean {
        var on = false
        ChipClusters.OnOffCluster(pointer, 1).readOnOffAttribute(object : ChipClusters.BooleanAttributeCallback {
            override fun onSuccess(value: Boolean) {
                on = value
            }

            override fun onError(error: Exception?) {}
        })
        return on
    }

    @Test
    fun stateAndSwitchFollowTheDeviceAfterAReconnectWithANewPointer() = runBlocking {
        val deviceId = 0x7A1L
        // The stand-in devices answer by pointer: the old connection and the one after the reconnect.
        val oldPointer = 0x7A1L
        val newPointer = 0x7A2L
        val controller = ChipDeviceController(ControllerParams.newBuilder().build())
        controller.setCompletionListener(GenericChipDeviceListener())
        controller.pairDeviceWithAddress(oldPointer, "127.0.0.1", 5540, 3840, 20202021L, null)
        controller.pairDeviceWithAddress(newPointer, "127.0.0.1", 5540, 3840, 20202021L, null)
        synchronized(MatterDeviceManager.mPointMap) { MatterDeviceManager.mPointMap[deviceId] = oldPointer }
        assertEquals(false, MatterDeviceControl.getDeviceSwitchState(deviceId))

        // The plug goes offline, is switched on by hand meanwhile, and is reached again under a new pointer.
        MatterDeviceManager.updateConnectState(2, deviceId)
        ChipClusters.OnOffCluster(newPointer, 1).on(noReply)
        synchronized(MatterDeviceManager.mPointMap) { MatterDeviceManager.mPointMap[deviceId] = newPointer }

        assertEquals(true, MatterDeviceControl.getDeviceSwitchState(deviceId))
        MatterDeviceControl.setDeviceSwitchState(false, deviceId)
        assertEquals(false, isOn(newPointer))
    }
}
