package com.syretro.nebula.devices.tws.repository

import android.bluetooth.BluetoothProfile
import com.syretro.nebula.devices.tws.bean.BluetoothReceiverBean
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Waiting for an earphone's classic link, as the connect flows do, while the phone's broadcasts tell how it went. */
@RunWith(RobolectricTestRunner::class)
class SuspendConnectClassBleTest {
    private val address = "AA:BB:CC:DD:EE:11"

    /** The earphone's A2DP profile connects: the broadcast reaches every callback kept for it, as TwsRepository hands it on. */
    private fun a2dpConnected() = TwsRepository.mBluetoothStateCallBack.values.filter { it.first == address }.forEach {
        it.second(BluetoothReceiverBean(BluetoothProfile.STATE_CONNECTED, null, address, TwsRepository.A2DP_STATE_CHANGED))
    }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun twoWaitsForOneEarphoneBothLearnItConnected() = runBlocking {
        val first = async { suspendConnectClassBle(address) }
        val retry = async { suspendConnectClassBle(address) }
        yield()
        a2dpConnected()
        assertEquals(true, withTimeoutOrNull(2000) { first.await() })
        assertEquals(true, withTimeoutOrNull(2000) { retry.await() })
    }

    @Test
    fun aCancelledWaitLeavesTheNewerWaitItsCallback() = runBlocking {
        val first = async { suspendConnectClassBle(address) }
        val retry = async { suspendConnectClassBle(address) }
        yield()
        first.cancelAndJoin()
        a2dpConnected()
        assertEquals(true, withTimeoutOrNull(2000) { retry.await() })
    }
}
