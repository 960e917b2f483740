/*
 * Buffers text and byte payloads in an in-memory queue and appends them to files on a background
 * IO coroutine. Callers register a File under a key in keyToFileMap and enqueue (key, payload)
 * pairs; one collector started with a Job polls the queue while that job is active. Strings go
 * through a writer and byte arrays through a buffered stream, both in append mode. Entries whose
 * key has no registered file, or whose payload is neither String nor ByteArray, are dropped, and
 * IO failures are printed and skipped.
 */
package org.beldetec.android.ota.utils

import android.util.Log
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

object WuQiFileUtils {
    /**
     * A key must be mapped to a file before its queued entries are drained, otherwise those
     * entries are discarded.
     */
    val keyToFileMap = hashMapOf<String, File>()
    /**
     * Unbounded queue shared by writeLogByFlowWithKey (producer) and the collector in
     * startLogWriteCollect (consumer).
     */
    val collectData: LinkedBlockingQueue<Pair<String, Any>> = LinkedBlockingQueue()

    /**
     * Prefixes content with the current time in brackets and appends a newline, so "x" becomes the
     * bracketed timestamp, then x, then "\n".
     */
    fun getContentTime(content: String): String {
        val currentTimeMillis = System.currentTimeMillis()
        // Caches one formatter per pattern per thread, created on first use, because
        // SimpleDateFormat is not safe to share across threads.
        val map = TimeUtils.SDF_THREAD_LOCAL.get() as MutableMap<String, SimpleDateFormat>
        var format = map["yyyy-MM-dd HH:mm:ss"]
        if (format == null) {
            format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            map["yyyy-MM-dd HH:mm:ss"] = format
        }
        return "【${format.format(Date(currentTimeMillis))}】$content\n"
    }

    fun startLogWriteCollect(job: Job) {
        // The scope is built on the given job, so cancelling it stops both this coroutine and the
        // polling loop; calling this twice starts two collectors draining the same queue.
        CoroutineScope(job).launch(Dispatchers.IO) {
            handleFlowWriteToFile(job).collect { data ->
                when (data.second) {
                    is String -> {
                        writeFileFromString(data.second as String, data.first)
                    }
                    is ByteArray -> {
                        val file = keyToFileMap[data.first]
                        if (file != null && createOrExistsFile(file) == true) {
                            // Bytes are copied in 0x80000-byte (524288) chunks into an appending
                            // stream with a buffer of the same size.
                            val byteArrayOutputStream =
                                ByteArrayInputStream(data.second as ByteArray)

                            if (createOrExistsFile(file) == true) {
                                var os: BufferedOutputStream? = null
                                try {
                                    os = BufferedOutputStream(
                                        FileOutputStream(file, true),
                                        0x80000
                                    )
                                    val data = ByteArray(0x80000)
                                    var len: Int
                                    while (byteArrayOutputStream.read(data).also { len = it } != -1) {
                                        os.write(data, 0, len)
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                } finally {
                                    try {
                                        byteArrayOutputStream.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                    try {
                                        os?.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                Log.e("FileIOUtils", "create file <$file> failed.")
                            }
                        }
                    }
                }
            }
        }
    }

    // Drains the queue while the job is active, pausing 2 ms between polls.
    private fun handleFlowWriteToFile(job: Job): Flow<Pair<String, Any>> = flow {
        // Once the job is cancelled the loop ends, and the flow completes.
        while (job.isActive) {
            val pair = try {
                collectData.poll()
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            if (pair != null) {
                emit(pair)
            }
            // The delay is also a suspension point where cancellation is observed.
            delay(2)
        }
    }

    fun writeLogByFlowWithKey(key: String, content: String) {
        try {
            // offer never blocks on this unbounded queue.
            collectData.offer(Pair(key, content))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun writeFileFromString(content: String, key: String) {
        val file = keyToFileMap[key]
        if (file == null || createOrExistsFile(file) != true) return
        if (createOrExistsFile(file) == true) {
            var bw: BufferedWriter? = null
            try {
                // A new appending writer per entry, closed in finally, so every string reaches the
                // file before the next is taken.
                bw = BufferedWriter(FileWriter(file, true))
                bw.write(content)
                return
            } catch (e: IOException) {
                e.printStackTrace()
                return
            } finally {
                try {
                    bw?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            Log.e("FileIOUtils", "create file <$file> failed.")
            return
        }
    }

    /**
     * Returns true for an existing regular file or a newly created one, false for a directory or a
     * lost creation race, and null when the parent is missing and cannot be made, is not a
     * directory, or creation throws; callers test == true, so false and null both skip the write.
     */
    private fun createOrExistsFile(file: File): Boolean? {
        if (file.exists()) return file.isFile
        val parentFile = file.parentFile
        if (parentFile == null ||
            (if (parentFile.exists()) !parentFile.isDirectory else !parentFile.mkdirs())
        ) return null
        try {
            return file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }
}
