package com.syretro.nebula.devices.modulewatch.view.adapter

/**
 * Stores a loop pager's page data at its own index, padding the pages not yet loaded with null, so
 * pages bound out of order each keep their own period.
 */
internal fun <T> MutableList<T?>.setPage(index: Int, data: T?) {
    while (size <= index) add(null)
    this[index] = data
}
