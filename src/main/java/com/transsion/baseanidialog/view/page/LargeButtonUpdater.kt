/*
 * Copies the text, visibility and enabled flag from a LargeSourceEntity onto an existing button.
 */
package com.transsion.baseanidialog.view.page

import android.widget.Button
import com.transsion.baseanidialog.entity.LargeSourceEntity

internal class LargeButtonUpdater(
    private val resourceEntity: LargeSourceEntity
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.text = resourceEntity.buttonText
        // A hidden button is set INVISIBLE, not GONE, so it still takes up its layout space.
        button.visibility = if (resourceEntity.buttonVisibility) {
            android.view.View.VISIBLE
        } else {
            android.view.View.INVISIBLE
        }
        button.isEnabled = resourceEntity.buttonEnable
    }
}
