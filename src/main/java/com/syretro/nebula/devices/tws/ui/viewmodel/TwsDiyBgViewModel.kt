/*
 * Lets the user pick a device background and then persists that choice. setOption records the
 * chosen option together with a URI or a bitmap, and enables saving. getBgUriList supplies the
 * list of cloud images, caching network results in DataStore. saveBg then acts on mOption: it
 * clears, writes an uploaded bitmap, or downloads a URI with Glide, and it stores PNG data under
 * the app's external "dialogBg" folder and records the path in the database. When the audio-link
 * flag is set, it also pushes the change through TwsDialogAidlUtil, and setOption must run first
 * or saveBg returns null.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsRemoteRepository
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDialogAidlUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import java.io.File
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 自定义背景ViewModel
 */
class TwsDiyBgViewModel : ViewModel() {
    private val TAG = "TwsDiyBgViewModel"

    var initObserver = false

    // 保存按钮是否启用
    val mSaveEnable = MutableLiveData<Boolean>(false)

    companion object {
        // These are option codes read by saveBg; its clearing branch matches the literal value 1
        // instead of a named constant.
        const val OPTION_UPLOAD = 2
        const val OPTION_CLOUD = 3

        // Builds "<dialogBg dir>/<type>.<suffix>"; for type "dev1" with suffix PNG.toString(), the
        // name is "dev1.PNG". If the external directory is unavailable, the path is empty and the
        // file resolves at the filesystem root.
        fun getImageFile(context: Context, type: String, suffix: String): File {
            val path = context.getExternalFilesDir("dialogBg")?.absolutePath ?: ""
            return File(path + File.separator + type + "." + suffix)
        }
    }

    // 当前选项
    var mOption: Int? = null

    // 保存图片的压缩格式
    private val suffix = Bitmap.CompressFormat.PNG

    // 直接传入的bitmap
    var mSelectBitmap: Bitmap? = null
        /**
         * Written only through setOption, which replaces it on every call, so choosing an option
         * without a bitmap drops any earlier one.
         */
        private set

    // 下载用的uri
    var mSelectUri: String? = null
        private set

    // 当前模板
    val mTempTheme = MutableLiveData<String>("")


    /**
     * Replaces option, URI and bitmap together; the omitted arguments default to null. The log
     * shows the value before this update, since postValue delivers it later on the main thread.
     */
    fun setOption(option: Int, uri: String? = null, bitmap: Bitmap? = null) {
        mOption = option
        mSelectUri = uri
        mSelectBitmap = bitmap

        LogUtil.i("mSaveEnable:${mSaveEnable.value}")
        mSaveEnable.postValue(true)
    }

    private val BG_LIST_TAG = "bg_list_tag"
    /**
     * A non-empty network list is saved as JSON and returned. An empty one falls back to the
     * cached JSON, so after a response of ["a","b"], a later empty response still yields those two
     * entries. With nothing cached, four empty strings are returned.
     */
    suspend fun getBgUriList(deviceId: String): List<String> {
        val datas = TwsRemoteRepository.getTwsDialogBg(deviceId)
        val gson = Gson()
        return if (datas.isNotEmpty()) {
            // 来自网络的壁纸，缓存到本地
            val json = gson.toJson(datas)
            DataStoreUtil.input(CommonApplication.application, BG_LIST_TAG, json)
            datas
        } else {
            // 来自本地缓存的壁纸
            val uriListString = DataStoreUtil.output(CommonApplication.application, BG_LIST_TAG, "")
            // The anonymous subclass keeps List<String> available at runtime so Gson can rebuild
            // the list.
            val type = object : TypeToken<List<String>>(){}.type

            // 缓存为空则返回默认壁纸
            if (uriListString.isNotEmpty()) gson.fromJson(uriListString, type)
            else arrayListOf<String>("", "", "", "")    // 4张默认壁纸
        }
    }

    /**
     * 保存对应设备的背景，并返回保存后的本地路径
     */
    suspend fun saveBg(application: Application, deviceAddress: String): String? {
        // Makes sure the directory that getImageFile resolves into exists before any file is
        // written there.
        val path = application.getExternalFilesDir("dialogBg")?.absolutePath ?: ""
        val folder = File(path)
        if (!folder.exists()) {
            folder.mkdirs()
        }

        // 先判断当前接口是否支持音频链路，如果支持需要调用音频链路更新背景图片界面文件
        val isSupportAudioLink = DataStoreUtil.output(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false)
        when (mOption) {
            1 -> { // 清空数据库 和 本地图片
                // 谨慎使用
                val filter: FilenameFilter = object : FilenameFilter {
                    override fun accept(dir: File?, name: String): Boolean {
                        // Matches every file whose name contains the address, so both the ".PNG"
                        // upload and any cloud-named file for this device are deleted.
                        return name.contains(deviceAddress)
                    }
                }
                folder.listFiles(filter)?.forEach {
                    it.delete()
                }
                DbUtils.getDb().twsDao()?.updateTwsBgUri(deviceAddress, "")

                // Local files and the database entry are already cleared at this point, so a
                // failed remote removal returns null but does not restore them.
                return if (isSupportAudioLink) {
                    val result = TwsDialogAidlUtil.removeDialogBg(deviceAddress)
                    if (result) "" else null
                } else ""
            }

            OPTION_UPLOAD -> {
                // Without a bitmap, nothing is written and null is returned.
                val bitmap = mSelectBitmap ?: return null
                // 保存图片信息转为png文件
                val targetFile = getImageFile(application, deviceAddress, suffix.toString())
                if (!saveImage(bitmap, targetFile)) return null

                // The database is updated before the audio-link push, so a failed push returns
                // null while the database already points at the new file.
                DbUtils.getDb().twsDao()?.updateTwsBgUri(deviceAddress, targetFile.absolutePath)

                // 调用声音开放套件的画面更新功能
                return if (isSupportAudioLink) {
                    val result = TwsDialogAidlUtil.setDialogBg(targetFile, deviceAddress)
                    if (result) targetFile.absolutePath else null
                } else targetFile.absolutePath
            }

            OPTION_CLOUD -> {
                val imageUri = mSelectUri ?: return null
                // 下载图片到本地

                // 10秒的超时时间
                val timeOutBitmap = withTimeoutOrNull(10 * 1000L) {
                    // A failed load resumes with null; a load that never finishes ends through the
                    // timeout with null.
                    suspendCancellableCoroutine<Bitmap?> { continuation ->
                        val future = Glide.with(application)
                            .asBitmap()
                            .load(imageUri)
                        // A custom target receives the decoded bitmap and resumes the coroutine
                        // with it.
                        val target = future.into(object : BaseTarget<Bitmap>() {

                            // Reports SIZE_ORIGINAL for both dimensions so Glide decodes the image
                            // at its source size instead of scaling it.
                            override fun getSize(cb: SizeReadyCallback) {
                                // 按原始尺寸加载
                                if (!Util.isValidDimensions(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)) {
                                    throw IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648, either provide dimensions in the constructor or call override()")
                                }
                                cb.onSizeReady(
                                    Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL
                                )
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // The isActive check avoids resuming a continuation that the
                                // timeout has already cancelled, since a second resume would
                                // throw.
                                if (continuation.isActive) {
                                    continuation.resume(resource)
                                }
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (continuation.isActive) {
                                    continuation.resume(null)
                                }
                            }

                            // Left empty because getSize answers immediately, leaving no pending
                            // callback to remove.
                            override fun removeCallback(cb: SizeReadyCallback) {
                            }
                        })
                        // On timeout or caller cancellation, clearing the target stops the Glide
                        // request and releases its resource.
                        continuation.invokeOnCancellation {
                            Glide.with(application).clear(target)
                        }
                    }
                }
                // Null here covers both a failed load and the 10-second timeout.
                if (timeOutBitmap == null) {
                    LogUtil.e("$TAG# get bitmap error")
                    return null
                }

                // The last URI segment becomes the suffix: "a/b/bg1.jpg" gives
                // "<address>.bg1.jpg", although saveImage writes PNG data into it.
                val type = imageUri.substringAfterLast("/")
                val targetFile = getImageFile(application, deviceAddress, type)
                if (!saveImage(timeOutBitmap, targetFile)) {
                    LogUtil.e("$TAG# save bitmap to file error")
                    return null
                }

                // 1.保存壁纸后调用声音开放套件的画面更新功能
                if (isSupportAudioLink) {
                    // Unlike the upload branch, the push happens before the database update, so a
                    // failure leaves the database unchanged while the file is already on disk.
                    val result = TwsDialogAidlUtil.setDialogBg(targetFile, deviceAddress)
                    if (!result) {
                        LogUtil.e("$TAG# save to aodioLink error")
                        return null
                    }
                }

                DbUtils.getDb().twsDao()?.updateTwsBgUri(deviceAddress, targetFile.absolutePath)
                return targetFile.absolutePath
            }

            else -> return null
        }
    }

    /**
     * Returns false for a recycled bitmap or an IOException, otherwise true; PNG is lossless, so
     * the quality value 100 has no effect.
     */
    private fun saveImage(bitmap: Bitmap, targetFile: File): Boolean {
        if (bitmap.isRecycled) {
            LogUtil.e("$TAG# bitmap isRecycled")
            return false
        }
        try {
            // Opening the stream overwrites any existing file at the same path.
            val fos = FileOutputStream(targetFile)
            try {
                bitmap.compress(suffix, 100, fos)
                fos.flush()
            } finally {
                // Closing in finally releases the file even if compress or flush throws.
                fos.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }

}
