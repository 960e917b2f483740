package com.syretro.nebula.librarybase.utils

import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.WindowManager
import com.transsion.widgetslib.dialog.InputDialog
import com.transsion.widgetslib.dialog.PromptDialog

// The InputDialog counterpart of the PromptDialog helpers in FragmentUtil.kt, kept in its own file
// because it needs the widget library's InputDialog.

/**
 * @receiver InputDialog
 * @return PromptDialog?
 */
fun InputDialog.sybeNexShow(): PromptDialog? {
    return try {
        val dialog = create()
        dialog.show()
        // Buttons are styled only after show(). Either one may be absent, hence the null checks.
        val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if(positive!=null){
            positive.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
            positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        val negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        if(negative!=null){
            negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        dialog.adjust()
        dialog
    } catch (e: WindowManager.BadTokenException) {
        LogUtil.e("error:${e.message}")
        null
    }
}
