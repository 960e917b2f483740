/*
 * Flips the checkbox held in cbIgnore when the view is clicked. The holder is read at click time,
 * and a null checkbox makes the click do nothing.
 */
package com.cloud.tupdate.utils

import android.view.View
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

class DialogHelperIgnoreClickListener(
    @JvmField val type: Int, @JvmField val cbIgnore: Ref.ObjectRef<CheckBox?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        val checkBox = cbIgnore.element
        if (checkBox != null) {
            checkBox.isChecked = !checkBox.isChecked
        }
    }
}
