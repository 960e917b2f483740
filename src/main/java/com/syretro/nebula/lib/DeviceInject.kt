/*
 * Marker annotation for classes, stored in compiled output but not visible through reflection.
 */
package com.syretro.nebula.lib

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DeviceInject
