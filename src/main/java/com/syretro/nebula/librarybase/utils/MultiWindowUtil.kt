/*
 * Reports whether an activity is shown in a multi-window mode, first by a method looked up by
 * reflection, then through the platform flag.
 */
package com.syretro.nebula.librarybase.utils

import android.app.Activity
import android.content.res.Configuration
import java.lang.reflect.InvocationTargetException

object MultiWindowUtil {

    /**
     * 多窗口模式是否开启
     */
    fun isInMultiWindowMode(activity: Activity): Boolean {
        var thunderbackWindow = false
        try {
            // The standard Configuration class has no such method. When it is absent, the caught
            // NoSuchMethodException falls through to the platform check.
            val field =
                Configuration::class.java.getMethod("isThunderbackWindow")
            thunderbackWindow = field.invoke(activity.resources.configuration) as Boolean
            // Once the reflected method answers, that answer is returned even when false.
            // Activity.isInMultiWindowMode is used only when reflection fails.
            return thunderbackWindow
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return activity.isInMultiWindowMode // android 7.0 后的多窗口模式
    }

}
