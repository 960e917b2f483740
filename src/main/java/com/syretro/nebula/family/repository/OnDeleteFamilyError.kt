/*
 * Reports a failed delete to the caller with false, then logs the error's code and message.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.ResponseThrowable

fun onDeleteFamilyError(e: ResponseThrowable, result: (Boolean) -> Unit) {
    result(false)
    LogUtil.e("deleteFamily : ${e.code},${e.errMsg}")
}
