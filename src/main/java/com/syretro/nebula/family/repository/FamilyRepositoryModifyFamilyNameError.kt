/*
 * Reports a failed family-name change to the caller's callback with success false and the
 * exception, then logs its code and message.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.ResponseThrowable

internal fun modifyFamilyNameError(callback: (success: Boolean, bean: ResponseThrowable?) -> Unit, apiException: ResponseThrowable) {
    callback.invoke(false, apiException)
    LogUtil.e("修改家庭名称失败 ： ${apiException.code}, ${apiException.errMsg}")
}
