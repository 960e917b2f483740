package communication.core.http.request.error

import communication.sdk.common.model.error.CommunicationError

/** The router cloud's request error, under the name the repository callbacks use. */
typealias RequestError = CommunicationError
