package com.transsion.irSdk.view.page

/**
 * Key of an indexed grid item, computed from its index and item.
 */
class IndexedItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * An index outside items throws; indices must refer to this same list.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
