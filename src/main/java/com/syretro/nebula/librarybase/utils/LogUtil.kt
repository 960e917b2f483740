/*
 * Shared library logger whose messages carry the tag "baseLib" and follow the global log switch.
 */
package com.syretro.nebula.librarybase.utils

object LogUtil : GlobalLogUtil("baseLib")
