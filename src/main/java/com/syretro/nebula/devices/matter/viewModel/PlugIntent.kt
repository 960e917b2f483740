package com.syretro.nebula.devices.matter.viewModel

import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

/** What the plug page asks PlugViewModel to do. */
sealed class PlugIntent {
    /** Read the plug's on/off state once it is connected. */
    data class InitData(val matterEntity: MatterEntity) : PlugIntent()

    /** Turn the plug on (true) or off. */
    data class SwitchPlug(val switch: Boolean) : PlugIntent()
}
