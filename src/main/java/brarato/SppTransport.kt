package brarato

/** The SPP transport whose shared large-transfer state the resume callbacks set: SppControl. */
typealias SppTransport = SppControl
