package communication.sdk.http.request.callback

import communication.sdk.common.model.error.CommunicationError

/** The router cloud's request error, under the name the repository callbacks use. */
typealias HttpError = CommunicationError
