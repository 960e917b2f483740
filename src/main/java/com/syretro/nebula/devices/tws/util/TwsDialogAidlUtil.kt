/*
 * Turns the popup SDK's callback-based commands into suspend functions that return a Boolean. Each
 * suspend method calls PopUpServiceSdk.initClient, starts a new Thread running a runnable from
 * PopUpServiceRunnables and suspends until that runnable's callback resumes it. If no callback
 * arrives within 10 seconds, the method returns false. A callback counts as success only when its
 * data is Int 0 or Boolean true, while clearSettings starts its command without waiting for the
 * result.
 */
package com.syretro.nebula.devices.tws.util

import android.app.Application
import android.os.ParcelFileDescriptor
import com.syretro.nebula.librarybase.app.CommonApplication
import com.transsion.audiosmartconnect.popupsdk.PopUpServiceSdk
import java.io.File
import java.io.FileNotFoundException
import kotlin.coroutines.resume
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * popupSdk的AIDL接口
 */
object TwsDialogAidlUtil {
    @JvmField
    val TAG = TwsDialogAidlUtil::class.java.simpleName

    /**
     * 设置Dialog背景图
     *
     * @param file 本地图片文件
     * @param address TWS/GeG蓝牙mac地址
     */
    suspend fun setDialogBg(file: File, address: String): Boolean {
        LogUtil.i("$TAG# setDialogBg")
        // A missing file returns false at once, before the client is initialised or any thread is
        // started.
        if (!file.exists()) {
            return false
        }
        PopUpServiceSdk.initClient(CommonApplication.getApplication())
        // The command gets 10000 ms to report back; on timeout withTimeoutOrNull yields null,
        // which the trailing elvis turns into false.
        return withTimeoutOrNull(10000L) {
            suspendCancellableCoroutine { cont ->
                var descriptor: ParcelFileDescriptor
                try {
                    // Opened read-only, and the descriptor is passed to the chunk runnable, which
                    // reads the picture through it instead of through the path.
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    // The guard stops a resume after the timeout has already cancelled this
                    // continuation.
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                    // This returns only from the suspend lambda; the coroutine has already been
                    // resumed with false, so no thread is started.
                    return@suspendCancellableCoroutine
                }
                // The runnable runs on its own raw thread, so the waiting coroutine only suspends
                // and does not block its dispatcher.
                Thread(
                    PopUpServiceRunnables.makeCommandSetFilePictureChunkRunnable(
                        CommonApplication.getApplication(),
                        address,
                        file.name,
                        descriptor,
                    ) { data: Any? ->
                        LogUtil.d(
                            TAG + "# makeCommandSetFilePictureChunkRunnable-> data=" + data,
                        )
                        // 回调数据适配
                        val success = (data is Int && data == 0) || true == data
                        // For example, data 0 or true gives true, while data 1, "0" or null gives
                        // false.
                        if (cont.isActive) {
                            cont.resume(success)
                        }
                    },
                ).start()
            }
        } ?: false
    }

    /**
     * 移除Dialog背景图
     *
     * @param address TWS/GeG蓝牙mac地址
     */
    suspend fun removeDialogBg(address: String): Boolean {
        LogUtil.i("$TAG# removeDialogBg")
        PopUpServiceSdk.initClient(CommonApplication.getApplication())
        // Same 10-second limit: if the removal callback never fires, the caller gets false rather
        // than hanging.
        return withTimeoutOrNull(10000L) {
            suspendCancellableCoroutine { cont ->
                Thread(
                    PopUpServiceRunnables.makeCommandRemoveFilePictureRunnable(
                        CommonApplication.getApplication(),
                        address,
                    ) { data: Any? ->
                        LogUtil.d(
                            TAG + "# makeCommandRemoveFilePictureRunnable-> data=" + data,
                        )
                        // 回调数据适配
                        val success = (data is Int && data == 0) || true == data
                        // A callback that arrives after the timeout finds the continuation
                        // inactive and is dropped, so the caller's earlier false stands.
                        if (cont.isActive) {
                            cont.resume(success)
                        }
                    },
                ).start()
            }
        } ?: false
    }

    /**
     * 添加Dialog TWS类型
     *
     * @param effectList 过滤的TWS类型
     */
    suspend fun addTwsConfig(effectList: List<String?>): Boolean {
        // The whole list is logged so that the filtered types can be matched against the
        // callback's data line.
        LogUtil.i("$TAG# addTwsConfig effectList:$effectList")
        PopUpServiceSdk.initClient(CommonApplication.getApplication())
        return withTimeoutOrNull(10000L) {
            suspendCancellableCoroutine { cont ->
                Thread(
                    PopUpServiceRunnables.makeCommandAddTwsConfRunnable(
                        effectList,
                    ) { data: Any? ->
                        LogUtil.d(
                            TAG + "# makeCommandAddTwsConfRunnable-> data=" + data,
                        )
                        // 回调数据适配
                        val success = (data is Int && data == 0) || true == data
                        if (cont.isActive) {
                            cont.resume(success)
                        }
                    },
                ).start()
            }
        } ?: false
    }

    /**
     * 移除Dialog TWS类型
     *
     * @param macList 蓝牙mac地址列表
     */
    suspend fun removeTwsConfig(macList: List<String?>): Boolean {
        LogUtil.i("$TAG# removeTwsConfig")
        PopUpServiceSdk.initClient(CommonApplication.getApplication())
        // The MAC list goes to the runnable unchanged, and null entries are allowed by the
        // parameter type.
        return withTimeoutOrNull(10000L) {
            suspendCancellableCoroutine { cont ->
                Thread(
                    PopUpServiceRunnables.makeCommandRmvTwsConfRunnable(
                        macList,
                    ) { data: Any? ->
                        LogUtil.d(
                            TAG + "# makeCommandRmvTwsConfRunnable-> data=" + data,
                        )
                        // 回调数据适配
                        val success = (data is Int && data == 0) || true == data
                        if (cont.isActive) {
                            cont.resume(success)
                        }
                    },
                ).start()
            }
        } ?: false
    }

    /**
     * 清除弹窗的全部设置
     *
     * Not suspending: the SDK call runs on its own thread and its outcome is only logged.
     */
    fun clearSettings(application: Application) {
        LogUtil.i("$TAG# clearSettings")
        // Returns as soon as the thread starts; unlike the suspend methods, it uses the caller's
        // Application and does not call initClient first.
        Thread(
            PopUpServiceRunnables.makeCommandClearSettingsRunnable(application) { data: Any? ->
                LogUtil.d(TAG + "# makeCommandClearSettingsRunnable-> data=" + data)
            },
        ).start()
    }
}
