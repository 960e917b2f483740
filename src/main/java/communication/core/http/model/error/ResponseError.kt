package communication.core.http.model.error

import communication.sdk.common.model.error.CommunicationError

/**
 * The error made from an exception thrown while a request ran; [errorMessage] is the exception's
 * message.
 */
class ResponseError : CommunicationError() {
    var errorMessage: String?
        get() = msg
        set(value) {
            msg = value
        }
}
