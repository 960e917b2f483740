/*
 * Handles clicks on the shared score prompt: every click dismisses
 * TranssionDialogHelper.scoreDialog, then mode 0 records a cancel event with the prompt's score
 * deeplink, and any other mode hands off to onScoreClick.
 */
package com.cloud.tupdate.utils

import android.view.View
import com.cloud.tupdate.impl.ScorePromptListener
import com.cloud.tupdate.net.utils.LogUtil

class ScoreDialogClickListener(private val prompter1: ScorePromptListener?, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {

        when (mode) {
            0 -> {   //评分稍后处理
                // The !! throws when no score dialog is held; the catch logs it so the click still
                // reaches tracking or onScoreClick.
                try {
                    TranssionDialogHelper.scoreDialog!!.dismiss()
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                if (prompter1 != null) {
                    val scoreDeeplink = prompter1.updateEntity.appScoreContent?.scoreDeeplink
                    AthenaUtil.trackInNewThread { AthenaUtils.trackScoreEvent("cancel", scoreDeeplink) }
                }
            }

            else -> {
                try {
                    TranssionDialogHelper.scoreDialog!!.dismiss()
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                prompter1?.onScoreClick()
            }

        }
    }
}
