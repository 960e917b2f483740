package com.syretro.nebula.devices.matter.view.page

import android.app.Activity

/**
 * 关闭当前 Activity
 */
fun inputCodeFinishAction(activity: Activity): () -> Unit = { activity.finish() }
