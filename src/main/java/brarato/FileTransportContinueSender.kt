package brarato

/** The watch's resume reply for a file send (DeviceSppWatch.setFileTransport): ContinueSendFileCallback. */
typealias FileTransportContinueSender = ContinueSendFileCallback
