package com.syretro.nebula.devices.moduletv.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * Shared logger whose entries carry the "tvcast" tag.
 */
object LogUtil : GlobalLogUtil("tvcast")
