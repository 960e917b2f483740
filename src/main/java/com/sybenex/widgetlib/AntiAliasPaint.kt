/*
 * Supplies a factory that builds a new anti-aliased Paint.
 */
package com.sybenex.widgetlib

import android.graphics.Paint

/**
 * Each invocation returns a fresh Paint instance rather than a shared one.
 */
private val AntiAliasPaint: () -> Paint = { Paint(Paint.ANTI_ALIAS_FLAG).apply { isAntiAlias = true } }
