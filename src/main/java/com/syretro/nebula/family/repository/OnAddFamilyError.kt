/*
 * Reports a failed add to the caller with false, no family and the error, then logs its code and
 * message.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.ResponseThrowable

fun onAddFamilyError(
    e: ResponseThrowable,
    result: (Boolean, FamilyBean?, ResponseThrowable?) -> Unit
) {
    result(false, null, e)
    LogUtil.e("addFamily error : ${e.code},${e.errMsg}")
}
