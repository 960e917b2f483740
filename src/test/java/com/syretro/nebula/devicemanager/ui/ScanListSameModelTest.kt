package com.syretro.nebula.devicemanager.ui

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.ui.databinding.AdapterItemDiscoveryBindingImpl
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectingFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.DeviceListDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The same-model chooser: the catalogue page's search part (opened as in [ScanListConnectTest]) shows two
 * watches of one model as one tile. Its own sandbox (its own name among the instrumented packages): the scan and the
 * connect check that a tap stops and starts are process-wide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.utils", "com.syretro.nebula.family.manager",
    "com.syretro.nebula.devicemanager.ui.view.fragment.search", "com.syretro.nebula.devicemanager.ui.ScanListSameModelTest"])
class ScanListSameModelTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    private var connecting: ConnectingFragment? = null

    @After
    fun tearDown() {
        connecting?.dismissAllowingStateLoss()
        ShadowChoreographer.setPaused(false)
        DeviceManagerPages.tearDown("wear")
        CloudGatewayServer.shared().store().remove("family", "962")
    }

    /**
     * Two watches of one model share one tile (its count 2); its tap opens the chooser dialog listing both, on its
     * own background over the page, and the one picked goes on to the connecting dialog as a single watch's tap does.
     */
    @Test
    fun tappingTheTileOfTwoSameModelWatchesListsBothAndConnectsThePickedOne() {
        val (main, search) = DeviceManagerPages.openCatalogue(962)
        DeviceManagerPages.advertiseWatch("C0:11:22:33:44:66", "oraimo Watch")
        val list = search.requireView().findViewById<RecyclerView>(R.id.recycle_device_result)
        DeviceManagerPages.idleUntil { list.childCount > 0 }
        // The second watch is found a moment later; the one tile then counts two.
        DeviceManagerPages.advertiseWatch("C0:11:22:33:44:77", "oraimo Watch")
        DeviceManagerPages.idleUntil {
            list.childCount == 1 && DataBindingUtil.getBinding<AdapterItemDiscoveryBindingImpl>(list.getChildAt(0))!!.mboundView3.text == "2"
        }
        list.getChildAt(0).performClick()

        var chooser: DeviceListDialogFragment? = null
        DeviceManagerPages.idleUntil {
            chooser = DeviceManagerPages.all(main.supportFragmentManager).firstOrNull { it is DeviceListDialogFragment } as DeviceListDialogFragment?
            chooser?.view?.findViewById<RecyclerView>(R.id.recycler_device_list)?.childCount == 2
        }
        val listed = chooser!!.mViewModel.deviceList.value!!.map { (it as SybenexDevice.IScannedDeviceInfo).did }
        assertEquals(setOf("C0:11:22:33:44:66", "C0:11:22:33:44:77"), listed.toSet())
        assertNotNull(chooser!!.requireView().background)
        val rows = chooser!!.requireView().findViewById<RecyclerView>(R.id.recycler_device_list)
        rows.findViewHolderForAdapterPosition(listed.indexOf("C0:11:22:33:44:77"))!!.itemView.performClick()

        DeviceManagerPages.idleUntil {
            connecting = DeviceManagerPages.all(main.supportFragmentManager).firstOrNull { it is ConnectingFragment } as ConnectingFragment?
            connecting != null
        }
        assertEquals("C0:11:22:33:44:77", connecting!!.mCurrentScannedDeviceInfo.did)
    }
}
