/*
 * Abstract base for item click callbacks whose defaults only log clicks and return true for long
 * presses. Being contravariant in T, a listener for a supertype also fits a subtype's slot.
 */
package com.syretro.nebula.librarybase.abs

import android.view.View
import androidx.annotation.Keep
import com.syretro.nebula.librarybase.utils.LogUtil

/**
 * ItemViewClick 监听
 *
 */
@Keep
abstract class ItemViewClickListener<in T> {

    open fun onClick(view: View, data: T) {
        LogUtil.i("onClick")
    }

    open fun onLongClick(data: T): Boolean {
        return true
    }

}
