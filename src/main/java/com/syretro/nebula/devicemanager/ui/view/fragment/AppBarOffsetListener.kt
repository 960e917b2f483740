/*
 * Stores each offset it receives in the fragment's lastOffset for list sizing.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

class AppBarOffsetListener(private val fragment: SupportDevicesFragment) : ((Int) -> Unit) {
    override fun invoke(offset: Int) {
        fragment.lastOffset = offset
    }
}
