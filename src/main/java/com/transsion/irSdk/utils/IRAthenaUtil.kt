/*
 * Sends analytics events through IRSdkUtil.mIRInterface. Each method packs its arguments into a
 * Bundle under wl_ keys and passes an event name to sendAthenaData. When mIRInterface is null, the
 * call does nothing. Device category numbers are turned into names through mDeviceNameMap.
 */
package com.transsion.irSdk.utils

import android.os.Bundle

/**
 *@description:  IRAthenaUtil
 */
object IRAthenaUtil {

    const val TAG = "IRAthenaUtil"

    /**
     * 进入2级页面
     * @param category Int 设备类型
     * @param did String 设备id
     * @param source String 入口
     *
     */
    fun pointEnterRemote(category: Int, did: String, source: String?) {
        IRSdkUtil.mIRInterface?.apply {
            val eventExtrasHashMap = Bundle().apply {
                putString("wl_source", source)
                // A category outside 1 to 15 makes the lookup return null, so wl_category is
                // stored as null.
                putString("wl_category", mDeviceNameMap[category])
                putString("wl_did", did)
            }
            val statsExtrasHashMap = Bundle().apply {
                putString("wl_source", source)
            }
            sendAthenaData(
                "ir_device_homepage_ex",
                eventExtrasHashMap
            )
        }
    }

    /**
     * 快捷操作按钮
     * @param did String 设备id
     * @param category Int 设备类型
     */
    fun pointQuickControl(category: Int, did: String, source: String?) {
        IRSdkUtil.mIRInterface?.apply {
            val eventExtrasHashMap = Bundle().apply {
                putString("wl_category", mDeviceNameMap[category])
                putString("wl_did", did)
                putString("wl_source", source)
            }
            val statsExtrasHashMap = Bundle().apply {
                putString("wl_source", "homepage")
            }
            sendAthenaData(
                "ir_quick_cl",
                eventExtrasHashMap
            )
        }
    }


    /**
     * 快捷操作按钮
     * @param result String 结果
     */
    fun pointShortcutDialog(result: String?) {

        IRSdkUtil.mIRInterface?.apply {
            val eventExtrasHashMap = Bundle().apply {
                putString("wl_result", result)
            }
            sendAthenaData(
                "ir_shortcut_add_auto", eventExtrasHashMap
            )
        }
    }

    /**
     * 快捷操作按钮
     * @param source String 入口
     */
    fun pointShortcutSource(source: String?) {
        IRSdkUtil.mIRInterface?.apply {
            val eventExtrasHashMap = Bundle().apply {
                putString("wl_source", source)
            }
            sendAthenaData(
                "ir_shortcut_add_sys", eventExtrasHashMap
            )
        }
    }

    /**
     * 添加红外成功和失败的打点
     * @param category Int 设备类型
     * @param brand String 品牌
     */
    fun pointAddRemoteRes(category: Int, time: Int, brand: String, result: String?) {
        IRSdkUtil.mIRInterface?.apply {
            val eventExtrasHashMap = Bundle().apply {
                putString("wl_category", mDeviceNameMap[category])
                putString("wl_brand", brand)
                putString("wl_result", result)
                // wl_time is stored as an int, the only value in these events that is not a
                // string.
                putInt("wl_time", time)
            }
            val statsExtrasHashMap = Bundle().apply {
                putString("wl_result", result)
                putInt("wl_time", time)
            }
            sendAthenaData(
                "ir_add_result",
                eventExtrasHashMap
            )
        }
    }

    /**
     * Maps category codes 1 to 15 to Chinese device names and builds the map on first use; for
     * example, 5 gives 空调.
     */
    val mDeviceNameMap by lazy {
        mapOf(
            1 to "机顶盒",
            2 to "电视",
            3 to "电视盒子",
            4 to "DVD",
            5 to "空调",
            6 to "投影仪",
            7 to "功放音响",
            8 to "电风扇",
            9 to "单反相机",
            10 to "电灯",
            11 to "空气净化器",
            12 to "热水器",
            13 to "电暖器",
            14 to "扫地机器人",
            15 to "电动窗帘",
        )
    }
}
