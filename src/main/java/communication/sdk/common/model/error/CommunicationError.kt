package communication.sdk.common.model.error

/**
 * A failed router cloud request: the server's flag or code and its message, as handed to the
 * error callbacks of [com.transsion.iot.communication.http.HttpRequest].
 */
open class CommunicationError {
    var code: Int = 0
    var flag: Int = 0
    var msg: String? = null

    /** The same text as [msg]. */
    var message: String?
        get() = msg
        set(value) {
            msg = value
        }
}
