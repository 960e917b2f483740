/*
 * Turns a per-item key function into an index-based one by looking up items[index].
 */
package com.transsion.irSdk.view.page

class DigitalKeyboardItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any{
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
