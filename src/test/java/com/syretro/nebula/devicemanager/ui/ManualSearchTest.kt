package com.syretro.nebula.devicemanager.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.data.ScanAdapter
import com.syretro.nebula.devicemanager.ui.view.activity.SearchManualDevicesActivity
import com.syretro.nebula.devicemanager.ui.view.fragment.search.BaseSeachFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The manual-add search page (its route, with the watch's pid on the Bluetooth channel)
 * scans over BLE through the device manager's BLE link helper and lists the watch whose broadcast
 * name gives that pid; with nothing nearby it ends on its not-found state and Retry. Its own
 * sandbox: the device manager and the BLE scan keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.data.link.helper"])
class ManualSearchTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() = DeviceManagerPages.tearDown("wear")

    /** The manual-add search page opened by its route for the watch's pid, scanning over BLE. */
    private fun openSearch(pid: String): Pair<FragmentActivity, BaseSeachFragment> {
        DeviceManagerPages.catalogue("wear", 2, "Wearables", pid, "Watch")
        DeviceManagerPages.allowScan(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        ARouter.getInstance().build("/devicemanager_ui/SearchManualDevicesActivity")
            .withString("device_pid", pid).withInt("scanChannel", 1).navigation(app)
        val page = Robolectric.buildActivity(SearchManualDevicesActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val search = (page as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fl_container) as BaseSeachFragment
        return page to search
    }

    /** The manual-add search page for the watch's pid, listing the watch that advertises. */
    private fun listWatch(pid: String): Pair<FragmentActivity, BaseSeachFragment> {
        val (page, search) = openSearch(pid)
        // The watch advertises its name and the maker's "3355" mark, again and again as a watch does (an advert that
        // comes before the page is ready for it is not kept); the scan hands each to the helper.
        DeviceManagerPages.idleUntil {
            DeviceManagerPages.advertiseWatch("C0:11:22:33:44:55", "oraimo Watch")
            search.mSearchViewModel.filteredDeviceList.value?.isNotEmpty() == true
        }
        return page to search
    }

    @Test
    fun bleSearchListsTheWatchOfThePid() {
        val pid = PidConsts.OSW_16
        val (page, search) = listWatch(pid)
        val listed = search.mSearchViewModel.filteredDeviceList
        assertEquals(listOf("C0:11:22:33:44:55|$pid"), listed.value!!.map { it.scannedDeviceInfo.did + "|" + it.scannedDeviceInfo.pid })
        // One state's texts at a time: with the watch listed, the nothing-found state's texts stay hidden.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.findViewById<View>(R.id.tv_not_found).isShown)
    }

    /** With nothing nearby the search ends on its not-found state and Retry, whose tap searches again. */
    @Test
    fun searchWithNothingNearbyEndsNotFoundWithRetryThatSearchesAgain() {
        val (page, search) = openSearch(PidConsts.OSW_16)
        val model = search.mSearchViewModel
        val searching = page.getString(R.string.module_device_manger_search)
        DeviceManagerPages.idleUntil { model.scanStateString.value == searching }
        assertEquals(searching, model.scanStateString.value)
        // Its spinner shows while it searches.
        shadowOf(Looper.getMainLooper()).idle()
        val spinner = page.findViewById<ImageView>(R.id.loadingView)
        assertTrue(spinner.isShown && spinner.drawable != null)
        // The scan's 90-second timer (a coroutine's delay, in real time) runs out.
        ScanAdapter.stopScan(isTimeout = true)
        DeviceManagerPages.idleUntil { model.showRetry.value == true }
        assertEquals(page.getString(R.string.module_device_manger_device_not_found_search), model.scanStateString.value)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.findViewById<View>(R.id.tv_not_found).isShown && page.findViewById<View>(R.id.btn_top).isShown)

        search.requireView().findViewById<View>(R.id.btn_top).performClick()
        DeviceManagerPages.idleUntil { model.scanStateString.value == searching }
        assertEquals(false, model.showRetry.value)
        assertTrue(ScanAdapter.mIsScaning.get())
    }
}
