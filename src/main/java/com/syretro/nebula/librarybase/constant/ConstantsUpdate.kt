/*
 * Holds the integer codes for firmware update status, update type and update source. The same
 * numbers recur across these groups, so a code only has meaning together with the field it is read
 * from.
 */
package com.syretro.nebula.librarybase.constant

import androidx.annotation.Keep

@Keep
object ConstantsUpdate
{
    /**
     * 固件升级状态
     */
    const val NO_NEW_VERSION = 0x00000000
    // Because NO_NEW_VERSION is 0 and HAS_NEW_VERSION is 1, the status works as a yes-or-no flag.
    const val HAS_NEW_VERSION = 0x00000001

    /**
     * 固件升级类型
     */
    const val UPDATE_TYPE_GENERAL = 0x00000000

    //提示升级
    const val UPDATE_TYPE_REMIND = 0x00000001

    //自动升级
    const val UPDATE_TYPE_AUTOMATIC = 0x00000001

    //强制升级
    const val UPDATE_TYPE_FORCE = 0x00000002

    //手动触发升级
    const val UPDATE_TYPE_MANUAL = 0x00000002

    /**
     * 固件升级区分来源标记
     */
    //标记升级来源
    const val UPDATE_DEVICE_ONLINE = 0x00000000

    //标记升级来源
    const val UPDATE_DEVICE_BLE = 0x00000001
}
