package com.syretro.nebula.devices.tws.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import org.json.JSONObject

/**
 * @param pid 设备pid
 * @param productCode device Name
 * @param name setting 显示的设备名称
 * @param supportBoxBattery 是否展示盒子电量
 * @param supportHeadsetStatus 是否展示佩戴状态
 * @param effectVersion 动效版本号
 * @param supportOutOfBox 是否开启自动出仓
 * @param supportSingleBattery 是否支持独立耳机电量
 * @param supportJumpSybenex 是否开启跳转配套 App
 * @param supportCardJumpSybenex 弹窗界面是否启动跳转配套 App
 * @param supportSybenexMinVersion 支持跳转配套 App 的最低 APP 版本
 * @param supportSpp 是否开启传统蓝牙连接
 * @param supportResetPairState 是否开启543配对
 * @param supportSybenexMinFirmwareVersion 支持跳转配套 App 的最低版本
 * @param effects 动效的内容
 * @param md5 动效的MD5
 */
@Keep
data class Effect(
    val pid: String,
    val productCode: String,
    val name: String,
    val rssi: Int,
    val supportBoxBattery: Boolean,
    val supportHeadsetStatus: Boolean,
    val effectVersion: Int,
    val supportOutOfBox: Boolean,
    val supportSingleBattery: Boolean,
    val supportJumpSybenex: Boolean,
    val supportCardJumpSybenex: Boolean,
    val supportSybenexMinVersion: String,
    val supportSpp: Boolean,
    val supportResetPairState: Boolean,
    val supportSybenexMinFirmwareVersion: String,
    val effects: List<AnimationEntity>?,
    val md5: List<AnimationEntity>?
) {
    /**
     * The device address is not a property of this class, so it is added to the serialized fields
     * to form one JSON payload.
     */
    fun getJson(deviceAddress: String): String {
        // Gson skips null fields by default, so a null effects or md5 list is left out of the
        // output.
        val json = Gson().toJson(this)
        val jsonObject = JSONObject(json)
        // No property is named deviceAddress, so this adds a key and never overwrites one.
        jsonObject.put("deviceAddress", deviceAddress)
        return jsonObject.toString()
    }
}
