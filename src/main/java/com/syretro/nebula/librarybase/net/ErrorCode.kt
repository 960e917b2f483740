/*
 * Holds integer error codes for auth, request and network failures.
 */
package com.syretro.nebula.librarybase.net

object  ErrorCode{
    // 权限错误
    val AUTH_ERROR = -10

    // 请求错误
    val REQUEST_ERROR = 1000001

    // 网络不可用
    val NET_ERROR = 1000002
}
