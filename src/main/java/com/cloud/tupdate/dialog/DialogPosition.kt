package com.cloud.tupdate.dialog

/** Where the update and score dialogs sit on the screen. */
enum class DialogPosition {
    TOP, MIDDLE, BOTTOM
}
