/*
 * Wraps an integer switch code as a value type, so IrSwitchType(1) equals POWER_SWITCH.
 */
package com.syretro.nebula.librarybase.interfaces.ir

data class IrSwitchType(val value: Int) {
    //无效值
    companion object {
        val NULL_SWITCH = IrSwitchType(0)

        /**
         * Each constant adds one to the previous, giving power 1 and shutter 2.
         */
        val POWER_SWITCH: IrSwitchType = IrSwitchType(NULL_SWITCH.value + 1)
        val CAMARA_SHUTTER = IrSwitchType(POWER_SWITCH.value + 1)
    }
}
