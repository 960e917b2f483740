/*
 * Collects a shared flow on an IO coroutine and routes each item to a scan callback by its runtime
 * type. Collection begins only when startDispatcher is called, and the stored Job is the handle
 * for cancelling it.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ScanResultDispatcher(
    dataFlow: MutableSharedFlow<out Any>,
    var iBleScanCallback: IBleScanCallback?,
) {

    val dataFlow: Flow<Any> = dataFlow
    var dataJob: Job? = null

    fun startDispatcher() {
        // Forwards everything emitted on the flow to the registered callback
        dataJob = CoroutineScope(Dispatchers.IO).launch {
            dataFlow.collect { data ->
                if (data is BaseScanResult) {
                    // The callback is read again for each item, so reassigning iBleScanCallback
                    // redirects later results, and a null callback discards them.
                    iBleScanCallback?.onScanResult(data)
                } else if (data is Int) {
                    // An Int is taken as an error code and passed on as its decimal text; items of
                    // any other type are ignored.
                    iBleScanCallback?.onScanFail(data.toString())
                }
            }
        }
    }
}
