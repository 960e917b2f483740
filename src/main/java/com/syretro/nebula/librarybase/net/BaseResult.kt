package com.syretro.nebula.librarybase.net

import androidx.annotation.Keep

/**
 * 基类数据
 * @param msg 错误信息提示
 * @param flag 是否成功 1成功  0失败
 * @param ret 返回结果
 */
@Keep
data class BaseResult<T>(val msg: String, val flag: Int, val ret: T?) {
    /**
     * Only flag 1 counts as success; any other value is failure, not just 0.
     */
    fun isSuccess() = flag == 1
}
