/*
 * Holds the shared upgrade and score prompt dialogs that click handlers dismiss.
 */
package com.cloud.tupdate.utils

import com.transsion.widgetslib.dialog.PromptDialog

/**
 * 描述：主题dialog辅助类
 *
 */
class TranssionDialogHelper {
    companion object {
        var dialog: PromptDialog? = null //主题升级提示框
        var scoreDialog: PromptDialog? = null //主题评分提示框
    }
}
