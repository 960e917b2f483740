/*
 * Handles a button in the score prompt. The dialog is dismissed first, with any error only logged.
 * Then type 0 records a cancel event and every other type calls the prompter's onScoreClick.
 */
package com.cloud.tupdate.utils

import android.view.View
import com.cloud.tupdate.bean.AppScoreContent
import com.cloud.tupdate.dialog.CustomUpdateDialog
import com.cloud.tupdate.impl.UpdatePrompterShowScorePromptListener
import com.cloud.tupdate.net.utils.LogUtil

class DialogHelperScoreClickListener(
    @JvmField val dialog: CustomUpdateDialog,
    @JvmField val prompter: UpdatePrompterShowScorePromptListener?,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        when (type) {
            // cancel: track the dismissal with the score deeplink
            0 -> if (prompter != null) {
                val appScoreContent: AppScoreContent? = prompter.updateEntity.appScoreContent
                val scoreDeeplink = appScoreContent?.scoreDeeplink
                AthenaUtil.trackInNewThread { AthenaUtils.trackScoreEvent("cancel", scoreDeeplink) }
            }
            else -> prompter?.onScoreClick()
        }
    }
}
