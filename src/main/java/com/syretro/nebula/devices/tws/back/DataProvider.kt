/*
 * Exposes a content provider whose only working entry is update. A URI under com.sybenex.provider
 * with path gameMode or gameMode/<number> passes its game_mode_support value to TwsAutoGameMode on
 * an IO coroutine. Query, getType, insert and delete do nothing and return null or 0.
 */
package com.syretro.nebula.devices.tws.back

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.syretro.nebula.devices.tws.repository.TwsAutoGameMode
import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DataProvider : ContentProvider() {

    private val TAG = "DataProvider"
    /**
     * One instance per provider, reused by every update call.
     */
    private val mTwsAutoGameMode = TwsAutoGameMode()

    companion object {
        // The matcher is shared by all instances, and a URI that was not added returns -1, so it
        // matches no branch.
        private val mMatcher: UriMatcher = UriMatcher(-1)
    }

    /**
     * Both paths map to code 1, so a numeric id in the URI is never read.
     */
    init {
        mMatcher.addURI("com.sybenex.provider", "gameMode", 1)
        mMatcher.addURI("com.sybenex.provider", "gameMode/#", 1)
    }

    override fun onCreate(): Boolean {
        LogUtil.i("$TAG# onCreate")
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        val match = mMatcher.match(uri)
        LogUtil.i("$TAG# update match:$uri")
        when (match) {
            1 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    context?.run {
                        val gameModeSupport = values?.getAsString("game_mode_support")
                        LogUtil.i("$TAG# update gameModeSupport:$gameModeSupport")
                        mTwsAutoGameMode.startHandlerAutoGameMode(this, gameModeSupport)
                    }
                }
            }
        }
        // Returns 0 at once, before the coroutine runs, so the caller learns nothing of the
        // result.
        return 0
    }
}
