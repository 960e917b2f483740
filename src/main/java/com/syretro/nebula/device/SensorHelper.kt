/*
 * Registers sensor listeners through a SensorManager that is fetched from the application context
 * on the first registration and then kept. Calling unregister before any register does nothing,
 * because the manager is still null.
 */
package com.syretro.nebula.device

import android.content.Context
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log

class SensorHelper {
    var mSensorManager: SensorManager? = null
    fun registerSensorListener(context: Context, sensorType: Int, listener: SensorEventListener) {
        if (mSensorManager == null) {
            mSensorManager =
                context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
        // getDefaultSensor returns null when the device lacks this type, and then registration is
        // skipped with only the log to show it.
        val sensor = mSensorManager?.getDefaultSensor(sensorType)
        Log.d("SensorHelper", "sensorType=$sensorType")
        Log.d("SensorHelper", "sensor=$sensor")
        if (sensor != null) {
            mSensorManager?.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregisterSensorListener(listener: SensorEventListener) {
        mSensorManager?.unregisterListener(listener)
    }

    // 厂商自定义的角度传感器类型
    fun registerAngleSensor(context: Context, listener: SensorEventListener) {
        // This fixed type goes through the same path, so devices without that sensor get nothing
        // registered.
        registerSensorListener(context, 65615, listener)
    }
}
