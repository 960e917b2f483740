package obrevo_tcp

/** The laptop's resume reply for a file send: the callback R8 filed as elrivo's ContinueSendCallback. */
internal typealias SendContinueCallback = elrivo.ContinueSendCallback
