/*
 * Generic reply envelope whose payload may sit in data or in ret, and either may be null.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class BaseResult<T>(val msg: String, val flag: Int, val code: Int, val data: T?,val ret:T?) :
    Serializable{
    /**
     * A reply counts as a success when flag is 1 or code is 200.
     */
    val isSuccess: Boolean get() = flag == 1 || code == 200
}
