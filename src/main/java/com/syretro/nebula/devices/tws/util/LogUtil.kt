package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * All TWS utilities here log through this one instance, built with "twsLog".
 */
object LogUtil : GlobalLogUtil("twsLog")
