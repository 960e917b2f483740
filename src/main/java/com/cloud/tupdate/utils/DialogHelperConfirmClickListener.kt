/*
 * Handles the update dialog's confirm click: it first calls the prompter's onConfirmClick when a
 * prompter is given, then passes the content, manager and dialog to CommonUtils.handleUpdateUrl,
 * which opens the update link and may dismiss the dialog.
 */
package com.cloud.tupdate.utils

import android.view.View
import com.cloud.tupdate.UpdateManager
import com.cloud.tupdate.bean.UpdateContent
import com.cloud.tupdate.dialog.CustomUpdateDialog
import com.cloud.tupdate.impl.UpdatePrompterShowUpdatePromptListener

class DialogHelperConfirmClickListener(
    @JvmField val prompter: UpdatePrompterShowUpdatePromptListener?,
    @JvmField val content: UpdateContent?,
    @JvmField val manager: UpdateManager,
    @JvmField val dialog: CustomUpdateDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        prompter?.onConfirmClick()
        CommonUtils.handleUpdateUrl(content, manager, dialog)
    }
}
