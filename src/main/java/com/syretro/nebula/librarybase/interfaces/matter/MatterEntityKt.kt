@file:JvmName("MatterEntityKt")

package com.syretro.nebula.librarybase.interfaces.matter

import okhttp3.internal.toHexString

/**
 * Uppercase hex with no leading zeros. toDeviceId parses this form back.
 */
fun Long.toDidStr() = toHexString().uppercase()

/**
 * Reads the digits as unsigned, as toDidStr writes them, so an id with the top bit set comes back.
 * Throws NumberFormatException on non-hex input.
 */
fun String.toDeviceId() = toULong(16).toLong()
