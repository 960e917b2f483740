package com.syretro.nebula.compose_base.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * @类名: LogUtil
 * Shared logger tagged "ComposeBase"; its Kotlin callers use it as LogUtil.i(...).
 */
object LogUtil : GlobalLogUtil("ComposeBase")
