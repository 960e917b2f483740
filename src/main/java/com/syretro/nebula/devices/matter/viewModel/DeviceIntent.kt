package com.syretro.nebula.devices.matter.viewModel

import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

/** What the device page asks DeviceViewModel to do. */
sealed class DeviceIntent {
    /** Reconnect to this device and report its connection state. */
    data class InitData(val matterEntity: MatterEntity) : DeviceIntent()
}
