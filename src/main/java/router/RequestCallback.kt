package router

/**
 * Result of a property read or write or of an action on the router or the MiFi. commandRequest is
 * a flag the request passes through unchanged (set for the cloud and batch requests). onLoading and
 * onStateChanged and onStart do nothing unless overridden.
 */
abstract class RequestCallback {

    /** The answer, as the JSON text of the properties or actions envelope. */
    abstract fun onSuccess(json: String?, commandRequest: Boolean)

    abstract fun onError(error: Exception?, commandRequest: Boolean)

    /** The request was sent and its answer is awaited. */
    open fun onLoading(commandRequest: Boolean) {
    }

    /** The request ended, after onSuccess or onError; deviceAvailable is whether it succeeded. */
    open fun onStateChanged(deviceAvailable: Boolean, commandRequest: Boolean) {
    }

    /** The local response was handled to its end (DeviceRequestCallback hands on ResponseHandler.onComplete). */
    open fun onStart() {
    }
}
