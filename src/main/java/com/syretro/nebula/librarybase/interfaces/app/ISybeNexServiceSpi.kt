/*
 * Declares callbacks that follow an Android Service lifecycle. Each start callback gets the
 * Context and a LifecycleCoroutineScope, so implementers can launch coroutines tied to the host's
 * lifecycle.
 */
package com.syretro.nebula.librarybase.interfaces.app

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope

/**
 * @title: 后台服务
 * @description: 用于处理app后台服务
 */
interface ISybeNexServiceSpi {

    fun onCreate(context: Context, scope: LifecycleCoroutineScope)

    fun onStartCommand(
        context: Context,
        scope: LifecycleCoroutineScope,
        intent: Intent?,
        flags: Int,
        startId: Int
    )

    fun onDestroy()
}
