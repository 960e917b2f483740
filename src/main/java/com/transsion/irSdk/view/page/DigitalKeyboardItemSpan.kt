/*
 * Turns a span function written against an item into the index-based form a lazy grid expects,
 * calling it on the given scope with items[index].
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class DigitalKeyboardItemSpan(
    private val span: LazyGridItemSpanScope.(item: Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        return scope.span(items[index])
    }

}
