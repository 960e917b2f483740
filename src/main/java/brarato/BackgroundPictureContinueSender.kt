package brarato

/** The watch's resume reply for a background picture (DeviceSppWatch.setBackgroundPicture): ContinueSendPictureCallback. */
typealias BackgroundPictureContinueSender = ContinueSendPictureCallback
