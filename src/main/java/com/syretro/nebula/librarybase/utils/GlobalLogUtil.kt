/*
 * Gates Android Log calls behind one process-wide level that every instance shares, so each
 * instance only supplies its tag. iniLog decides at startup whether logging is on, and switchLog
 * changes that at run time and stores the choice. Both end in setLog, which maps the on/off flag
 * to the highest level or to none. setLog also copies the flag into the protocol library's DEBUG
 * constant and passes it to the first IIrDeviceInfoSpi implementation, if one loads. Until iniLog
 * or switchLog runs, the level is 0 and every call is dropped.
 */
package com.syretro.nebula.librarybase.utils

import android.util.Log
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.ir.IIrDeviceInfoSpi
import com.obrevo.protocol.CommonConstant

open class GlobalLogUtil(var TAG: String) {

    fun v(message: String) {
        if (mLogLever >= LOG_LEVEL_V) Log.v(TAG, message)
    }

    fun d(message: String) {
        if (mLogLever >= LOG_LEVEL_D) Log.d(TAG, message)
    }

    fun i(message: String) {
        if (mLogLever >= LOG_LEVEL_I) Log.i(TAG, message)
    }

    fun w(message: String) {
        if (mLogLever >= LOG_LEVEL_W) Log.w(TAG, message)
    }

    fun e(message: String) {
        if (mLogLever >= LOG_LEVEL_E) Log.e(TAG, message)
    }

    fun wtf(message: String) {
        if (mLogLever >= LOG_LEVEL_A) Log.wtf(TAG, message)
    }

    companion object {
        /**
         *通过系统属性开启log
         *adb shell setprop  debug.sybenex.log.switch "true"
         */
        private const val SYBENEX_LOG_SWITCH = "debug.sybenex.log.switch"

        var mLogOpen = false //默认关闭log
            private set

        // 日志级别常量
        const val LOG_LEVEL_NONE = 0 //sybenex 默认都关闭
        const val LOG_LEVEL_V = 1
        const val LOG_LEVEL_D = 2
        const val LOG_LEVEL_I = 3
        const val LOG_LEVEL_W = 4
        const val LOG_LEVEL_E = 5
        const val LOG_LEVEL_A = 6

        /**
         * Only setLog writes this, and only with 0 or 6, so the six methods either all log or all
         * stay silent.
         */
        private var mLogLever: Int = 0

        fun switchLog(mLogSwitch: Boolean) {
            // Stored before the flag changes, so a later iniLog(false) without the system property
            // reads this choice back.
            DataStoreUtil.input(CommonApplication.getApplication(), SYBENEX_LOG_SWITCH, mLogSwitch)
            mLogOpen = mLogSwitch
            setLog()
        }

        private fun setLog() {

            if (mLogOpen) {
                mLogLever = LOG_LEVEL_A
                CommonConstant.DEBUG = com.obrevo.protocol.utils.LogUtil.LEVEL_ALL

            } else {
                mLogLever = LOG_LEVEL_NONE
                CommonConstant.DEBUG = com.obrevo.protocol.utils.LogUtil.LEVEL_NONE

            }
            //设置 设备底层So的log开关
            ServiceLoaderExt.loadFirstClass(IIrDeviceInfoSpi::class.java)
                ?.openLog(mLogOpen)
        }

        fun iniLog(isAPDebug: Boolean) {
           var debug = isAPDebug
            // An explicit true from the caller wins; otherwise the system property is checked,
            // then the stored switch. For example, iniLog(false) with the property unset and a
            // stored true turns logging on.
            if (!isAPDebug) {//AP 参数优先
                //通过getproperty方式读取。
                val logSwitch = SysUtil.getProperty(SYBENEX_LOG_SWITCH, "false")

                // toBoolean is true only for "true" in any letter case, so any other property
                // value falls through to the stored switch.
                if (logSwitch.toBoolean()) {
                    debug = true
                } else {
                    debug = DataStoreUtil.output(CommonApplication.getApplication(), SYBENEX_LOG_SWITCH, false)
                }
            }
            mLogOpen = debug
            setLog()
        }

    }
}
