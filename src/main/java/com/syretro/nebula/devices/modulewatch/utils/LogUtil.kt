package com.syretro.nebula.devices.modulewatch.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * Shared logger for this module, tagged "moduleWatch".
 */
object LogUtil : GlobalLogUtil("moduleWatch")
