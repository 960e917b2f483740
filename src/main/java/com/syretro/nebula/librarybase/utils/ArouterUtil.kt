/*
 * Holds shared string constants of two kinds. One kind is slash-separated route paths, each naming
 * an activity or fragment under a leading group segment. The other kind is plain keys for values
 * passed along with those routes.
 */
package com.syretro.nebula.librarybase.utils

object ArouterUtil {
    /**
     * Path values start with a slash and a group segment such as "/family" or "/ModuleTws"; group
     * casing differs between modules and must be kept exactly.
     */
    const val APP_MAIN_ACTIVITY = "/app/MainActivity"

    const val FAMILY_MESSAGE_LIST = "/family/MessageListFragment"
    const val FAMILY_MESSAGE_DETAIL = "/family/MessageDetailFragment"
    const val FAMILY_SELECT_COUNTRY_CODE = "/family/SelectCountryCodeFragment"

    const val FAMILY_MAIN_CONTAINER_FRAGMENT = "/family/MainContainerFragment"

    const val FAMILY_MAIN_FRAGMENT = "/family/MainFragment"

    /**
     * These family device paths end in snake_case segments, unlike the class-name style used by
     * the neighbouring paths.
     */
    const val FAMILY_DEVICE_DETAIL_ACTIVITY = "/family/device_detail_activity"
    const val FAMILY_DEVICE_ADD_ROOM_ACTIVITY = "/family/add_device_room_activity"
    const val FAMILY_DEVICE_ADD_ROOM_FRAGMENT = "/family/add_device_room"
    const val FAMILY_DEVICE_FIRMWARE_UPGRADE_FRAGMENT = "/family/firmware_upgrade_fragment"

    const val FAMILY_DEVICE_DETAIL_FRAGMENT = "/family/device_detail_fragment"

    /**
     * Constant names do not always spell their path exactly, so look up destinations by the string
     * value.
     */
    const val MODULELEBOSDK_CONNECTACTIVITY = "/ModuleLeboSdk/ConnectActivity"
    const val MODULEWATCH_CONTROLACTIVITY = "/ModuleWatch/ControlActivity"
    const val MODULETWS_CONTROLACTIVITY = "/ModuleTws/ControlActivity"
    const val MODULEWROUTER_CONFIGUREROUTER_DIALOGFRAGMENT = "/ModuleRouter/ConfigureRouterDialogFragment"
    const val MODULEMINE_MINEFRAGMENT = "/ModuleMine/MineFragment"
    const val MODULEMATTER_METTERACTIVITY = "/ModuleMatter/MatterActivity"

    const val MODULETWS_LIGHTING_FRAGMENT = "/ModuleTws/TwsLightingFragment"
    const val MODULETWS_FIND_DUAL_EARPHONES_FRAGMENT = "/ModuleTws/TwsFindDualEarphonesFragment"
    const val MODULETWS_FIND_SINGLE_EARPHONES_FRAGMENT = "/ModuleTws/TwsFindSingleEarphonesFragment"
    const val MODULETWS_FIT_INTRO_FRAGMENT = "/ModuleTws/FitIntroFragment"
    const val MODULETWS_FIT_DETECTION_FRAGMENT = "/ModuleTws/FitDetectionFragment"


    //我的

    const val MODULE_USER_MINE = "/user/MineFragment"
    /**
     * The "/user" group is separate from "/ModuleMine", though both paths end in MineFragment.
     */
    const val MODULE_USER_ABOUT = "/user/AboutFragment"

    /**
     * //设备管理
     */

    //手动添加界面
    const val MODULE_DEVICE_MANAGER_MANUAL_ACTIVITY = "/devicemanager_ui/SearchManualDevicesActivity"

    //添加设备连接失败
    const val MODULE_DEVICE_CONNECT_FAILED = "/devicemanager_ui/connectFailFragment"

    //设备支持
    const val MODULE_DEVICE_SUPPORT_DEVICES = "/devicemanager_ui/SupportDevicesFragment"

    //设备信息


    const val DEVICE_INFO = "deviceInfo"

    /**
     * From here the values are extra keys, not paths: they have no leading slash and mix camelCase
     * and snake_case, so sender and receiver must use the same constant.
     */
    const val DEVICE_ICON = "device_icon"

    const val DEVICE_MAC = "device_mac"

    const val DEVICE_PSN = "device_psn"

    const val IS_NEED_ANIMATION = "is_need_animation"

    /**
     *ControlActivity 传参
     */

    const val DEVICE_CONTROL_PID = "device_control_pid"
    /**
     * The DEVICE_CONTROL_* values differ from DEVICE_MAC and DEVICE_ICON above, so the two key
     * sets are not interchangeable.
     */
    const val DEVICE_CONTROL_MAC = "device_control_mac"
    const val DEVICE_CONTROL_ICON = "device_control_icon"
    const val DEVICE_CONTROL_NAME = "device_control_name"
    const val DEVICE_CONTROL_ENTER_TYPE = "device_control_enter_type"


    const val IS_SHOW_UPGRADE_DIALOG = "showUpgradeDialog"

    //判断是否是耳机的配置发现设备
    const val IS_SPP_DEVICES = "isSppDevices"
    /**
     * Two separate keys are used here rather than one boolean key.
     */
    const val IS_UN_SPP_DEVICES = "isUnSppDevices"

    //判断设备
    const val FIND_DEVICES_TYPE = "findDevicesType"
    //电量
    const val BATTERY_LEFT = "leftBattery"
    const val BATTERY_RIGHT = "rightBattery"


    const val DEVICE_DETAIL_RECONNECT = "device_detail_reconnect"

    const val ROUTER_VERSION_INFO = "routerVersionInfo"

    const val IOT_CARD_QR_SCAN = "qr_scan_result" //手动输入和扫码key

    /**
     * The value "controlId" does not follow the constant's name.
     */
    const val IOT_CARD_INFO = "controlId"


    /**
     * "device_pid" differs from DEVICE_CONTROL_PID's "device_control_pid".
     */
    const val DEVICE_PID = "device_pid"
    const val DEVICE_DID = "device_did"

    const val DEVICE_EXTRA_OBJECT = "device_extra_object"
}
