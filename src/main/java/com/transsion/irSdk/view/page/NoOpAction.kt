/*
 * Shared callback that does nothing, for places that need a handler.
 */
package com.transsion.irSdk.view.page

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
