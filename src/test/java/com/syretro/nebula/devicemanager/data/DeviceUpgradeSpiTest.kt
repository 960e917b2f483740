package com.syretro.nebula.devicemanager.data

import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceUpgradeSpi
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean
import com.syretro.nebula.start.StartApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Through the upgrade facade (IDeviceUpgradeSpi, found as the device pages find it): a
 * device's firmware is checked against the cloud, the upgrade pushed and its progress polled.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceUpgradeSpiTest {
    companion object {
        private const val PID = "0x050B00000012000000"
        private const val PSN = "psn-1"

        @ClassRule
        @JvmField
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                // Touching the shared server in a class rule brings it up before any test of the
                // class runs.
                CloudGatewayServer.shared()
            }
        }
    }

    /** The phone is online (a validated network), as the gateway client requires. */
    @Before
    fun online() = StartApp.online()

    @After
    fun tearDown() {
        // The store is shared across tests in the JVM, so the firmware record and OTA task are
        // removed to keep them from reaching later tests.
        CloudGatewayServer.shared().store().remove("firmware", PID)
        CloudGatewayServer.shared().store().remove("ota_task", PSN)
        GlobalContext.stopKoin()
    }

    @Test
    fun firmwareIsCheckedPushedAndPolled() = runBlocking {
        val store = CloudGatewayServer.shared().store()
        // The record the version check reads. With updateType 2 the check below expects a forced
        // upgrade.
        store.put("firmware", PID, JsonParser.parseString(
            "{\"latestVer\":\"1.10.0\",\"supportVer\":\"1.0.0\",\"des\":\"fixes\",\"icon\":\"\",\"updateType\":2,\"otaUrl\":\"http://ota/1.10.0.bin\"}"
        ).asJsonObject)
        val spi = ServiceLoaderExt.loadFirstClass(IDeviceUpgradeSpi::class.java)!!

        var version: RouterVersionBean? = null
        // "1.9.3" against "1.10.0" is expected to count as a new version, which a plain string
        // comparison would not give, since "9" sorts after "1".
        spi.getDeviceVersionFromRemote(PID, PSN, "1.9.3", 0) { version = it }
        assertEquals(true, version!!.hasNewVersion())
        assertEquals("1.10.0", version!!.latestVer)
        assertEquals(true, version!!.isForceUpgrade())

        var pushed: UpgradeBean? = null
        spi.upgradeRouter(PID, PSN, 0, { pushed = it }, { })
        assertEquals("1.10.0", pushed!!.otaVersion)

        val polls = ArrayList<String>()
        spi.getUpgradeResult(PID, PSN) { ok, progress -> polls.add("$ok $progress") }
        // The test edits the record the store returned and expects the next poll to report 60,
        // after the first poll reported 0.
        store.get("ota_task", PSN).addProperty("otaProgress", 60)
        spi.getUpgradeResult(PID, PSN) { ok, progress -> polls.add("$ok $progress") }
        assertEquals(listOf("true 0", "true 60"), polls)
    }

    @Test
    fun aProductWithoutFirmwareHasNoVersion() = runBlocking {
        // Starting non-null means assertNull proves the callback ran and passed null, rather than
        // never running.
        var version: RouterVersionBean? = RouterVersionBean(0, "", "", null, null, null, 0)
        ServiceLoaderExt.loadFirstClass(IDeviceUpgradeSpi::class.java)!!
            .getDeviceVersionFromRemote(PID, PSN, "1.0.0", 0) { version = it }
        assertNull(version)
    }
}
