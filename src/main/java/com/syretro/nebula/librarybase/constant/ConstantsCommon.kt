/*
 * Holds the shared string keys and integer codes that screens, storage and scan flows use, so that
 * whoever writes a value and whoever reads it use the same literal. Almost every member is const
 * and is inlined into callers at compile time. IS_COLD_START is a mutable flag for the whole
 * process that starts true and any caller can change. PALM_SERVICE is a plain val read through the
 * object. Codes within one group, such as scan results 1 to 6 or family modes 1 to 3, are distinct
 * from each other.
 */
package com.syretro.nebula.librarybase.constant

import androidx.annotation.Keep

@Keep
object ConstantsCommon
{
    ///跳转类型
    const val DESTINATION_TYPE = "destinationType"

    //跳转到客服界面
    const val DESTINATION_TYPE_SUPPORT = 0x00000004

    //跳转到使用指南界面
    const val DESTINATION_TYPE_GUIDE = 0x00000005

    //是否冷启动
    var IS_COLD_START = true

    // 点击设备列表内设备后，是否是原生设备列表dialog类型
    const val DEVICE_LIST_DIALOG = "deviceListDialog"

    // 把当前index传递到下个页面
    const val INTENT_CURRENT_INDEX = "CURRENT_INDEX"

    // These are keys under which a device destination, a device list and that list's version are
    // stored or passed, and they are matched as exact strings.
    const val DEVICE_DESTINATION = "device_destination"
    const val DEVICE_LIST_VERSION_CODE = "deviceListVersion"
    const val DEVICE_LIST = "deviceList"

    // These keys store when an update prompt was ignored and the latest version together with the
    // time it was seen.
    const val IGNORE_TIME: String = "ignoreTime"
    const val LATEST_VERSION = "latestVersion"
    const val LATEST_VERSION_TIME = "latestVersionTime"

    //缓存的设备列表(从服务端拿到的结构直接缓存到本地)
    const val CACHED_DEVICE_LIST: String = "cache_device_list"

    //缓存的设备类型列表
    const val CACHED_DEVICE_TYPE_LIST: String = "cache_device_type_list"

    //是否需要升级db
    const val KEY_DB_NEED_UPDATE: String = "KEY_DB_NEED_UPDATE"

    /**请求权限时，是否进过登录界面 0 未 1是**/
    const val BEFORE_BIND_HAS_LOGIN: String = "before_bind_has_login"
    // These are the string values for BEFORE_BIND_HAS_LOGIN, with "0" for not logged in and "1"
    // for logged in. Because they are strings, the stored value must be compared as text, not as a
    // number.
    const val WHETHER_HAS_LOGIN: String = "0"
    const val WHETHER_USER_LOGIN: String = "1"
    // These keys store the latest-version config and how many times something was shown.
    const val LATEST_VERSION_CONFIG = "latestVersionConfig"
    const val SHOW_TIMES = "showTimes"

    //设备在线数据缓存
    const val CACHED_DEVICE_ONLINE_DATA = "cache_device_online_data"

    /**蓝牙固件版本号**/
    const val BLE_FIRMWARE_VERSION = "bleFirmwareVersion"

    // These are the two values that mark how a control page was entered: from a click in the main
    // screen, or from an external launch.
    const val ENTER_CONTROL_PAGE_TYPE_MAIN_CLICK = "others"
    const val ENTER_CONTROL_PAGE_TYPE_EXTERNAL = "obrevo_launch_sybenex"

    //外部手工添加设备
    const val MANUAL_ADD_DEVICE_EXTERNAL = "manual_add_device_external"

    //手工添加设备信息
    const val MANUAL_ADD_DEVICE_INFO = "manualAddDeviceInfo"

    //手工添加设备入口默认
    const val MANUAL_ADD_DEVICE_DEFAULT = 0

    //手工添加设备入口未绑定
    const val MANUAL_ADD_DEVICE_UNBIND = 1

    //手工添加设备入口已绑定
    const val MANUAL_ADD_DEVICE_BOUND = 2


    //开启扫码
    const val SCAN_REQUEST_CODE = 1000

    //开启设备详情
    const val DEVICE_DETAIL_REQUEST_CODE = 1001

    //扫描通道
    const val SCAN_CHANNEL = "scanChannel"

    ///扫码相关的值
    //扫码需要授权
    const val SCAN_NEED_REQUEST_PERMISSION = 1

    //扫码需要打开位置
    const val SCAN_NEED_OPEN_LOCATION = 2

    //扫码需要打开蓝牙
    const val SCAN_NEED_OPEN_BLE = 3

    //处理成功
    const val SCAN_OPERATE_SUCCESS = 4

    //需要打开wifi
    const val SCAN_NEED_OPEN_WIFI = 5

    //需要打开ap
    const val SCAN_NEED_OPEN_AP = 6

    //扫码连接，类型
    const val SCAN_CONNECT_TYPE = "SCAN_CONNECT_TYPE"

    const val UAE = "itel_user_analysis_enable"
    const val UE = "user_experience"

    //设备图标
    const val DEVICE_ICON_STRING = "deviceIcon"

    //扫码连接结果
    const val SCAN_CONNECT_RESULT = "scan_connect_result"

    //跳转到音频连接管理
    const val TO_AUDIO_CONNECT_MANAGER = "to_audio_connect_manager"

    //扫描连接蓝牙成功
    const val STATUS_CONNECTED = 0x00000008

    //扫描连接蓝牙断开
    const val STATUS_DISCONNECTED = 0x00000009

    //用户年龄安全
    const val USER_AGE_SAFETY = "user_age_safety"

    // These keys pass a device's pid and did.
    const val DEVICE_PID = "device_pid"
    const val DEVICE_DID = "device_did"
    // This is declared as a plain val, not const, so callers read it through the object at runtime
    // instead of having it inlined.
    val PALM_SERVICE = "palm_service"

    //是否需要显示gdpr弹窗
    const val NEED_SHOW_GDPR_DIALOG = "need_show_gdpr_dialog"

    //设备mac地址
    const val KEY_DEVICE_MAC = "key_device_mac"

    //设备pid
    const val KEY_DEVICE_PID = "key_device_pid"

    //eshare连接超时时间
    const val ESHARE_CONNECT_TIME_OUT = 60*1000L

    //家庭分享-默认
    const val FAMILY_DEFAULT = 1

    // 家庭分享-创建家庭
    const val FAMILY_CREATE_FAMILY = 2

    //家庭分享-共享家庭
    const val SHARED_FAMILY = 3
}
