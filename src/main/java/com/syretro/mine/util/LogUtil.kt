package com.syretro.mine.util

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * Shared logger for this module, tagged "userlog".
 */
object LogUtil : GlobalLogUtil("userlog")
