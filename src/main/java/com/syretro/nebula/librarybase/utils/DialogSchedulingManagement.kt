/*
 * Queues PromptDialog builders under string tags in insertion order and shows them one at a time.
 * show displays the head of the queue, and next dismisses the head and drops it before showing the
 * new head. destroy dismisses whatever is showing and empties the queue. A shown dialog stays at
 * the head, so only next or destroy takes it out, and next must be called to move on to the
 * following dialog.
 */
package com.syretro.nebula.librarybase.utils

import com.transsion.widgetslib.dialog.PromptDialog
import java.util.LinkedHashMap

class DialogSchedulingManagement {
    private val TAG = "DialogSchedulingManagement"

    private val mDialogMap = LinkedHashMap<String, PromptDialog.Builder>()

    /**
     * If a tag is already queued, the call is ignored, so the first builder added under that tag
     * stays until next or destroy removes it.
     */
    fun addDialog(tag: String, builder: PromptDialog.Builder) {
        if (!mDialogMap.keys.contains(tag)) {
            LogUtil.d("$TAG addDialog tag: $tag")
            mDialogMap[tag] = builder
        }
    }

    fun destroy() {
        if (mDialogMap.isNotEmpty()) {
            val showingDialogMap = LinkedHashMap<String, PromptDialog.Builder>().apply {
                mDialogMap.forEach { (tag, dialog) ->
                    if (dialog.dialog.isShowing) {
                        put(tag, dialog)
                    }
                }
            }
            showingDialogMap.values.forEach { dialog ->
                dialog.dialog.dismiss()
            }
            mDialogMap.clear()
        }
    }

    fun next() {
        if (mDialogMap.isNotEmpty()) {
            val entry = mDialogMap.entries.first()
            entry.value.dialog.dismiss()
            mDialogMap.remove(entry.key)
            show()
        }
    }

    fun show() {
        if (mDialogMap.isNotEmpty()) {
            val entry = mDialogMap.entries.first()
            LogUtil.d("$TAG firstElement: $entry")
            //防止再次调用
            if (!entry.value.dialog.isShowing) {
                //防止第一个弹窗的生命周期已经销毁， Cannot add window 内存泄露
                if (entry.value.dialog.ownerActivity == null || entry.value.dialog.ownerActivity?.isDestroyed != true) {
                    entry.value.sybeNexShow()
                }
            }
        } else {
            LogUtil.e("$TAG mDialogList is null")
        }
    }
}
