package com.syretro.nebula.devicemanager.data.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * The single shared logger; its tag is passed unchanged to GlobalLogUtil.
 */
object LogUtil : GlobalLogUtil("moduledevicemanger_data")
