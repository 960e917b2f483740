package com.transsion.irSdk.view.page

// Default content type: every item has none
object DigitalKeyboardNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        // Null for every item lets all items share one reuse type.
        return null
    }

}
