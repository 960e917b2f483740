/*
 * Reports each location-setting change as a boolean to the owner's listener that kind selects. The
 * Handler on the main looper makes onChange run on the main thread.
 */
package com.syretro.nebula.devicemanager.data.receiver

import android.database.ContentObserver
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.syretro.nebula.devicemanager.data.DeviceManager
import com.syretro.nebula.devicemanager.data.DeviceManagerEnvCore

/**
 * The location-settings observer: on each change it tells its owner whether location is on
 * (kind 3 the device manager's listener, kind 4 the environment core's).
 */
class GpsChangeObserver(private val owner: Any, private val kind: Int) : ContentObserver(Handler(Looper.getMainLooper())) {
    override fun onChange(selfChange: Boolean) {
        // Owners of any other type are ignored.
        val context = when (owner) {
            is DeviceManager -> owner.mContext
            is DeviceManagerEnvCore -> owner.mContext
            else -> return
        }
        val locationManager = context.getSystemService(LocationManager::class.java) ?: return
        val enabled = LocationManagerCompat.isLocationEnabled(locationManager)
        // kind has to agree with the owner's type, because the casts below are unchecked; any
        // other kind does nothing, and a null DeviceManager listener is skipped.
        when (kind) {
            3 -> (owner as DeviceManager).mLocationStateChangeListener?.invoke(enabled)
            4 -> (owner as DeviceManagerEnvCore).mLocationStateChangeListener.invoke(enabled)
        }
    }
}
