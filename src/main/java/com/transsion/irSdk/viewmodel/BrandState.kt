package com.transsion.irSdk.viewmodel

/**
 * Immutable; change fields via copy(). brandList may be null, initialList cannot.
 */
data class BrandState(
    val isZh: Boolean,
    val initialList: List<Any?>,
    val brandList: List<Any?>?,
    val loading: Boolean,
    val loadSuccess: Boolean
)
