/*
 * Checks the camera permission by delegating to BasePermissionUtil.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest

object CameraPermissionUtil {

    fun checkHasCameraPermission(): Boolean {
        return BasePermissionUtil.checkHasPermission(Manifest.permission.CAMERA)
    }

}
