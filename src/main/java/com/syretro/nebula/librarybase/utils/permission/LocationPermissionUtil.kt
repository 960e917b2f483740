/*
 * Checks fine and coarse location separately through BasePermissionUtil; the helper's settings
 * path requires both to be held.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest

object LocationPermissionUtil {
    fun checkHasFindLocationPermission(): Boolean {
        return BasePermissionUtil.checkHasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun checkHasCrossLocationPermission(): Boolean {
        return BasePermissionUtil.checkHasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

}
