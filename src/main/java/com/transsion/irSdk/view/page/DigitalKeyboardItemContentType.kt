package com.transsion.irSdk.view.page

// Maps a grid index to the content type of the item at that index
class DigitalKeyboardItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must lie within items; otherwise the list lookup throws.
        return contentType(items[index])
    }

}
