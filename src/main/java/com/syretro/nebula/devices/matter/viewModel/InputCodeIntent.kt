package com.syretro.nebula.devices.matter.viewModel

/** What the setup-code page asks InputCodeViewModel to do. */
sealed class InputCodeIntent {
    /** The user agreed to turn Bluetooth on: do so, then scan for the device. */
    object OpenBle : InputCodeIntent()

    /** The typed manual pairing code. */
    data class OperateCode(val content: String) : InputCodeIntent()
}
