package com.syretro.nebula.devices.tws.util

import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsUiEntity
import com.syretro.nebula.start.StartApp
import com.syretro.nebula.start.Waits
import java.io.File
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

    @Test
    fun aDownloadThatThrowsAnswersTheCallerWithFailure() {
        val pid = "0x0002000305031030DE"
        StartApp.online()
        val gateway = CloudGatewayServer.shared()
        // The cloud has new UI resources for this model: a home page picture.
        gateway.handle("manage/sys/function/view/") { call, _ ->
            if (call.rest.firstOrNull() != pid) throw CloudGatewayServer.GatewayException("no UI resources for this product")
            JsonParser.parseString("{update:true,dataVersion:2,data:{homepagePicture:'${gateway.pictureUrl("buds")}'}}")
        }
        // A file holds the resources' folder name, so the picture's temp file cannot be created (an I/O error).
        val folder = File(TwsDataUtil.mOriPath)
        val kept = File(folder.path + ".kept")
        folder.renameTo(kept)
        folder.parentFile!!.mkdirs()
        folder.writeText("")
        try {
            val results = CopyOnWriteArrayList<Boolean>()
            TwsDataUtil.downloadResource(pid) { results.add(it) }
            Waits.await { !TwsDataUtil.mDownloadMap.containsKey(pid) }
            assertEquals(listOf(false), results)
        } finally {
            folder.delete()
            kept.renameTo(folder)
        }
    }
}
