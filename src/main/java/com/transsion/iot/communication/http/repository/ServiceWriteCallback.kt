/*
 * Success adapter for HttpRequest that ignores the value it gets and always passes true to result.
 */
package com.transsion.iot.communication.http.repository

class ServiceWriteCallback(private val result: (Any?) -> Unit): (Any?) -> Unit {

    override fun invoke(value: Any?) {
        onSuccess(value)
    }

    private fun onSuccess(value: Any?) {
        result(true)
    }
}
