package com.transsion.irSdk.view.page

/**
 * Content type of an indexed grid item; always null.
 */
class IndexedItemContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The item is read only by index, so out-of-range throws; the result is always null.
     */
    override fun invoke(index: Int) = items[index]?.let { null }
}
