/*
 * Checks that SearchViewModel empties its shown device list on the main thread. The device manager
 * is a dynamic proxy that answers only the scanned-list LiveData. The shown list is an ArrayList
 * whose clear records the thread it runs on, and a resumed owner observes the model with a pid
 * filter. Pushing an empty scan must then lead to a clear made on the main looper's thread.
 */
package com.syretro.nebula.devicemanager.ui

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.start.Waits
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search page's list of the devices of one pid, as the scanned device list changes. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        // Stops the process-wide Koin context so the next test can start its own.
        GlobalContext.stopKoin()
    }

    @Test
    fun theShownListIsClearedOnTheMainThreadWhereThePageReadsIt() {
        val scanned = MutableLiveData<List<ScanedDevice>>()
        val spi = Proxy.newProxyInstance(IDeviceManagerSpi::class.java.classLoader, arrayOf(IDeviceManagerSpi::class.java)) { _, method, _ ->
            if (method.name == "getScannedDeviceListLiveData") scanned else null
        } as IDeviceManagerSpi
        val model = SearchViewModel(RuntimeEnvironment.getApplication(), spi)
        var clearedOn: Thread? = null
        model.filteredDeviceList.value = object : ArrayList<SearchDeviceUIModel>() {
            override fun clear() {
                clearedOn = Thread.currentThread()
                super.clear()
            }
        }
        // A bare owner whose registry is set to RESUMED, because LiveData delivers only to
        // observers whose owner is at least STARTED.
        val page = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        page.registry.currentState = Lifecycle.State.RESUMED
        model.observerFilterScanDeviceList(page, "0x0110000A001100C001")

        scanned.value = emptyList()
        // Polled rather than checked at once, because the clear may come after this assignment
        // returns.
        Waits.await { clearedOn != null }
        assertEquals(Looper.getMainLooper().thread, clearedOn)
    }
}
