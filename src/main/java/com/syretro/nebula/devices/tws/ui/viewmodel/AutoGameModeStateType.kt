/*
 * Captures the generic TreeMap<String, Boolean> type through a Guava type token.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import com.google.common.reflect.TypeToken
import java.util.TreeMap

internal class AutoGameModeStateType: TypeToken<TreeMap<String, Boolean>>() {
}
