package com.syretro.nebula.devicemanager.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import android.Manifest
import android.net.wifi.WifiManager
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cloudgw.CloudGatewayServer
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Words
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import tvdevice.TvReceiver
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.TvConnectGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.TvConnectTypeFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.BaseSeachFragment
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.constant.PidConsts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Instant

/**
 * From the TV's guide: with the phone on a Wi-Fi, "same Wi-Fi" opens the connection guide
 * for that network, and its next button starts the TV search (destination 5) on the Wi-Fi channel
 * (120) for this TV's pid. Its own sandbox (the instrumented package makes a new one): the device
 * manager keeps the supported-device list it loaded first for the process. The search then
 * browses the LAN through the Lelink SDK (the TV's link helper) and lists the smart TV it finds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.view.fragment"])
class TvAddGuideTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    /** The add-device activity's frame. */
    class Host : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        }
    }

    private var tv: TvReceiver? = null

    @After
    fun tearDown() {
        tv?.stop()
        CloudGatewayServer.shared().store().all("appliance").filter { it.get("familyId")?.asLong == 963L }
            .forEach { CloudGatewayServer.shared().store().remove("appliance", it.get("applianceId").asString) }
        CloudGatewayServer.shared().store().remove("family", "963")
        DeviceManagerPages.tearDown("tv")
    }

    /** The view under this one (itself included) that shows and passes [test]. */
    private fun View.find(test: (View) -> Boolean): View? = if (isShown && test(this)) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(test) } }

    /**
     * Adding a TV and casting to it as a user goes, by finger: the Home tab's add button opens the catalogue, whose TV cell
     * opens the TV's guide; same Wi-Fi, the steps ticked (Next waits for them) and Next start the search, which lists
     * the TV on the LAN (the host's TV, TvReceiver); a finger on it (the signed-in user's family loaded) connects the
     * TV, whose link the app checks, and opens its cast page. Back on the search page, its head's Back (a word) leads
     * back to the guide. Its own sandbox: the connect check's load state, the family manager and the scan are
     * process-wide.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the search page's Back word is read from its pixels
    @Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.utils", "com.syretro.nebula.family.manager",
        "com.syretro.nebula.devicemanager.ui.view.fragment.search"])
    fun aFingerOnTheFoundTvConnectsItAndOpensItsCastPage() {
        DeviceManagerPages.catalogue("tv", 7, "TV", PidConsts.SYINIX_43A1S, "Syinix-43A1S")
        DeviceManagerPages.allowScan(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        tv = TvReceiver.start()
        val main = DeviceManagerPages.familyLoaded(963)
        DeviceManagerPages.idleUntil { DeviceConnectCheckUtils.mLoadState == 4 }
        val window = main.window.decorView
        fun whenShown(test: (View) -> Boolean): View {
            var shown: View? = null
            DeviceManagerPages.idleUntil { window.find(test).also { shown = it } != null }
            return shown!!
        }
        fun tapWhenShown(test: (View) -> Boolean) = Finger.tap(whenShown(test))

        Finger.tap(main.findViewById<OSLiquidToolBar>(R.id.liquid_bar).getRightIconChildAt(1))
        tapWhenShown { it is TextView && it.text.toString() == "Syinix-43A1S" && it.parent is LinearLayoutCompat }
        tapWhenShown { it.id == R.id.cl_type_wifi }
        // The steps' box is the picture before their words; Next waits for it.
        val steps = whenShown { it.id == R.id.textView3 }.parent as ViewGroup
        val next = window.find { it.id == R.id.btn_top }!!
        assertEquals(false, next.isEnabled)
        Finger.tap(steps.getChildAt(0))
        Finger.tap(next)
        // The search restarts the scan, whose clears of the last results run on a pool thread: one after the browse's
        // first answer drops the TV's row until the browse answers again. The finger goes to a row listed for a second.
        var row: View? = null
        var since = Instant.now()
        DeviceManagerPages.idleUntil {
            val shown = window.find { it.parent is RecyclerView && it.find { name -> name.id == R.id.tv_device_name } != null }
            if (shown !== row) {
                row = shown
                since = Instant.now()
            }
            row != null && Instant.now().isAfter(since.plusSeconds(1))
        }
        Finger.tap(row!!)

        DeviceManagerPages.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val page = shadowOf(main).nextStartedActivity
        assertEquals(TvCastActivity::class.java.name, page.component!!.className)
        assertEquals(TvReceiver.MAC, page.getParcelableExtra<ARouterDeviceInfo>("deviceInfo")!!.mac)
        // The app keeps the TV once its link answered.
        assertEquals(TvReceiver.MAC, TvSdkUtil.mSelectedDeviceInfo?.mac)

        // Back from the cast page, the search page's head: its Back carries its word, and a finger on it leads back to
        // the guide, whose Next shows.
        fun search() = main.supportFragmentManager.findFragmentByTag("SearchManualDevicesFragment")
        val back = search()!!.requireView().find { it is ImageButton && it.parent is Toolbar }!!
        assertTrue(Words.carriesWord(back))
        Finger.tap(back)
        DeviceManagerPages.idleUntil { search() == null }
        assertNull(search())
        assertTrue(window.find { it.id == R.id.btn_top } != null)
    }

    @Test
    fun sameWifiChoiceSearchesTheWifiChannelAndListsTheTv() {
        val pid = PidConsts.SYINIX_43A1S
        DeviceManagerPages.catalogue("tv", 7, "TV", pid, "Syinix-43A1S")
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES)
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        LelinkSourceSDK.getInstance().addService(LelinkServiceInfo("Living SmartTV", "", 0, "AA:BB:CC:DD:EE:01"))

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val guide = ConnectGuideFragment.newInstance(pid)
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, guide).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val type = guide.childFragmentManager.findFragmentByTag("tagTvConnectTypeFragment") as TvConnectTypeFragment
        // The TV is looked up (by its pid) while the page opens.
        var tvGuide: Fragment? = null
        DeviceManagerPages.idleUntil {
            type.requireView().findViewById<android.view.View>(R.id.cl_type_wifi).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            tvGuide = guide.childFragmentManager.findFragmentByTag("tagTvConnectGuideFragment")
            tvGuide != null
        }
        assertNotNull(tvGuide)
        DeviceManagerPages.idleUntil { (tvGuide as TvConnectGuideFragment).view != null }

        tvGuide!!.requireView().findViewById<android.view.View>(R.id.btn_top).performClick()
        DeviceManagerPages.idleUntil { host.supportFragmentManager.findFragmentByTag("SearchManualDevicesFragment") != null }

        val search = host.supportFragmentManager.findFragmentByTag("SearchManualDevicesFragment")!!
        assertEquals(5, search.requireArguments().getInt("destinationType"))
        assertEquals(120, search.requireArguments().getInt("scanChannel"))
        assertEquals(pid, search.requireArguments().getString("manualAddDeviceInfo"))

        val listed = (search as BaseSeachFragment).mSearchViewModel.filteredDeviceList
        DeviceManagerPages.idleUntil { listed.value?.isNotEmpty() == true }
        val row = listed.value!!.single().scannedDeviceInfo
        assertEquals("AA:BB:CC:DD:EE:01", row.did)
        // The row's second line names the TV by what the search found it as (its address).
        assertEquals("AA:BB:CC:DD:EE:01", row.extraString)
    }
}
