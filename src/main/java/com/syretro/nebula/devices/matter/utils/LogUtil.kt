package com.syretro.nebula.devices.matter.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * The Matter module's logger: Kotlin callers use it as LogUtil.i(...), Java callers through
 * LogUtil.INSTANCE.
 */
object LogUtil : GlobalLogUtil("moduleMatter")
