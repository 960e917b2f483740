package com.syretro.nebula.family.utils

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

/**
 * Single shared logger of the family module, with "family" as its tag.
 */
object LogUtil : GlobalLogUtil("family")
