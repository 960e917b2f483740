@file:JvmName("MatterEntityKt")

package com.syretro.nebula.librarybase.interfaces.matter

import okhttp3.internal.toHexString

/**
 * Uppercase hex with no leading zeros. toDeviceId parses this form back.
 */
fun Long.toDidStr() = toHexString().uppercase()

/**
 * Throws NumberFormatException on non-hex input.
 */
fun String.toDeviceId() = toLong(16)
