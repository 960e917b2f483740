package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsUiEntity
import com.syretro.nebula.start.Waits
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The earbuds' UI resources: a model whose resources are already downloaded is answered once, at once. */
@RunWith(RobolectricTestRunner::class)
class TwsDataUtilTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun downloadedResourcesAnswerTheCallerOnce() {
        val pid = "0x0002000305031030DD"
        DbUtils.getDb().twsUiDao()!!.insertTwsUi(TwsUiEntity(pid, "{}", 1, true))
        val results = CopyOnWriteArrayList<Boolean>()
        TwsDataUtil.downloadResource(pid) { results.add(it) }
        // The check for newer resources (the cloud stand-in has none) ends when the pid leaves the waiting list.
        Waits.await { !TwsDataUtil.mDownloadMap.containsKey(pid) }
        assertEquals(listOf(true), results)
    }
}
