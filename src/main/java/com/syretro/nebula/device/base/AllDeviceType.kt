/*
 * Wraps two DeviceType objects as one. Connection, binding, card and control-page calls go to the
 * local object, while name, pid, room flag, list visibility and version limits come from the
 * online object; icons take the remote URL from online and the resource from local. supportConnect
 * passes at once when the local pid is set, otherwise it compares app and minimum versions.
 * initDeviceType is not overridden, so the inner objects get no context or callbacks through this
 * wrapper, and mContext here is set only when initDeviceType is called on the wrapper itself.
 */
package com.syretro.nebula.device.base

import android.util.Log

import com.syretro.nebula.device.SybenexDevice

class AllDeviceType(private val localDeviceType: DeviceType, private val onlineDeviceType: DeviceType) : DeviceType(){
    val TAG = "AllDeviceType"
    override fun afterBindSuccess(macAddress: String, pid: String) {
        localDeviceType.afterBindSuccess(macAddress, pid)
    }

    override suspend fun clickCardFunction(macAddress: String, clickType: Int): Int? {
        return localDeviceType.clickCardFunction(macAddress, clickType)
    }

    override fun connect(deviceAddress: String, extras: String?) {
        localDeviceType.connect(deviceAddress, extras)
    }

    override fun defaultDeviceSubType(): Int? {
        return localDeviceType.defaultDeviceSubType()
    }

    override fun disconnect(deviceAddress: String) {
        localDeviceType.disconnect(deviceAddress)
    }

    override fun getARouterControlPagePath(): String {
        return localDeviceType.getARouterControlPagePath()
    }

    override fun getCardContent(
        isExpended: Boolean,
        deviceAddress: String,
        cardDataType: SybenexDevice.CardDataType
    ): Any? {
        return localDeviceType.getCardContent(isExpended, deviceAddress, cardDataType)
    }

    override fun getCardContents(
        isExpended: Boolean,
        deviceAddress: String
    ): HashMap<Int, Any> {
        return localDeviceType.getCardContents(isExpended, deviceAddress)
    }

    override suspend fun getDeviceConfig(macAddress: String, pid: String): Boolean {
        return localDeviceType.getDeviceConfig(macAddress, pid)
    }

    override val displayName: String
        get() = onlineDeviceType.displayName

    // 远程和本地资源分别从对应的设备类返回
    override val icons: DeviceTypeIcon
        get() = DeviceTypeIcon(onlineDeviceType.icons.remoteUrl, localDeviceType.localResIcon)

    /**
     * Reads the local object's backing field directly, so an override of
     * iotCardControlPageClassName in that subclass is not used here.
     */
    override val iotCardControlPageClassName: String
        get() = localDeviceType.mIotCardControlPageClassName

    override val localResIcon: Int
        get() = localDeviceType.localResIcon

    override val pid: String
        get() = onlineDeviceType.pid

    /**
     * Reads the online object's backing field, not its isSupportRoomProperty getter.
     */
    override val isSupportRoomProperty: Boolean
        get() = onlineDeviceType.mIsSupportRoomProperty

    override val isVisibleInLocalSupportList: Boolean
        get() = onlineDeviceType.isVisibleInLocalSupportList

    override fun onCardHide(deviceAddress: String) {
        localDeviceType.onCardHide(deviceAddress)
    }

    override fun onCardShow(deviceAddress: String) {
        localDeviceType.onCardShow(deviceAddress)
    }

    override fun supportConnect(): Boolean {
        // A non-empty local pid means connect is supported with no version check.
        return if (localDeviceType.pid.isNotEmpty()) {
            Log.i(TAG, "supportConnect local pid is not null")
            true
        } else {
            Log.i(TAG, "supportConnect mContext:$mContext")
            // With no context, or no package name, the result is false.
            mContext?.let {context ->
                val manager = context.packageManager
                return manager?.run {
                    val packageName = context.packageName ?: return@run false
                    val info = getPackageInfo(packageName, 0)
                    info?.run {
                        versionName?.let {curAppVersion ->
                            // 获取当前APP的VersionCode：取版本号最后一位
                            // 如： 4.0.0.1 => 1，4.0.0.12 => 12
                            val curVersionCode = curAppVersion.split(".").last().toIntOrNull() ?: 0
                            val supportDeviceMinSybenexVersion = onlineDeviceType.supportDeviceMinSybenexVersion()
                            val minVersionCode = supportDeviceMinSybenexVersion.split(".").last().toIntOrNull() ?: 0

                            Log.i(TAG, "supportConnect curAppVersion:$curAppVersion curVersionCode:$curVersionCode minVersionCode:$minVersionCode")

                            curVersionCode >= minVersionCode
                        } ?: false
                    }
                } ?: false

            } ?: false
        }
    }

    override fun supportDeviceMinSybenexVersion(): String {
        return onlineDeviceType.supportDeviceMinSybenexVersion()
    }

    override fun supportEarphoneReset(): Boolean {
        return onlineDeviceType.supportEarphoneReset()
    }

    override fun supportSppMinVersion(): String {
        return onlineDeviceType.supportSppMinVersion()
    }

    override fun unbind(deviceAddress: String) {
        localDeviceType.unbind(deviceAddress)
    }
}
