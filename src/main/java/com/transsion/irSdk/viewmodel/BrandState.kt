/*
 * Immutable state of brand loading; brandList may be null, unlike initialList.
 */
package com.transsion.irSdk.viewmodel

data class BrandState(
    val isZh: Boolean,
    val initialList: List<Pair<String, Int>>,
    val brandList: List<Triple<Int, String, Boolean>>?,
    val loading: Boolean,
    val loadSuccess: Boolean
)
