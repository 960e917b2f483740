package com.syretro.nebula.devices.modulewatch.model

/**
 * A step page that can share its shown period as a step card.
 */
interface OnShareClickListener {
    fun onShareClick()
}
