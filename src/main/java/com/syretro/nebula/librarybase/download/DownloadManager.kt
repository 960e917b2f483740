/*
 * Downloads a URL to a local file with OkHttp and returns the outcome as a suspending Boolean.
 * downloadFile enqueues the call, and the callback passes the response body to saveToFile, which
 * streams it to disk on OkHttp's callback thread and reports whole-percent progress. Both sides
 * watch the same continuation. Cancelling the coroutine cancels the call and deletes the file, and
 * saveToFile stops writing once the continuation is inactive. Server errors, I/O errors and a
 * missing body resume with false instead of throwing.
 */
package com.syretro.nebula.librarybase.download

import com.syretro.nebula.librarybase.utils.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object DownloadManager {

    private val TAG = javaClass.simpleName

    suspend fun downloadFile(
        url: String,
        file: File,
        progressListener: ((Int) -> Unit)? = null
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val request = Request.Builder().url(url).build()
        // A new client is built on every call, so downloads share no connection pool or settings.
        val client = OkHttpClient.Builder()
            .readTimeout(5, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
            .build()

        val call = client.newCall(request)

        // Runs when the coroutine is cancelled: it stops the network call and removes the file if
        // it exists, including one that was only partly written.
        continuation.invokeOnCancellation {
            LogUtil.d("$TAG# Download cancelled, cancelling OkHttp call")
            call.cancel()

            try {
                if (file.exists()) {
                    file.delete()
                    LogUtil.d("$TAG# Partial download file deleted")
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG# Error deleting partial file: ${e.message}")
            }
        }

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.e("$TAG# onFailure: ${e.localizedMessage}")

                // A cancelled call was already handled by the cancellation handler, so the
                // continuation is not resumed here.
                if (call.isCanceled()) {
                    LogUtil.d("$TAG# Call was cancelled")
                    return
                }

                // Resuming a continuation twice throws, so each path resumes only while it is
                // still active.
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any status outside 200 to 299, such as 404, ends with false. The response is
                // closed because its body is never read.
                if (!response.isSuccessful) {
                    LogUtil.e("$TAG# Server returned error: ${response.code}")
                    response.close()
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                    return
                }

                LogUtil.i("$TAG# onResponse received")

                val body = response.body
                if (body != null) {
                    try {
                        val result =
                            saveToFile(body, file, progressListener, continuation)
                        if (continuation.isActive) {
                            continuation.resume(result)
                        }
                    } catch (e: Exception) {
                        LogUtil.e("$TAG# download error: ${e.localizedMessage}")
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                } else {
                    LogUtil.e("$TAG# response body is null")
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
            }
        })
    }

    /**
     * Streams the body into the file in 8192-byte chunks, overwriting any earlier content. Returns
     * true only if the stream was read to its end without cancellation. Any exception deletes the
     * file and returns false.
     */
    private fun saveToFile(
        responseBody: ResponseBody,
        file: File,
        progressListener: ((Int) -> Unit)?,
        continuation: CancellableContinuation<*>?
    ): Boolean {
        return try {
            // This is -1 when the server sends no length, which turns progress reporting off
            // below.
            val totalBytes = responseBody.contentLength()
            val completed = responseBody.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(8192)
                    var bytesRead = inputStream.read(buffer)
                    var totalBytesRead = 0L
                    var lastProgress = 0
                    var cancelled = false

                    while (bytesRead >= 0) {
                        if (continuation != null && !continuation.isActive) {
                            LogUtil.d("$TAG# Download cancelled during file writing")
                            cancelled = true
                            break
                        }

                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        bytesRead = inputStream.read(buffer)

                        // Whole percent of bytes read so far. For example, 1,500 of 6,000 bytes
                        // gives 150000 / 6000 = 25.
                        val progress = if (totalBytes > 0) {
                            ((totalBytesRead * 100) / totalBytes).toInt()
                        } else {
                            -1
                        }

                        if (progress > 0) {
                            LogUtil.i("$TAG# ${file.name}: progress: $progress%")
                        }

                        // The listener gets only rising positive values, so a run of 25s from
                        // small chunks is reported once.
                        if (progressListener != null && progress > lastProgress && progress > 0) {
                            if (continuation == null || continuation.isActive) {
                                progressListener.invoke(progress)
                                lastProgress = progress
                            }
                        }

                        Thread.yield()
                    }

                    // A break caused by cancellation makes the result false even though some bytes
                    // were already written.
                    !cancelled
                }
            }

            if (completed) {
                LogUtil.i("$TAG# File saved successfully: ${file.absolutePath}")
            }
            completed
        } catch (e: Exception) {
            LogUtil.e("$TAG# Error saving file: ${e.message}")
            try {
                if (file.exists()) {
                    file.delete()
                }
            } catch (deleteError: Exception) {
                LogUtil.e("$TAG# Error deleting file: ${deleteError.message}")
            }
            false
        }
    }
}
