package com.syretro.nebula.devicemanager.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import blewatch.NearbyWatch
import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchFragment
import com.syretro.nebula.family.ui.fragment.FamilyMainFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.start.Waits
import com.transsion.xuanniao.account.AccountPages
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The set-up the device manager's page tests share. Each test class keeps its own gateway class rule
 * (`@ClassRule @JvmField val GATEWAY = DeviceManagerPages.gateway()`): it calls CloudGatewayServer.shared()
 * before the Application starts, which decides the class-loader copy that answers (see GatewayClientTest).
 */
object DeviceManagerPages {
    fun gateway(): ExternalResource = object : ExternalResource() {
        override fun before() {
            CloudGatewayServer.shared()
        }
    }

    /** One product in a category (row [row]) of the gateway's catalogue, loaded by the device manager as at the app's start. */
    fun catalogue(row: String, navigationId: Int, category: String, pid: String, name: String) {
        CloudGatewayServer.shared().store().put("appliance_category", row, JsonParser.parseString(
            "{\"navigationId\":$navigationId,\"name\":\"$category\",\"sort\":1,\"applianceTypeList\":[{\"pid\":\"$pid\",\"name\":\"$name\",\"url\":\"\"}]}").asJsonObject)
        val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!
        Executors.newSingleThreadExecutor().submit<Any?> { runBlocking { spi.getSupportDevice(pid) } }.get(60, TimeUnit.SECONDS)
    }

    /** Drops the category row and stops Koin (each test's Application starts it again). */
    fun tearDown(row: String) {
        CloudGatewayServer.shared().store().remove("appliance_category", row)
        GlobalContext.stopKoin()
    }

    /**
     * The signed-in user's family [id] in the gateway, with the phone online, loaded by the family module as the
     * account sync loads it (off the main thread) while the app's main page runs; gives that page.
     */
    fun familyLoaded(id: Long): MainActivity {
        CloudGatewayServer.shared().store().put("family", "$id", JsonParser.parseString(
            "{familyId:$id,familyName:'Home',createUserId:7,defaultFamily:true,modifyTime:1}").asJsonObject)
        AccountPages.signedInUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val load = Executors.newSingleThreadExecutor().submit<Any?> {
            runBlocking { ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)!!.getFamilyListFromRemote() }
        }
        idleUntil { load.isDone }
        load.get()
        return main
    }

    /** The scan's permissions granted and location on, as the pages' permission step leaves them. */
    fun allowScan(vararg permissions: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*permissions)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
    }

    /** Runs the main looper until [done] holds, for 30 s at most. */
    fun idleUntil(done: () -> Boolean) {
        Waits.await(Duration.ofMillis(100)) { done() }
    }

    /** A watch near the phone (the host's stand-in, NearbyWatch) advertising to the running BLE scan once it is on. */
    fun advertiseWatch(address: String, name: String) {
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        idleUntil { scanner.scanCallbacks.isNotEmpty() }
        NearbyWatch.advertise(address, name)
    }

    /** The fragments of [fm] and, in turn, of their child managers. */
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * The catalogue page opened by the Home tab's add button (the signed-in user's family [familyId] loaded, the scan's
     * permissions granted, Bluetooth and Wi-Fi on); its search part.
     */
    fun openCatalogue(familyId: Long): Pair<MainActivity, SearchFragment> {
        val pid = PidConsts.OSW_16
        catalogue("wear", 2, "Wearables", pid, "Watch")
        allowScan(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES)
        // The catalogue page's search scans every channel: Bluetooth and Wi-Fi on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        (RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        val main = familyLoaded(familyId)
        idleUntil { DeviceConnectCheckUtils.mLoadState == 4 }

        // The catalogue page sets its lists' layout params on every offset of its app bar, which the bar
        // reports on every layout: frames come at a display's pace, not as soon as the looper idles.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        (all(main.supportFragmentManager).first { it is FamilyMainFragment } as FamilyMainFragment).go2AddDevicePage()
        var search: SearchFragment? = null
        idleUntil {
            search = all(main.supportFragmentManager).firstOrNull { it is SearchFragment } as SearchFragment?
            search?.view != null
        }
        return main to search!!
    }
}
