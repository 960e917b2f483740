/*
 * Mutable, Serializable holder for two RGB triples, the show channels and the plain channels, all
 * defaulting to 0.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class ColorBean(
    var showRed: Int = 0,
    var showGreen: Int = 0,
    var showBlue: Int = 0,
    var red: Int = 0,
    var green: Int = 0,
    var blue: Int = 0,
): Serializable {
    /**
     * Lists the plain channels before the show channels, the reverse of constructor order.
     */
    override fun toString(): String {
        return "ColorBean(red=$red, green=$green, blue=$blue, showRed=$showRed, showGreen=$showGreen, showBlue=$showBlue)"
    }
}
