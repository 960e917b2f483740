/*
 * Provides a check for text that is null, empty or only whitespace, and a visibility toggle that
 * uses GONE when hiding a view.
 */
package com.syretro.nebula.librarybase.utils

import android.view.View
import androidx.annotation.Keep

fun checkTrimIsEmptyOrBlank(text: CharSequence?): Boolean{
    return !(!text.isNullOrEmpty() && !text.trim().isBlank())
}

@Keep
fun View.visible(visible: Boolean) {
    visibility = if(visible) View.VISIBLE else View.GONE
}
