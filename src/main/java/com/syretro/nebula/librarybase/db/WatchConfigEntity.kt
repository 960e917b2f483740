/*
 * Stores one device's band settings as a Room row keyed by MAC address, so each address has at
 * most one stored configuration. The alarm and notification-app lists are persisted through the
 * converters named in the TypeConverters annotation. The companion builds a complete default row
 * for a new address.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * 智能手环设置实体类
 */
@Entity
@TypeConverters(AlarmBeanConverts::class, NotificationAppConverts::class)
data class WatchConfigEntity(
    @PrimaryKey
    var macAddress: String,                       //MAC ADDRESS
    var openRate: Boolean,                        //心率开关
    var raiseHand: Boolean,                       //抬腕亮屏开关
    var callIn: Boolean,                          //来电通知开关
    var reject: Boolean,                          //来电拒接开关
    var alarmList: MutableList<AlarmBean>,        //闹钟列表
    var appList: MutableList<NotificationAppInfo>, //通知应用列表
    var sitLong: Boolean,
    var fromTimeHour: Int,                        //久坐提醒时间段
    var fromTimeMinute: Int,
    var toTimeHour: Int,
    var toTimeMinute: Int,
    var zenMode: Boolean,                         //总免打扰开关
    var mirrorZen: Boolean,
    var zenImmediately: Boolean,
    var zenTiming: Boolean,
    var zenFromTimeHour: Int,
    var zenFromTimeMinute: Int,
    var zenToTimeHour: Int,
    var zenToTimeMinute: Int,
    var zenDisableTime: Long,
    var closeTimingDisableTime: Long,             //定时关闭免打扰
    var height: Int,                              //用户身高
    var weight: Int,                              //用户体重
    var offScreenTime: Int,                       //息屏时间
    var stepTask: Int,                            //步数目标
    var isHighestRateOpen: Boolean,               //心率预警上限
    var highestRate: Int,
    var isMale: Boolean,                          //性别
    var age: Int,
    var isLowestRateOpen: Boolean,
    var lowestRate: Int,
    var lastUpdate: Long
) {

    companion object {
        /**
         * Arguments are positional and must follow the constructor order exactly; swapping two Int
         * or Boolean values still compiles but stores them in the wrong settings.
         */
        fun getDefault(mac: String): WatchConfigEntity {
            // Heart rate and raise-to-wake start on, lists empty, sedentary window 8:00 to 22:00
            // with reminder off, zen window 22:00 to 10:00 (end hour below start) with every zen
            // switch off, lastUpdate 0.
            return WatchConfigEntity(
                mac, true, true, false, false,
                mutableListOf(), mutableListOf(), false,
                8, 0, 22, 0,
                false, false, false, false, 22, 0, 10, 0, 0,
                0, 170, 60, 5, 4000,
                false, 0, true, 20, false, 0, 0
            );
        }
    }
}
