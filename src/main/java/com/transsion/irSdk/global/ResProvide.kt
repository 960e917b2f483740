/*
 * Translates integer ids into Android resource ids for an infrared remote UI. Key function ids
 * (fid) become a label string and an icon or short text. Device type ids 1 to 15 become a name
 * string and three sets of drawables. Each table is an immutable map that its lazy delegate builds
 * on first read, so there is no init call and no mutable state. Unknown ids are handled per
 * lookup: getKeyImage falls back to "N/A", getKeyString to R.string.ir_na, and getTitleId to -1,
 * while the public device maps give null.
 */
package com.transsion.irSdk.global

import com.syretro.nebula.R
import com.transsion.irSdk.utils.LogUtil

/**
 * A singleton, so every caller reads the same map instances once they are built.
 */
internal object ResProvide {

    /**
     * Several fids share one label: 6 and 9362 both give ir_swing, and 5 and 9367 both give
     * ir_speed. Its key set differs from mFidImgMap's. For example, fid 7 has an icon there but no
     * entry here, so getKeyString(7) logs and returns ir_na.
     */
    private val mFidStringMap by lazy {
        mapOf(
            1 to R.string.ir_power,
            5907 to R.string.ir_power_on,
            5912 to R.string.ir_power_off,
            2 to R.string.ir_model,
            3 to R.string.ir_temp_up,
            4 to R.string.ir_temp_down,
            5 to R.string.ir_speed,
            6 to R.string.ir_swing,
            22 to R.string.ir_sleep,
            23 to R.string.ir_timing,
            31 to R.string.ir_anion_ac,
            42 to R.string.ir_ok,
            43 to R.string.ir_channel_up,
            44 to R.string.ir_channel_down,
            45 to R.string.ir_menu,
            46 to R.string.ir_up,
            47 to R.string.ir_down,
            48 to R.string.ir_left,
            49 to R.string.ir_right,
            50 to R.string.ir_volume_up,
            51 to R.string.ir_volume_down,
            106 to R.string.ir_mute,
            111 to R.string.ir_source,
            116 to R.string.ir_back,
            136 to R.string.ir_home,
            146 to R.string.ir_play,
            161 to R.string.ir_stop,
            166 to R.string.ir_pause,
            201 to R.string.ir_previous,
            206 to R.string.ir_next,
            699 to R.string.ir_auto,
            712 to R.string.ir_reservation,
            9362 to R.string.ir_swing,
            9367 to R.string.ir_speed,
            9637 to R.string.ir_photo,
            2211 to R.string.ir_charge,
            10380 to R.string.ir_open,
            10072 to R.string.ir_close,
        )
    }

    /**
     * key typeface resource map
     */
    private val mFidImgMap by lazy {
        // Values come in two types, hence Any: an Int drawable id, or a String such as "OK" or
        // "VOL" meant to be drawn as text. Callers must check which one they got. Distinct fids
        // can share a value: 3, 4 and 1304 all give ir_ic_temp, and 43 and 44 both give "CH". The
        // value alone therefore does not tell up from down.
        mapOf<Int, Any>(
            1 to R.drawable.ir_ic_power,
            5907 to R.drawable.ir_ic_power,
            5912 to R.drawable.ir_ic_power,
            2 to R.drawable.ir_ic_mode,
            3 to R.drawable.ir_ic_temp,
            4 to R.drawable.ir_ic_temp,
            1304 to R.drawable.ir_ic_temp,
            5 to R.drawable.ir_ic_speed,
            9367 to R.drawable.ir_ic_speed,
            9387 to R.drawable.ir_ic_speed,
            9392 to R.drawable.ir_ic_speed,
            9497 to R.drawable.ir_ic_speed,
            9492 to R.drawable.ir_ic_speed_low,
            9502 to R.drawable.ir_ic_speed_high,
            6 to R.drawable.ir_ic_swing,
            9362 to R.drawable.ir_ic_fan_swing,
            9417 to R.drawable.ir_ic_fan_swing,
            7 to R.drawable.ir_ic_fix,
            22 to R.drawable.ir_ic_sleep,
            9 to R.drawable.ir_ic_timing,
            10 to R.drawable.ir_ic_timing,
            23 to R.drawable.ir_ic_timing,
            9377 to R.drawable.ir_ic_timing,
            9382 to R.drawable.ir_ic_timing,
            31 to "ANI",
            42 to "OK",
            43 to "CH",
            44 to "CH",
            45 to R.drawable.ir_ic_menu,
            46 to R.drawable.ir_ic_up,
            47 to R.drawable.ir_ic_down,
            48 to R.drawable.ir_ic_left,
            49 to R.drawable.ir_ic_right,
            50 to "VOL",
            51 to "VOL",
            57 to R.drawable.ir_ic_brightness,
            2202 to R.drawable.ir_ic_brightness,
            2207 to R.drawable.ir_ic_brightness,
            106 to R.drawable.ir_ic_mute,
            111 to R.drawable.ir_ic_source,
            116 to R.drawable.ir_ic_back,
            121 to R.drawable.ir_ic_exist,
            126 to R.drawable.ir_ic_last,
            136 to R.drawable.ir_ic_home,
            146 to R.drawable.ir_ic_play,
            141 to R.drawable.ir_ic_rewind,
            151 to R.drawable.ir_ic_fast_forward,
            161 to R.drawable.ir_ic_stop,
            166 to R.drawable.ir_ic_pause,
            186 to R.drawable.ir_ic_eject,
            201 to R.drawable.ir_ic_previous,
            206 to R.drawable.ir_ic_next,
            507 to R.drawable.ir_ic_freeze,
            699 to R.drawable.ir_ic_auto,
            712 to R.drawable.ir_ic_reservation,
            2211 to R.drawable.ir_ic_charge,
            6047 to R.drawable.ir_ic_color_temp,
            6052 to R.drawable.ir_ic_color_temp,
            1980 to R.drawable.ir_ic_color_temp,
            1981 to R.drawable.ir_ic_color_temp,
            9637 to R.drawable.ir_ic_photo,
            10380 to R.drawable.ir_ic_open,
            10072 to R.drawable.ir_ic_close,
            1121 to R.drawable.ir_ic_speed_1,
            9477 to R.drawable.ir_ic_speed_2,
            9482 to R.drawable.ir_ic_speed_3,
            1993 to R.drawable.ir_ic_speed_4,
            1994 to R.drawable.ir_ic_speed_5,
        )
    }

    /**
     * key device resource map
     */
    val mDeviceImageMap by lazy {
        // Keyed by device type ids 1 to 15, the same keys as mControlImageMap, mDeviceNameMap and
        // mAddDeviceImageMap. A new device type needs an entry in all four maps.
        mapOf<Int, Int>(
            1 to R.drawable.ir_ic_stb,
            2 to R.drawable.ir_ic_tv,
            3 to R.drawable.ir_ic_box,
            4 to R.drawable.ir_ic_dvd,
            5 to R.drawable.ir_ic_ac,
            6 to R.drawable.ir_ic_pro,
            7 to R.drawable.ir_ic_pa,
            8 to R.drawable.ir_ic_fan,
            9 to R.drawable.ir_ic_slr,
            10 to R.drawable.ir_ic_light,
            11 to R.drawable.ir_ic_air_cleaner,
            12 to R.drawable.ir_ic_water_heater,
            13 to R.drawable.ir_ic_electric_heater,
            14 to R.drawable.ir_ic_robot_vacuum,
            15 to R.drawable.ir_ic_blind
        )
    }
    /**
     * Public and read by direct indexing. An id outside 1 to 15 gets null here, since no fallback
     * is applied.
     */
    val mControlImageMap by lazy {
        mapOf<Int, Int>(
            1 to R.drawable.ir_ic_control_stb,
            2 to R.drawable.ir_ic_control_tv,
            3 to R.drawable.ir_ic_control_box,
            4 to R.drawable.ir_ic_control_dvd,
            5 to R.drawable.ir_ic_control_ac,
            6 to R.drawable.ir_ic_control_pro,
            7 to R.drawable.ir_ic_control_pa,
            8 to R.drawable.ir_ic_control_fan,
            9 to R.drawable.ir_ic_control_slr,
            10 to R.drawable.ir_ic_control_light,
            11 to R.drawable.ir_ic_control_air_cleaner,
            12 to R.drawable.ir_ic_control_water_heater,
            13 to R.drawable.ir_ic_control_electric_heater,
            14 to R.drawable.ir_ic_control_robot_vacuum,
            15 to R.drawable.ir_ic_control_blind
        )
    }
    /**
     * Private, so it is read only through getTitleId, which supplies the -1 fallback.
     */
    private val mDeviceNameMap by lazy {
        mapOf<Int, Int>(
            1 to R.string.ir_stb,
            2 to R.string.ir_tv,
            3 to R.string.ir_box,
            4 to R.string.ir_dvd,
            5 to R.string.ir_ac,
            6 to R.string.ir_pro,
            7 to R.string.ir_pa,
            8 to R.string.ir_fan,
            9 to R.string.ir_slr,
            10 to R.string.ir_light,
            11 to R.string.ir_air_cleaner,
            12 to R.string.ir_water_heater,
            13 to R.string.ir_electric_heater,
            14 to R.string.ir_robot_vacuum,
            15 to R.string.ir_blind
        )
    }

    /**
     * 获取控制元件的图片icon or text
     */
    fun getKeyImage(fid: Int): Any {
        // The Elvis fallback is the String "N/A", so an unknown fid yields text rather than a
        // drawable id. For example, getKeyImage(9999) gives "N/A", getKeyImage(42) gives "OK", and
        // getKeyImage(1) gives the Int id of ir_ic_power.
        return mFidImgMap[fid] ?: "N/A"
    }

    /**
     * 获取fid的字符串资源id
     */
    fun getKeyString(fid: Int): Int {
        // A nullable lookup, so a missing fid can be told apart from a present one before the
        // fallback is chosen.
        val res = mFidStringMap[fid]
        if (res == null) {
            // Logs each miss as an error, so fids that reach the UI without a label show up in the
            // log. The caller still gets a result.
            LogUtil.e("fid:$fid is not exit in mFidStringMap")
            // The placeholder string resource keeps the return type a plain Int string id. For
            // example, fid 1304 has a temperature icon but no label, so it ends up here.
            return R.string.ir_na
        }
        // Reached only when the fid has its own label, e.g. fid 50 returns ir_volume_up.
        return res
    }

    /**
     * Maps a device type id to its name string resource. Ids outside 1 to 15, such as 0 or 16,
     * give -1. Unlike getKeyString, it substitutes no placeholder string, so callers must check
     * for -1 themselves.
     */
    fun getTitleId(designatedId: Int): Int {
        return mDeviceNameMap[designatedId] ?: -1
    }

    /**
     * A third drawable table over the same device ids 1 to 15. Like mDeviceImageMap, it is public,
     * read by direct indexing, and returns null for an unknown id.
     */
    val mAddDeviceImageMap by lazy {
        mapOf<Int,Int>(
            1 to R.drawable.ir_add_device_stb,
            2 to R.drawable.ir_add_device_tv,
            3 to R.drawable.ir_add_device_box,
            4 to R.drawable.ir_add_device_dvd,
            5 to R.drawable.ir_add_device_ac,
            6 to R.drawable.ir_add_device_pro,
            7 to R.drawable.ir_add_device_pa,
            8 to R.drawable.ir_add_device_fan,
            9 to R.drawable.ir_add_device_slr,
            10 to R.drawable.ir_add_device_light,
            11 to R.drawable.ir_add_device_air_cleaner,
            12 to R.drawable.ir_add_device_water_heater,
            13 to R.drawable.ir_add_device_electric_heater,
            14 to R.drawable.ir_add_device_robot_vacuum,
            15 to R.drawable.ir_add_device_blind
        )
    }
}
