/*
 * Abstract base for one kind of device: subclasses supply card content, a DeviceConfig and the
 * connect, disconnect and remove steps, while this class runs scanning through whatever scan
 * processor the manager returns for this instance. Data updates go out through one listener held
 * in the companion object, so setUpdateListener must run before update, or update calls are
 * dropped. Scanning passes the filter to the processor, then starts it; stopScanProcessor stops
 * the same processor. DeviceConfig values come from its Builder, whose pid is a random UUID unless
 * setPid is called.
 */
package com.syretro.nebula.device

import android.content.Context
import android.os.Parcelable

import com.syretro.nebula.device.base.AdapterScanDeviceInfo
import com.syretro.nebula.lib.ISybenexDevice
import com.syretro.nebula.process.AbsScanProcessor
import com.syretro.nebula.process.IScanProcessor
import com.syretro.nebula.process.IScanProcessorFilter

import java.util.UUID

abstract class SybenexDevice(
    private val context: Context,
    private val manger: IDeviceManger,
) : ISybenexDevice {

    /**
     * A getter with no backing field, so each read asks the manager again; null means no
     * processor, and then startScan returns SCAN_OPERATE_STATE_NONE, stopScanProcessor does
     * nothing and getScanProcessorId returns -1.
     */
    val scanProcess: AbsScanProcessor? get() = manger.getScanProcess(this)

    abstract suspend fun clickCardFunction(macAddress: String, clickType: Int): Int?

    @Deprecated(message = "3.0 deprecated")
    abstract fun isCardCanExpend(): Boolean
    open fun onCardShow(did: String) {
    }
    open fun onCardHide(did: String) {
    }
    abstract fun getCardContent(isExpended: Boolean, did: String, cardDataType: CardDataType): Any?
    abstract fun getCardContents(
        isExpended: Boolean, did: String
    ): HashMap<Int, Any>

    abstract fun getDeviceConfig(): DeviceConfig

    open fun connect(
        did: String, extra: Any?
    ) {
        // Wraps the did in an AdapterScanDeviceInfo whose name and pid come from two separate
        // getDeviceConfig calls and whose extraString is empty, then hands it to the abstract
        // connect; extra is not read here.
        connect(
            AdapterScanDeviceInfo(
                deviceName = getDeviceConfig().displayName,
                did = did,
                pid = getDeviceConfig().pid,
                extraString = ""
            )
        )
    }

    abstract fun connect(deviceInfo: IScannedDeviceInfo)

    /**
     * 断开连接
     */
    abstract fun disconnect(did: String)

    /**
     * 移除设备
     */
    abstract fun remove(did: String)

    open fun isVisibleInLocalSupportList(): Boolean = true



    @Deprecated("instead stopScanProcessor()")
    open fun stopScan() {

    }

    /**
     * 如果需要自定义的 Processor，请先覆盖 (@see 【getCustomScanProcess】) ，因为 @see 【getScanProcessorId】只是用来标识处理方式的。
     */
    @Deprecated(message = "3.0 replace with ILinkHelper")
    fun getScanProcessorId(): Int = scanProcess?.mScanProcessorId ?: -1

    /**
     * By default the wireless-channel pid is the config pid; subclasses may return another.
     */
    @Deprecated(message = "3.0 replace with ILinkHelper")
    open fun getScanProcessorWirelessChannelPid(): String = getDeviceConfig().pid

    /**
     * 设置设备的数据监听
     */
    fun setUpdateListener(listener: ((String, HashMap<Int, Any?>) -> Unit)) {
        // The parameter is non-null, and only this setter writes the shared field, so code in this
        // class can replace the listener but never clear it.
        mUpdateListener = listener
    }

    companion object {
        /**
         * Held in the companion object, so one listener serves every SybenexDevice instance; each
         * setUpdateListener call replaces it for all devices.
         */
        private var mUpdateListener: ((String, HashMap<Int, Any?>) -> Unit)? = null
    }

    fun update(did: String, vararg params: Pair<Int, Any?>) {
        // A safe call skips argument evaluation, so with no listener no map is built; pairs are
        // put in order, so update("d1", 1 to "a", 1 to "b") delivers {1="b"}.
        mUpdateListener?.invoke(did, HashMap<Int, Any?>().apply { params.forEach { pair -> put(pair.first, pair.second) } })
    }


    /**
     * 开始扫描
     */
    fun startScan(
        filter: IScanProcessorFilter? = null,
        reconnect: Boolean = false
    ): ScanOperateState {
        // The filter is stored on the processor before it starts, and a null filter overwrites any
        // earlier one; reconnect is not read.
        return scanProcess?.let {
            it.mScanFilter = filter
            // A null result from the processor's startScan is reported as SCAN_OPERATE_STATE_NONE,
            // the same state as having no processor.
            it.startScan()  ?: ScanOperateState.SCAN_OPERATE_STATE_NONE
        } ?: ScanOperateState.SCAN_OPERATE_STATE_NONE
    }

    open fun isCustomProccessor(): Boolean = false



    @Deprecated(message = "3.0 replace with ILinkHelper")
    open fun getCustomScanProcess(): AbsScanProcessor? {
        return null
    }


    /**
     * Returns SUCCESS without starting any scan unless a subclass overrides it.
     */
    @Deprecated(message = "instead startScan")
    open fun startScan(
        context: Context, callback: ScanResultCallback
    ): ScanOperateState = ScanOperateState.SCAN_OPERATE_STATE_SUCCESS

    fun stopScanProcessor() {
        scanProcess?.stopScan()
    }

    /**
     * The default never invokes callback, so a caller waiting on onResult gets nothing unless a
     * subclass overrides this.
     */
    open fun getDeviceExtraInfo(param: String?, callback: ISybenexDeviceParameterCallback) {
        // do nothing
    }

    class DeviceConfig private constructor(
        var displayName: String,
        var icon: String,
        var controlPagePath: String,
        pid: String,
        var deviceControlProvide: AbstractDeviceControlProvide?,
        var controlPageClassName: String
    ) {
        /**
         * pid is a plain constructor parameter, not a property, so init copies it into this var;
         * the other fields are vars and stay mutable after build.
         */
        var pid: String = ""

        init {
            this.pid = pid
        }

        class Builder {

            private var mDisplayName = ""
            private var mIcon = ""
            private var mControlPagePath = ""
            /**
             * Each Builder draws its own UUID, so two configs built without setPid get different
             * pids, and a getDeviceConfig that builds a fresh config on every call yields a new
             * pid each time, including between the two reads at connect.
             */
            private var mPid: String = UUID.randomUUID().toString()
            private var mDeviceControlProvide: AbstractDeviceControlProvide? = null
            private var mControlPageClassName: String = ""

            fun setDisplayName(displayName: String): Builder {
                mDisplayName = displayName
                return this
            }

            fun setIcon(icon: String): Builder {
                mIcon = icon
                return this
            }

            fun setControlPath(controlPagePath: String): Builder {
                mControlPagePath = controlPagePath
                return this
            }

            fun setPid(pid: String): Builder {
                mPid = pid
                return this
            }

            fun setDeviceControlProvide(deviceControlProvide: AbstractDeviceControlProvide): Builder {
                mDeviceControlProvide = deviceControlProvide
                return this
            }

            fun setControlPageClassName(controlPageClassName: String): Builder {
                mControlPageClassName = controlPageClassName
                return this
            }

            /**
             * Copies the builder's current values, so later setter calls change only configs built
             * afterwards.
             */
            fun build(): DeviceConfig {
                return DeviceConfig(
                    mDisplayName,
                    mIcon,
                    mControlPagePath,
                    mPid,
                    mDeviceControlProvide,
                    mControlPageClassName
                )
            }
        }

    }

    /**
     * These constants select which piece of card content getCardContent returns.
     */
    enum class CardDataType() {
        CARD_DATA_TYPE_FIRST_ICON,
        CARD_DATA_TYPE_FIRST_LABEL,
        CARD_DATA_TYPE_FIRST_CONTENT,
        CARD_DATA_TYPE_SECOND_ICON,
        CARD_DATA_TYPE_SECOND_LABEL,
        CARD_DATA_TYPE_SECOND_CONTENT,
        CARD_DATA_TYPE_STATUS_CONTENT,
        CARD_DATA_TYPE_STATUS,
        CARD_DATA_TYPE_BATTERY_VALUE,
        CARD_DATA_TYPE_BATTERY_IS_CHARGING,
        CARD_TYPE_COLLAPSED_TEXT_THIRD,
        CARD_TYPE_COLLAPSED_IMG_FIRST,
        CARD_TYPE_COLLAPSED_IMG_SECOND,
        CARD_TYPE_COLLAPSED_IMG_THIRD,
        CARD_TYPE_EXPENDED_TEXT_FIRST,
        CARD_TYPE_EXPENDED_TEXT_SECOND,
        CARD_TYPE_EXPENDED_TEXT_THIRD,

        CARD_DATA_TYPE_LEFT_BATTERY_VALUE,
        CARD_DATA_TYPE_RIGHT_BATTERY_VALUE,
    }

    enum class ConnectState {
        CONNECT_STATE_CONNECTING,
        CONNECT_STATE_CONNECTED,
        CONNECT_STATE_DISCONNECTED
    }

    enum class WirelessType {
        WIRELESS_TYPE_WIFI,
        WIRELESS_TYPE_AP,
        WIRELESS_TYPE_BLE,
        WIRELESS_TYPE_NONE
    }

    enum class IconType {
        ICON_TYPE_RESOURCE,
        ICON_TYPE_BATTERY,
        ICON_TYPE_SIGNAL
    }

    /**
     * startScan reports SCAN_OPERATE_STATE_NONE for a missing processor and for a null processor
     * result; the other states come from the processor itself or from overrides.
     */
    enum class ScanOperateState {
        SCAN_OPERATE_STATE_NEED_NEARBY_DEVICE_PERMISSION,
        SCAN_OPERATE_STATE_NEED_OPEN_BLE,
        SCAN_OPERATE_STATE_NEED_OPEN_WIFI,
        SCAN_OPERATE_STATE_NEED_OPEN_AP,
        SCAN_OPERATE_STATE_NEED_OPEN_LOCATION,
        SCAN_OPERATE_STATE_NEED_REQUEST_PERMISSION,
        SCAN_OPERATE_STATE_SUCCESS,
        SCAN_OPERATE_STATE_NONE
    }

    /**
     * Parcelable, so instances such as the AdapterScanDeviceInfo built at connect can travel in
     * Android Bundles and Intents.
     */
    interface IScannedDeviceInfo : Parcelable {
        var deviceName: String

        var did: String

        var pid: String

        var extraString: String

    }

    @Deprecated("3.0 replace with ILinkHelper")
    interface ScanResultCallback {

        enum class ScanState {
            SCAN_STATE_SCANNING, SCAN_STATE_COMPLETE, SCAN_STATE_TIME_OUT, SCAN_STATE_ERROR, SCAN_STATE_HW_CLOSED
        }

        @Deprecated("instead  IDeviceManger#onScanResult")
        fun onResult(wirelessChannel: WirelessType, scannedDeviceInfo: IScannedDeviceInfo)

        @Deprecated("instead  IDeviceManger#onScanStateChange")
        fun onStateChange(wirelessType: Int, newState: ScanState)

        @Deprecated("instead  IDeviceManger#onScanError")
        fun onError(wirelessChannel: Int, errorCode: Int)
    }

    enum class ParamsType {
        PARAMS_TYPE_STATUS,
        PARAMS_TYPE_CARD_CONTENT
    }

    /**
     * result may be null, so implementations must handle a missing value.
     */
    interface ISybenexDeviceParameterCallback {
        fun onResult(result: String?)
    }
}
