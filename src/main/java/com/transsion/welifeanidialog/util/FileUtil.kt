/*
 * Finds, checks and downloads the animation files used for each AirState of a product and color,
 * keeping them in one folder per product and color under the app's external "animation" files
 * directory. getAnimationFileList turns the animation entities into a list of AniFileEntity rows.
 * checkAnimation only reads and validates local files, while downloadAnimation downloads every
 * missing or mismatched file in parallel through downloadAni, download and saveToFile. A local
 * file is accepted when its MD5 matches the entity's md5, or when that md5 is empty. A shared set
 * of product-color tags keeps a second downloadAnimation call for the same pair from starting
 * while one is still running.
 */
package com.transsion.welifeanidialog.util

import android.content.Context
import android.util.Log
import com.transsion.welifeanidialog.entity.AirState
import com.transsion.welifeanidialog.entity.AniFileEntity
import com.transsion.welifeanidialog.entity.AnimationEntity
import com.transsion.welifeanidialog.entity.DownloadMode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object FileUtil {

    const val TAG = "FileUtil"

    /**
     * Holds "productCode-color" tags for downloads in progress; all access is guarded by
     * synchronized on the set itself, because the download coroutines run on IO threads.
     */
    private val mDownloadSet = mutableSetOf<String>()

    fun checkAnimation(
        context: Context, productCode: String,
        animation: AnimationEntity, miniAnimation: AnimationEntity?,
        downLoadMode: DownloadMode
    ): LinkedHashMap<AirState, File>? {
        // 是否所有文件 都有本地文件路径存在
        var filesIsExists = true
        // Any file whose name contains the entry's suffix counts as the local copy, because
        // downloadAni builds names as productCode_color_suffix.lastUrlSegment; if several match,
        // the first one listFiles returns is used.
        val mFolder = getAnimationFolder(context, animation.color, productCode)
        val list = getAnimationFileList(animation, miniAnimation, downLoadMode)
        val mFileMap = linkedMapOf<AirState, File>()
        list.forEach {
            // Entries with an empty uri are skipped; they neither add to the map nor make the
            // result null.
            if (it.uri.isNotEmpty()) {
                val file = mFolder.listFiles { file, name -> name.contains(it.suffix) }
                    ?.takeIf { f -> f.isNotEmpty() }?.get(0)
                if (file != null) {
                    val fileMd5 = file.getFileMD5()
                    val suffix = it.suffix
                    Log.i("baseAniDialog", "checkAnimation $suffix:file md5:$fileMd5")
                    val netMd5 = it.md5
                    Log.i("baseAniDialog", "checkAnimation $suffix:net md5:$netMd5")
                    // getFileMD5 returns null for an empty or unreadable file, so such a file
                    // never matches a non-empty md5 and is deleted here.
                    if (netMd5.isEmpty() || fileMd5 == netMd5) {
                        Log.i("baseAniDialog", "checkAnimation# file is downloaded file:${file?.absolutePath}")
                        mFileMap[it.state] = file
                    } else {
                        file?.delete()
                        filesIsExists = false
                    }
                } else {
                    Log.i("baseAniDialog", "$TAG# no local file")
                    filesIsExists = false
                }
            }
        }
        // Returns null when even one needed file is missing or was deleted for a bad hash, so a
        // caller gets either the full set or nothing.
        return mFileMap.takeIf { filesIsExists }
    }

    private fun getAnimationFileList(
        animation: AnimationEntity, miniAnimation: AnimationEntity?,
        downLoadMode: DownloadMode
    ): List<AniFileEntity> {
        // The connected-and-mini mode lists 5 reconnect and connect states, while any other mode
        // lists those 5 plus found-new, pair start, tip, stop and connecting, 10 in all; null
        // fields of either entity become empty strings.
        return if (downLoadMode == DownloadMode.MODE_CONNECTED_AND_MINI) {
            listOf(
                AniFileEntity(
                    AirState.STATE_NEW_CONNECTED,
                    animation.newConnected ?: "",
                    miniAnimation?.newConnected ?: "",
                    "new_connected_state"
                ),
                AniFileEntity(
                    AirState.STATE_NEW_CONNECTED_SPLIT,
                    animation.newConnectedSpit ?: "",
                    miniAnimation?.newConnectedSpit ?: "",
                    "new_connected_spit"
                ),
                AniFileEntity(
                    AirState.STATE_RECONNECTED,
                    animation.reconnected ?: "",
                    miniAnimation?.reconnected ?: "",
                    "reconnected_state"
                ),
                AniFileEntity(
                    AirState.STATE_RECONNECTED_SPLIT,
                    animation.reconnectedSplit ?: "",
                    miniAnimation?.reconnectedSplit ?: "",
                    "reconnected_split"
                ),
                AniFileEntity(
                    AirState.STATE_RECONNECTED_MINI,
                    animation.reconnectedMini ?: "",
                    miniAnimation?.reconnectedMini ?: "",
                    "reconnected_mini"
                )
            )
        } else {
            listOf(
                AniFileEntity(
                    AirState.STATE_FOUND_NEW,
                    animation.foundNew ?: "",
                    miniAnimation?.foundNew ?: "",
                    "found_new"
                ),
                AniFileEntity(
                    AirState.STATE_PAIR_START,
                    animation.pairStart ?: "",
                    miniAnimation?.pairStart ?: "",
                    "pair_start"
                ),
                AniFileEntity(
                    AirState.STATE_PAIR_TIP,
                    animation.pairTip ?: "",
                    miniAnimation?.pairTip ?: "",
                    "pair_tip"
                ),
                AniFileEntity(
                    AirState.STATE_PAIR_STOP,
                    animation.pairStop ?: "",
                    miniAnimation?.pairStop ?: "",
                    "pair_stop"
                ),
                AniFileEntity(
                    AirState.STATE_CONNECTING,
                    animation.connecting ?: "",
                    miniAnimation?.connecting ?: "",
                    "connecting"
                ),
                AniFileEntity(
                    AirState.STATE_NEW_CONNECTED,
                    animation.newConnected ?: "",
                    miniAnimation?.newConnected ?: "",
                    "new_connected_state"
                ),
                AniFileEntity(
                    AirState.STATE_NEW_CONNECTED_SPLIT,
                    animation.newConnectedSpit ?: "",
                    miniAnimation?.newConnectedSpit ?: "",
                    "new_connected_spit"
                ),
                AniFileEntity(
                    AirState.STATE_RECONNECTED,
                    animation.reconnected ?: "",
                    miniAnimation?.reconnected ?: "",
                    "reconnected_state"
                ),
                AniFileEntity(
                    AirState.STATE_RECONNECTED_SPLIT,
                    animation.reconnectedSplit ?: "",
                    miniAnimation?.reconnectedSplit ?: "",
                    "reconnected_split"
                ),
                AniFileEntity(
                    AirState.STATE_RECONNECTED_MINI,
                    animation.reconnectedMini ?: "",
                    miniAnimation?.reconnectedMini ?: "",
                    "reconnected_mini"
                )
            )
        }
    }

    /**
     * Builds base + productCode_color, e.g. productCode "P1" and color 3 give
     * ".../animation/P1_3"; the result of mkdirs is not checked here.
     */
    private fun getAnimationFolder(context: Context, color: Int, productCode: String): File {
        val folderPath = "${getBaseFilePath(context)}${productCode}_$color"
        val mFolder = File(folderPath)
        if (mFolder.exists()) {
            Log.i("baseAniDialog", "folder:${mFolder.absolutePath}")
        } else {
            mFolder.mkdirs()
        }
        return mFolder
    }

    private fun getBaseFilePath(context: Context): String {
        return "${context.getExternalFilesDir("animation")?.absolutePath}${File.separator}"
    }

    // 创建本地文件夹和文件，失败时返回 null
    private fun getLocalFile(context: Context, productCode: String, color: Int, fileName: String): File? {
        // Uses the same folder layout as getAnimationFolder, so checkAnimation and
        // downloadAnimation scan the folder these files are created in.
        val mFolder = File("${getBaseFilePath(context)}${productCode}_$color")
        Log.i("baseAniDialog", "folder:${mFolder.absolutePath}")
        if (!mFolder.exists() && !mFolder.mkdirs()) {
            Log.i("baseAniDialog", "create folder error")
            return null
        }
        val mLocalFile = File("${mFolder.absolutePath}${File.separator}$fileName")
        Log.i("baseAniDialog", "file:${mLocalFile.absolutePath}")
        // An existing file is reused rather than recreated; saveToFile later opens it with
        // FileOutputStream, which truncates it before writing.
        if (!mLocalFile.exists() && !mLocalFile.createNewFile()) {
            Log.i("baseAniDialog", "create file error")
            return null
        }
        return mLocalFile
    }

    private fun File.getFileMD5(): String? {
        // A missing path, a directory or a zero-length file gives null instead of a hash.
        if (!this.exists() || !this.isFile || this.length() <= 0) {
            return null
        }
        var inputByte: ByteArray
        val buffer = 4096
        var messageDigest: MessageDigest
        var inputStream: FileInputStream? = null
        try {
            inputByte = ByteArray(buffer)
            messageDigest = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(this)
            // Streams the file in 4096-byte blocks, so large animations are hashed without loading
            // them whole into memory.
            var len = inputStream.read(inputByte)
            while (len != -1) {
                messageDigest.update(inputByte, 0, len)
                len = inputStream.read(inputByte)
            }
            inputStream.close()
            val bytes = messageDigest.digest()
            val n = bytes.size
            val sb = StringBuffer(2 * n)
            for (i in 0 until n) {
                // Infix calls are left-associative, so this is (b and 240) ushr 4, the high
                // nibble; for a byte 0xA7 it picks 'a' here and '7' on the next line, giving "a7",
                // and a 16-byte MD5 becomes 32 lowercase hex characters.
                val char1 = hexDigits[bytes[i].toInt() and 240 ushr 4]
                val char2 = hexDigits[bytes[i].toInt() and 15]
                sb.append(char1).append(char2)
            }
            return sb.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Lowercase hex characters indexed by nibble value 0 to 15.
     */
    private val hexDigits = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    /**
     * @param body 请求返回的body
     * @param file 文件写入的路径
     */
    private fun saveToFile(body: ResponseBody, file: File) {
        // contentLength comes from the response headers and is used here only for the logged
        // percentage.
        val total = body.contentLength() // 获得文件总大小
        val fos = FileOutputStream(file)
        val inputStream = body.byteStream()
        // Copies in 8 KiB chunks until read returns -1; both streams are closed in finally,
        // whether the copy ends normally or throws.
        val data = ByteArray(1024 * 8)

        try {
            var count = inputStream.read(data)
            var sum = 0
            while (count >= 0) {
                fos.write(data, 0, count)
                sum += count
                count = inputStream.read(data)
                // 更新下载进度
                val progress = (sum * 100 / total).toInt()
                Log.i("baseAniDialog", "${file.name}:progress:$progress")
            }
        } finally {
            fos.close()
            inputStream.close()
        }
    }

    // 下载 url 到 file，成功返回 true
    private suspend fun download(url: String, file: File): Boolean = suspendCancellableCoroutine { continuation ->
        val request = Request.Builder().url(url).build()
        // A new client is built for every file, with a 5-minute read timeout per read.
        val call = OkHttpClient.Builder().readTimeout(5L, TimeUnit.MINUTES).build().newCall(request)
        // If the waiting coroutine is cancelled, for example by the 5-minute timeout in
        // downloadAnimation, the HTTP call is cancelled and the partly written file deleted.
        continuation.invokeOnCancellation { call.cancel(); file.delete() }
        call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("baseAniDialog", "onFailure:$e")
                    // Every resume is guarded by isActive, so a callback that arrives after
                    // cancellation does not resume the continuation again.
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.i("baseAniDialog", "onResponse")
                    val body = response.body
                    // Only a 2xx response with a body is written to disk; any other response is
                    // closed and reported as false.
                    if (body != null && response.isSuccessful) {
                        try {
                            saveToFile(body, file)
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                        } catch (e: Exception) {
                            Log.e("baseAniDialog", "download error :$e")
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                        }
                    } else {
                        response.close()
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                }
            })
    }

    suspend fun downloadAnimation(
        context: Context, productCode: String,
        animationEntity: AnimationEntity, miniAnimation: AnimationEntity?, downLoadMode: DownloadMode,
        startLoading: (() -> Unit)? = null,
        onDownloadResult: ((AniFileEntity, Boolean) -> Unit)? = null
    ): Map<AirState, File>? {
        val tag = "$productCode-${animationEntity.color}"
        // If the same product and color is already downloading, this call returns null at once
        // without waiting for the other download.
        synchronized(mDownloadSet) {
            if (mDownloadSet.contains(tag)) {
                Log.i("baseAniDialog", "$TAG# in mDownloadSet tag:$tag")
                return null
            }
            mDownloadSet.add(tag)
        }
        val list = getAnimationFileList(animationEntity, miniAnimation, downLoadMode)
        // Counts the unfinished entry coroutines; the last one to finish clears the tag from
        // mDownloadSet.
        var size = list.size
        val folder = getAnimationFolder(context, animationEntity.color, productCode)
        val fileMap = linkedMapOf<AirState, File>()

        // 整体下载结果，如果有一个下载失败，则所有下载全走失败
        val downloadAllRes = Ref.BooleanRef()
        // Starts true and is set false by any failed or timed-out entry; it is read only after
        // awaitAll.
        downloadAllRes.element = true
        // 下载锁， 用于 下载结果处理
        val mutex = Mutex()

        // Each entry gets its own coroutine on Dispatchers.IO in a new scope, so the files
        // download in parallel.
        list.map { aniFileEntity ->
            CoroutineScope(Dispatchers.IO).async {
                try {
                // Only a timeout gives null here, because the block's last expression is an if
                // without else and so returns Unit; the elvis branch below therefore marks only a
                // timeout as a failure.
                withTimeoutOrNull(5 * 60 * 1000L) {
                    if (aniFileEntity.uri.isNotEmpty()) {
                        // 检查现有下载文件是否完整
                        val file = folder.listFiles { _, name -> name.contains(aniFileEntity.suffix) }
                            ?.takeIf { f -> f.isNotEmpty() }?.get(0)
                        if (file == null) {
                            Log.i("baseAniDialog", "$TAG# no local file, so download")
                            val firstRes =
                                downloadAni(startLoading, productCode, animationEntity, context, onDownloadResult, fileMap, downloadAllRes, aniFileEntity, )
                            Log.i("baseAniDialog", "first downloaded end file:${firstRes?.absolutePath}")
                        } else {
                            val fileMd5 = file.getFileMD5()
                            Log.i("baseAniDialog", "${aniFileEntity.suffix}:file md5:$fileMd5")
                            val netMd5 = aniFileEntity.md5
                            Log.i("baseAniDialog", "${aniFileEntity.suffix}:net md5:$netMd5")
                            if (netMd5.isEmpty() || fileMd5 == netMd5) {
                                // fileMap is shared by all entry coroutines, so every write to it
                                // is wrapped in synchronized.
                                synchronized(fileMap) { fileMap[aniFileEntity.state] = file }
                                Log.i("baseAniDialog", "file is downloaded file:${file.absolutePath}")
                            } else {
                                file.delete()
                                Log.i("baseAniDialog", "file md5 is error, need downloaded start file:${file.absolutePath}")
                                val res =
                                    downloadAni(startLoading, productCode, animationEntity, context, onDownloadResult, fileMap, downloadAllRes, aniFileEntity, )
                                Log.i("baseAniDialog", "file md5 is error, need downloaded end file:${res?.absolutePath}")
                            }
                        }
                    }
                }
                    ?: run { downloadAllRes.element = false }
                } finally {
                // 加锁计数，全部结束后移除下载标记
                mutex.withLock {
                    // The decrement runs in finally under the mutex, so the tag is removed even
                    // after a timeout or an exception. With 5 entries, the fifth to finish takes
                    // size from 1 to 0.
                    if (--size == 0)
                        synchronized(mDownloadSet) { mDownloadSet.remove(tag) }
                }
                }
            }
        }.awaitAll()
        // Like checkAnimation, returns the map only when every entry succeeded, and null
        // otherwise.
        return fileMap.takeIf { downloadAllRes.element }
    }

    private suspend fun downloadAni(
        startDownload: (() -> Unit)?, productCode: String, animation: AnimationEntity, context: Context,
        downloadCallback: ((AniFileEntity, Boolean) -> Unit)?, mFileMap: MutableMap<AirState, File>,
        downloadAllRes: Ref.BooleanRef, entity: AniFileEntity
    ): File? {
        // Called once for each file that needs downloading, so a caller's startLoading may run
        // several times in one downloadAnimation call.
        startDownload?.invoke()
        val color = animation.color
        val suffix = entity.suffix
        val url = entity.uri
        val fileFullName = url.substringAfterLast("/")
        // For example, productCode "P1", color 3, suffix "pair_tip" and a url ending in
        // "/anim.json" give "P1_3_pair_tip.anim.json", a name the suffix-based lookups will find.
        val fileName = "${productCode}_${color}_${suffix}.$fileFullName"
        // create local file
        val mLocalFile = getLocalFile(context, productCode, color, fileName)

        if (mLocalFile != null) {
            val downloadRes = download(url, mLocalFile)
            // The callback receives this single file's result, before it is added to the shared
            // map.
            downloadCallback?.invoke(entity, downloadRes)
            Log.i("baseAniDialog", "${entity.suffix} downloadRes:$downloadRes")
            if (downloadRes) {
                synchronized(mFileMap) { mFileMap[entity.state] = mLocalFile }
                return mLocalFile
            }else {
                // A failed download removes the local file and marks the whole batch as failed.
                mLocalFile.delete()
                Log.e("baseAniDialog", "downloadAllRes:${downloadAllRes.element},delete file:${mLocalFile.absolutePath}")
                downloadAllRes.element = false
            }
        }

        // Reached after a failed download and also when the local file could not be created; in
        // the second case downloadAllRes is left unchanged and no callback runs.
        Log.e("baseAniDialog", "get local File is null localFile:${fileName}")
        return null
    }
}
