/*
 * A shared no-op callback for places that need a () -> Unit but should do nothing.
 */
package com.syretro.nebula.devices.matter.view.page

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
