/*
 * Registers two scan observers under different pids in ScanResultDispatcher, each recording the
 * dids it receives. The test waits until both collectors are subscribed, dispatches one result
 * from another thread, gives any stray callback time to arrive, then cancels both jobs before
 * checking what each observer saw.
 */
package com.syretro.nebula.devicemanager.data

import android.os.Looper
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo
import com.syretro.nebula.start.Waits
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each observer registered by pid is handed the scan results of its own pid. */
@RunWith(RobolectricTestRunner::class)
class ScanResultDispatcherTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    /**
     * Returns the job from observerScanCallbackByPid, which the test cancels at the end.
     */
    private fun observe(pid: String, seen: MutableList<String>) =
        ScanResultDispatcher.observerScanCallbackByPid(pid, object : SybenexDevice.ScanResultCallback {
            override fun onResult(wirelessChannel: SybenexDevice.WirelessType, scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo) {
                seen.add(scannedDeviceInfo.did)
            }

            override fun onStateChange(wirelessType: Int, newState: SybenexDevice.ScanResultCallback.ScanState) {}

            override fun onError(wirelessChannel: Int, errorCode: Int) {}
        })

    @Test
    fun aResultReachesOnlyTheObserverOfItsPid() {
        // Callbacks may land on a thread other than the test's, so the lists are thread-safe.
        val watchSeen = CopyOnWriteArrayList<String>()
        val budsSeen = CopyOnWriteArrayList<String>()
        // Other subscribers may already exist, so the wait below counts two above this baseline;
        // dispatching before both collectors subscribe could reach neither.
        val subscribed = ScanResultDispatcher.mScanResultSharedFlow.subscriptionCount.value
        val watchJob = observe("0x0110000A001100C001", watchSeen)
        val budsJob = observe("0x0110000B001100C002", budsSeen)
        Waits.await { ScanResultDispatcher.mScanResultSharedFlow.subscriptionCount.value >= subscribed + 2 }

        val watch = ScanDeviceInfo("Watch", "C0:11:22:33:44:55", "0x0110000A001100C001", "")
        // dispatchScanResult is suspending, so it runs in runBlocking on its own thread, off the
        // main looper that the test idles.
        val sent = Executors.newSingleThreadExecutor().submit<Unit> { runBlocking { ScanResultDispatcher.dispatchScanResult(1, 1, watch) } }
        Waits.await { sent.isDone && watchSeen.isNotEmpty() }
        // Time for a callback to the other observer, were one on its way.
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Cancelling the collectors keeps them from outliving the test.
        watchJob.cancel()
        budsJob.cancel()
        assertEquals(listOf("C0:11:22:33:44:55"), watchSeen)
        assertEquals(emptyList<String>(), budsSeen)
    }
}
