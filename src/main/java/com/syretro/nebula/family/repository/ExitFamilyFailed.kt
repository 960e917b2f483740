package com.syretro.nebula.family.repository

import com.syretro.nebula.librarybase.net.ResponseThrowable

/**
 * Reports a failed attempt to leave the family.
 */
internal fun exitFamilyFailed(throwable: ResponseThrowable, result: (Boolean) -> Unit) {
    // The throwable is not inspected; every failure reports false alike.
    result.invoke(false)
}
