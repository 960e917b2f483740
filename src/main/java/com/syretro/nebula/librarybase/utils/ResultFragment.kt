/*
 * Lets a caller pass a lambda to startActivityForResult instead of overriding onActivityResult.
 * Callbacks are stored by request code, and the result for that code runs its callback once and
 * then removes it.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment

class ResultFragment : Fragment() {

    private val callbacks = SparseArray<((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)>()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        callbacks[requestCode]?.invoke(requestCode, resultCode, data)
        callbacks.remove(requestCode)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the pending callbacks, across configuration changes.
        retainInstance = true
    }

    /**
     * 代替startActivityForResult
     */
    fun startActivityForResult(intent: Intent, requestCode: Int, callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        // The callback is stored before launching so it is already present when the result
        // arrives. Reusing a request code replaces the earlier callback.
        callbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }
}
