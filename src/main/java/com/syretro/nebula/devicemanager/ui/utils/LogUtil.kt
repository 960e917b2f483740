package com.syretro.nebula.devicemanager.ui.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * One shared logger. All output uses the tag moduledevicemanger_ui.
 */
object LogUtil : GlobalLogUtil("moduledevicemanger_ui")
