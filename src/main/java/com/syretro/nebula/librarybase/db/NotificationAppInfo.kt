/*
 * A per-app notification switch: a package name and its enabled flag.
 */
package com.syretro.nebula.librarybase.db

data class NotificationAppInfo(
    var packageName: String, var enable: Boolean
)
