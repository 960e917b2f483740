/*
 * Loads every registered IDeviceDetailSpi, picks the TwsDeviceDetailImlIml one, and stores two
 * earbuds rows that share a pid and differ only in their remoteFun flag. isSupportFirmwareUpdate
 * is then checked for each stored MAC, and for a BES pid with no stored row and a null version.
 * Koin's global context is stopped after each test.
 */
package com.syretro.nebula.devices.tws.iml

import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The device detail page offers a firmware upgrade for earbuds whose stored
 * function list says so, and always for the two BES models.
 */
@RunWith(RobolectricTestRunner::class)
class TwsDeviceDetailTest {

    @After
    fun stopKoin() {
        // The next test's app start can then start Koin again.
        GlobalContext.stopKoin()
    }

    /**
     * assertNotNull fails with a readable message before the !! could throw.
     */
    private fun twsDetail(): IDeviceDetailSpi =
        ServiceLoaderExt.loadAll(IDeviceDetailSpi::class.java).firstOrNull { it is TwsDeviceDetailImlIml }
            .also { assertNotNull("TWS detail registered", it) }!!

    @Test
    fun firmwareUpgradeFollowsTheStoredFunctionList() = runBlocking {
        val detail = twsDetail()
        val pid = "0x0002000305031030AA"
        DbUtils.getDb().twsDao()!!.insertTws(
            TwsEntity.getDefault("11:22:33:44:55:66", pid).apply { remoteFun = """{"supportFirmwareUpgrade":1}""" })
        DbUtils.getDb().twsDao()!!.insertTws(
            TwsEntity.getDefault("11:22:33:44:55:77", pid).apply { remoteFun = """{"supportFirmwareUpgrade":0}""" })

        // Both rows have the same pid and version, so the only difference is
        // supportFirmwareUpgrade: 1 gives true and 0 gives false.
        assertTrue(detail.isSupportFirmwareUpdate("11:22:33:44:55:66", pid, "2.0.0"))
        assertFalse(detail.isSupportFirmwareUpdate("11:22:33:44:55:77", pid, "2.0.0"))
        // The BES model is upgradable without any stored function list.
        assertTrue(detail.isSupportFirmwareUpdate("11:22:33:44:55:88", "0x000200030503103006", null))
    }
}
