package com.syretro.nebula.devices.matter.viewModel

import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

/** What the bulb page asks LightViewModel to do. Rates run from 0 to 1. */
sealed class LightIntent {
    /** Read the bulb's state once it is connected. */
    data class InitData(val matterEntity: MatterEntity) : LightIntent()

    /** Turn the bulb on (true) or off. */
    data class SwitchLight(val switch: Boolean) : LightIntent()

    /** Brightness as a share of the full level. */
    data class MoveToBrightness(val percent: Float) : LightIntent()

    /** Colour temperature from warmest (0) to coolest (1). */
    data class MoveToColorTemp(val percent: Float) : LightIntent()

    /** A point of the colour picture, as shares of its width and height. */
    data class MoveToColor(val xRate: Float, val yRate: Float) : LightIntent()

    /** Scene 1 to 4 (read, sleep, work, chill). */
    data class SetScene(val scene: Int) : LightIntent()

    /** Mode 1 (coloured) or 2 (white). */
    data class SetMode(val mode: Int) : LightIntent()
}
