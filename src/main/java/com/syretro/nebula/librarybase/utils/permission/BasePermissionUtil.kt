/*
 * Reports whether the application context currently holds a runtime permission by comparing
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED, so callers need no Activity.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.syretro.nebula.librarybase.app.CommonApplication

object BasePermissionUtil {
    fun checkHasPermission(permission: String): Boolean {

        return ContextCompat.checkSelfPermission(CommonApplication.application, permission) ==
                PackageManager.PERMISSION_GRANTED
    }
}
