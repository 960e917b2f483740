/*
 * Serves a fake media store from two static lists. A query whose URI path has an "images" segment
 * gets an image cursor with path and mime type; any other query gets a ten-column video cursor.
 * Inserts, updates and deletes change nothing and return null or 0.
 */
package com.syretro.nebula.devices.moduletv

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/** The phone's media store for the cast pages' tests: the rows a test puts in [images] and [videos]. */
class MediaRowsProvider : ContentProvider() {
    /**
     * The lists are static, so a test sets them before registering the provider and they stay set
     * for later tests.
     */
    companion object {
        /** Rows of (path, mime type). */
        var images: List<Pair<String, String>> = emptyList()
        /** Rows of (path, duration in ms). */
        var videos: List<Pair<String, Long>> = emptyList()
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // Whole path segments are compared: external/images/media matches, a segment named images2
        // does not.
        if (uri.pathSegments.contains("images")) {
            val cursor = MatrixCursor(arrayOf("_data", "mime_type"))
            images.forEach { cursor.addRow(arrayOf(it.first, it.second)) }
            return cursor
        }
        val cursor = MatrixCursor(arrayOf("_id", "title", "_data", "artist", "mime_type", "_size", "duration", "resolution", "date_added", "_display_name"))
        // The row index becomes _id, the path serves as title and data, and the display name is
        // the text after the last slash: "/sdcard/Movies/clip.mp4" gives "clip.mp4".
        videos.forEachIndexed { i, it ->
            cursor.addRow(arrayOf<Any?>(i, it.first, it.first, null, "video/mp4", 1024L, it.second, null, 1700000000L, it.first.substringAfterLast('/')))
        }
        return cursor
    }

    /**
     * Returning true reports the provider as loaded.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
