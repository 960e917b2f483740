package com.transsion.iotcard.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * Single shared instance constructed with the tag "iotcard".
 */
object LogUtil : GlobalLogUtil("iotcard")
