package com.syretro.nebula.devices.matter.viewModel

import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity

/** What the Wi-Fi page asks WifiViewModel to do. */
sealed class WifiIntent {
    /** Commission the device with the Wi-Fi credentials held in entity. */
    data class ConnectDevice(val entity: MatterExtraEntity?) : WifiIntent()
}
