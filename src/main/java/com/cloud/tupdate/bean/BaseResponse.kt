/*
 * Wraps a generic response; code defaults to -1, and message and data default to null.
 */
package com.cloud.tupdate.bean

data class BaseResponse<T>(
    val code: Int = -1,
    val message: String? = null,
    val data: T? = null,
)
