/*
 * Pairs an error code with a message, or with a Throwable's message.
 */
package com.syretro.nebula.librarybase.net

class ResponseThrowable(val code: Int, val errMsg: String?) {

    constructor(code: Int, e: Throwable?) : this(code, e?.message)
}
