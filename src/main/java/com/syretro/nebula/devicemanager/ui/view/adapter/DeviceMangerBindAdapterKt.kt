/*
 * Sets the image from the drawable resource named by the string, and leaves the view unchanged
 * when no such drawable exists.
 */
package com.syretro.nebula.devicemanager.ui.view.adapter

import android.widget.ImageView

import androidx.annotation.Keep

@Keep
fun ImageView.setStringResource(resource: CharSequence) {
    val nameId: Int = resources.getIdentifier(resource.toString(), "drawable", context.packageName)
    if (nameId != 0) {
        setImageResource(nameId)
    }
}
