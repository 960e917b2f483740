/*
 * Connects a LargeHandle's power-change callback so that each update is written into the Compose
 * state that holds the current AirPowerEntity.
 */
package com.transsion.welifeanidialog.chunk

import android.util.Log
import androidx.compose.runtime.MutableState
import com.transsion.baseanidialog.entity.LargeHandle
import com.transsion.welifeanidialog.entity.AirPowerEntity

fun largeAirBatteryChuckEffect(
    handler: LargeHandle,
    mPowerEntity: MutableState<AirPowerEntity?>
) {
    Log.i("baseAniDialog", "AirBatteryChuck LaunchedEffect")
    handler.mPowerChange = {
        Log.i("baseAniDialog", "AirBatteryChuck setPowerChange:$it")
        mPowerEntity.value = it as AirPowerEntity
    }
}
