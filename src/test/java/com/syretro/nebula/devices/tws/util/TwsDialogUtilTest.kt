/*
 * Calls TwsDialogUtil.updateTwsDialogConfig with three things in place: a pop-up row for one
 * product in the gateway store, a stored earbuds record for that product, and stored link
 * versions. The call must report an update and return settings that carry the earbuds' MAC and the
 * name from the gateway row. The class rule starts the gateway once for the whole class, and each
 * teardown removes the test's row and stops Koin.
 */
package com.syretro.nebula.devices.tws.util

import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The earbuds' pop-up settings: when the link apps' versions change, the stored earbuds' settings are fetched again. */
@RunWith(RobolectricTestRunner::class)
class TwsDialogUtilTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()

        const val PID = "0x0002000305031030EE"
    }

    @After
    fun tearDown() {
        // Deletes the row by the same table and key the test wrote, so no pop-up row for this
        // product carries over to the next test.
        CloudGatewayServer.shared().store().remove("tws_popup", "30EE")
        GlobalContext.stopKoin()
    }

    @Test
    fun changedLinkVersionsGiveTheEarbudsRefreshedSettings() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        TwsPages.online()
        // The row's key, 30EE, is the effect's productCode, and its name Buds is what the final
        // assertion expects back.
        CloudGatewayServer.shared().store().put("tws_popup", "30EE", JsonParser.parseString(
            "{audiolinkPopup:0,obrevoPopup:false,supportSybenexPopup:true,supportSybenexReplace:true,effect:{pid:'$PID'," +
                "productCode:'30EE',name:'Buds',supportSybenexMinVersion:'',supportSybenexMinFirmwareVersion:''," +
                "effects:[{color:1}],md5:[{color:1}]}}").asJsonObject)
        DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(TwsPages.MAC, PID))
        // Both link versions are stored as 0, the earlier values the call is expected to treat as
        // changed.
        DataStoreUtil.input(app, "link_version", """{"we_link_version":"0","audio_link_version":"0"}""")

        // The pair holds the updated flag and the settings, which may be null.
        val (updated, settings) = TwsDialogUtil.updateTwsDialogConfig(TwsPages.MAC, PID, true, -1)
        assertTrue(updated)
        // Mapping through let means null settings give null, which fails against the expected
        // pair.
        assertEquals(TwsPages.MAC to "Buds", settings?.let { it.deviceAddress to it.name })
    }
}
