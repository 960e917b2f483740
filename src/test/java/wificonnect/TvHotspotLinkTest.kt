package wificonnect

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devicemanager.ui.TvAddGuideTest
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.TvConnectTypeFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.BaseSeachFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the TV's add guide, over the phone's hotspot: with the phone on no Wi-Fi network and
 * its hotspot on (the system's hotspot broadcast, as the device manager hears it), "phone hotspot"
 * opens the guide for the hotspot channel (130), whose next button searches that network for the
 * TV and lists it. Its own sandbox: the device manager and WifiUtils keep their state per process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["wificonnect.TvHotspotLinkTest"])
class TvHotspotLinkTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        DeviceManagerPages.tearDown("tvap")
    }

    @Test
    fun hotspotChoiceSearchesTheHotspotAndListsTheTv() {
        val pid = PidConsts.SYINIX_43A1S
        DeviceManagerPages.catalogue("tvap", 7, "TV", pid, "Syinix-43A1S")
        DeviceManagerPages.allowScan(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES)
        val app = RuntimeEnvironment.getApplication()
        // The phone's Wi-Fi is switched on (the search asks for that) but joins no network.
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        LelinkSourceSDK.getInstance().addService(LelinkServiceInfo("Bedroom SmartTV", "", 0, "AA:BB:CC:DD:EE:06"))

        val host = Robolectric.buildActivity(TvAddGuideTest.Host::class.java).setup().get()
        val guide = ConnectGuideFragment.newInstance(pid)
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, guide).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val type = guide.childFragmentManager.findFragmentByTag("tagTvConnectTypeFragment") as TvConnectTypeFragment
        // The TV is looked up (by its pid) while the page opens; the hotspot's state comes by broadcast.
        var tvGuide: Fragment? = null
        DeviceManagerPages.idleUntil {
            app.sendBroadcast(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13))
            shadowOf(Looper.getMainLooper()).idle()
            type.requireView().findViewById<View>(R.id.cl_type_ap).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            tvGuide = guide.childFragmentManager.findFragmentByTag("tagTvConnectGuideFragment")
            tvGuide?.view != null
        }
        assertEquals(130, tvGuide!!.requireArguments().getInt("scanChannel"))

        tvGuide!!.requireView().findViewById<View>(R.id.btn_top).performClick()
        var search: BaseSeachFragment? = null
        DeviceManagerPages.idleUntil {
            search = host.supportFragmentManager.findFragmentByTag("SearchManualDevicesFragment") as BaseSeachFragment?
            search?.mSearchViewModel?.filteredDeviceList?.value?.isNotEmpty() == true
        }
        assertEquals(130, search!!.requireArguments().getInt("scanChannel"))
        assertEquals("AA:BB:CC:DD:EE:06", search!!.mSearchViewModel.filteredDeviceList.value!!.single().scannedDeviceInfo.did)
    }
}
