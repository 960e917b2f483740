package com.syretro.nebula.devices.tws.util

import android.app.Application
import android.os.ParcelFileDescriptor
import com.transsion.audiosmartconnect.popupsdk.PopUpServiceSdk

/**
 * Builds the Runnables that TwsDialogAidlUtil runs on their own threads: each one makes one
 * blocking PopUpServiceSdk call and reports its outcome to result, true once the pop-up service
 * confirms the setting and false when it fails.
 */
object PopUpServiceRunnables {

    private fun callbackOf(result: (Any?) -> Unit) = object : PopUpServiceSdk.IServiceCallback {
        override fun onSettingSuccess() {
            result(true)
        }

        override fun onSettingFail(errCode: Int, errMsg: String) {
            LogUtil.e("PopUpServiceRunnables onSettingFail errCode:$errCode errMsg:$errMsg")
            result(false)
        }
    }

    fun makeCommandSetFilePictureChunkRunnable(
        application: Application,
        address: String,
        fileName: String,
        descriptor: ParcelFileDescriptor,
        result: (Any?) -> Unit,
    ) = Runnable {
        PopUpServiceSdk.initClient(application)
        PopUpServiceSdk.setDialogBg(callbackOf(result), address, fileName, descriptor)
    }

    fun makeCommandRemoveFilePictureRunnable(
        application: Application,
        address: String,
        result: (Any?) -> Unit,
    ) = Runnable {
        PopUpServiceSdk.initClient(application)
        PopUpServiceSdk.removeDialogBg(callbackOf(result), address)
    }

    // Null entries are dropped: the service takes a list of non-null strings.
    fun makeCommandAddTwsConfRunnable(
        effectList: List<String?>,
        result: (Any?) -> Unit,
    ) = Runnable {
        PopUpServiceSdk.addTwsConfig(callbackOf(result), effectList.filterNotNull())
    }

    // Null entries are dropped: the service takes a list of non-null strings.
    fun makeCommandRmvTwsConfRunnable(
        macList: List<String?>,
        result: (Any?) -> Unit,
    ) = Runnable {
        PopUpServiceSdk.removeTwsConfig(callbackOf(result), macList.filterNotNull())
    }

    fun makeCommandClearSettingsRunnable(
        application: Application,
        result: (Any?) -> Unit,
    ) = Runnable {
        PopUpServiceSdk.initClient(application)
        PopUpServiceSdk.clearSettings(callbackOf(result))
    }
}
