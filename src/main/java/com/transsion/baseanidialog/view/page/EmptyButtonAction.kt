/*
 * A button action that does nothing and leaves the button unchanged.
 */
package com.transsion.baseanidialog.view.page

import android.widget.Button

internal object EmptyButtonAction : (Button) -> Unit {
    override fun invoke(button: Button) {
    }
}
