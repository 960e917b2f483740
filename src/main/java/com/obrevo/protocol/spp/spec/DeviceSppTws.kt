/*
 * Drives a set of true-wireless earbuds over an SPP link by building one-command requests on top
 * of SppControl's sendData and decoding the replies and notifications that arrive in
 * workReceiveData. Each getter stores a one-shot callback in a private field and then sends its
 * function code; when a packet with the same code comes back, workReceiveData invokes that
 * callback with a decoded value and clears it. Setters pack their arguments into a small payload,
 * often one set bit per option, and do not wait for a reply. Unsolicited notify codes are
 * forwarded to mTwsStatusChangedListener. fastSendFile writes a file straight to the socket
 * stream, bypassing sendData.
 */
package com.obrevo.protocol.spp.spec

import android.content.Context
import com.obrevo.protocol.event.OnSppStatusChangeListener
import com.obrevo.protocol.event.OnSppTwsStatusChangeListener
import com.obrevo.protocol.model.ConflictButtonResult
import com.obrevo.protocol.model.FunctionControlValueModel
import com.obrevo.protocol.model.KeyArrayInfoModel
import com.obrevo.protocol.model.TwsFeatureSupportModel
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.FileTransfer
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.utils.Md5Util
import java.io.File
import java.io.FileInputStream
import brarato.SppControl

open class DeviceSppTws(address: String?, mContext: Context) : SppControl(address, mContext) {

    /**
     * Function codes and value ranges shared by the request builders and the receive dispatcher;
     * the same code is used for a request and for the reply that answers it.
     */
    companion object {
        /**
         * Inclusive bounds checked before encoding; -1 for fast switch and denoising means "off"
         * and is encoded as 0, while the others are turned into a single set bit.
         */
        const val FASTSWITCH_MIN = -1
        const val FASTSWITCH_MAX = 7
        const val DENOISING_MIN = -1
        const val DENOISING_MAX = 2
        const val EQ_MIN = 0
        const val EQ_MAX = 7
        const val MODE_MIN = 0
        const val MODE_MAX = 3

        /**
         * Each value is a bit position, not a byte value: setButtonFunction sends 1 shl func, so
         * FUN_NONE becomes 0x0001 and FUN_CHANGE_GAME_MODE becomes 0x2000, both within 16 bits.
         */
        const val FUN_NONE = 0
        const val FUN_ANS_CALL = 1
        const val FUN_REJ_OR_END_CALL = 2
        const val FUN_PLAY_PAUSE = 3
        const val FUN_NEXT_SONG = 4
        const val FUN_PREVIOUS_SONG = 5
        const val FUN_WAKE_ASSISTANCE = 6
        const val FUN_SWITCH_DENOISING_MODE = 7
        const val FUN_VOLUME_UP = 8
        const val FUN_VOLUME_DOWN = 9
        const val FUN_ANS_OR_END_CALL = 10
        const val FUN_REJ_CALL = 11
        const val FUN_END_CALL = 12
        const val FUN_CHANGE_GAME_MODE = 13

        /**
         * Also bit positions, encoded as 1 shl button; the highest, 7, gives 0x0080.
         */
        const val BUTTON_LEFT_CLICK = 0
        const val BUTTON_RIGHT_CLICK = 1
        const val BUTTON_LEFT_DOUBLE_CLICK = 2
        const val BUTTON_RIGHT_DOUBLE_CLICK = 3
        const val BUTTON_LEFT_LONGPRESS = 4
        const val BUTTON_RIGHT_LONGPRESS = 5
        const val BUTTON_LEFT_TRIPLE_CLICK = 6
        const val BUTTON_RIGHT_TRIPLE_CLICK = 7

        /**
         * Request codes whose reply carries the same code back; workReceiveData routes each one to
         * the callback field stored by the matching getter.
         */
        private const val GET_FEATURE: Byte = 0x30.toByte()
        private const val GET_FIRMWARE_VERSION: Byte = 0x37.toByte()
        private const val GET_HARDWARE_VERSION: Byte = 0x38.toByte()
        private const val GET_DEVICE_SERIAL_NUMBER: Byte = 0x36.toByte()
        private const val GET_KEY_ARRAY: Byte = 0x3A.toByte()
        private const val GET_ALL_BATTERY_LEVEL: Byte = 0x3B.toByte()
        private const val GET_DEVICE_DID: Byte = 0x3C.toByte()
        private const val GET_DEVICE_COMPLETED_PID: Byte = 0x40.toByte()
        private const val GET_ALL_FUNCTION_CONTROL_VALUE: Byte = 0x3F.toByte()

        /**
         * SET_BUTTON_FUNC is the only setter whose reply is handled, through mButtonRspMethod; the
         * handler has no case for any other setter code.
         */
        private const val SET_BUTTON_FUNC: Byte = 0x31.toByte()
        private const val SET_SWITCH_DENOISING_SCHEME: Byte = 0x32.toByte()
        private const val SET_INEAR_OUTEAR_POLICY: Byte = 0x34.toByte()
        private const val SET_EQ_EQUALIZER_MODE: Byte = 0x35.toByte()
        private const val SET_DENOISING_DEPTH: Byte = 0x39.toByte()
        private const val SET_GAME_MODE: Byte = 0x41.toByte()
        private const val SET_INTELLIGENT_NON_REMOVAL_MODE: Byte = 0x4C.toByte()
        private const val SET_ENHANCE_VOICE_MODE: Byte = 0x4E.toByte()
        private const val SET_EAR_FIT_MODE: Byte = 0x4F.toByte()
        private const val SET_EAR_RINGER_FIND_MODE: Byte = 0x51.toByte()
        private const val SET_BATTERY_SAVER_MODE: Byte = 0x53.toByte()
        private const val SET_GAME_LIGHT_MODE: Byte = 0x54.toByte()
        private const val SET_SPATIAL_AUDIO_MODE: Byte = 0x55.toByte()
        private const val SET_LIGHT_MODE: Byte = 0x60.toByte()


        /**
         * Codes sent by the device on its own; each one is forwarded to mTwsStatusChangedListener
         * if it is set.
         */
        private const val NOTIFY_BUTTON_FUNC_CHANGED: Byte = 0x57.toByte()
        private const val NOTIFY_DENOISING_MODE_CHANGED: Byte = 0x3E.toByte()
        private const val NOTIFY_INEAR_STATE: Byte = 0x33.toByte()
        private const val NOTIFY_ALL_BATTERY_LEVEL_CHANGED: Byte = 0x3D.toByte()
        private const val NOTIFY_EQ_EQUALIZER_MODE_CHANGED: Byte = 0x58.toByte()
        private const val NOTIFY_SPATIAL_AUDIO_MODE_CHANGED: Byte = 0x59.toByte()
        private const val NOTIFY_GAME_MODE_CHANGED: Byte = 0x42.toByte()
        private const val NOTIFY_EAR_FIT_STATE_CHANGED: Byte = 0x50.toByte()
        private const val NOTIFY_EAR_RINGER_MODE_CHANGED: Byte = 0x52.toByte()
        private const val NOTIFY_EAR_OUTBOX_MODE_CHANGED: Byte = 0x56.toByte()

        /**
         * Field widths in bytes: 4 for size, 1 for type and 1 for name length, so FILE_HEAD_SIZE
         * is 6.
         */
        private const val FILE_SIZE_LENGTH = 4
        private const val FILE_TYPE_SIZE_LENGTH = 1
        private const val FILE_NAME_SIZE_LENGTH = 1
        private const val FILE_HEAD_SIZE = FILE_SIZE_LENGTH + FILE_TYPE_SIZE_LENGTH + FILE_NAME_SIZE_LENGTH
    }

    /**
     * Receives the unsolicited NOTIFY_* events; it is public and can also be assigned directly
     * instead of through setOnTwsStatusChangeListener.
     */
    var mTwsStatusChangedListener: OnSppTwsStatusChangeListener? = null
    /**
     * When set, it takes every received packet and the normal dispatch in workReceiveData is
     * skipped entirely.
     */
    private var mSetTestResMethod: ((Byte, List<Byte>) -> Unit)? = null
    /**
     * One-shot reply callbacks. Each is set by its getter just before sending and set back to null
     * after the first matching reply. A second request of the same kind made before the reply
     * arrives overwrites the first callback, so only the later caller is notified.
     */
    private var mFeatureMethod: ((Any?) -> Unit)? = null
    private var mFwVersionMethod: ((Any?) -> Unit)? = null
    private var mSerialNumMethod: ((Any?) -> Unit)? = null
    private var mHwVersionMethod: ((Any?) -> Unit)? = null
    private var mButtonRspMethod: ((Any?) -> Unit)? = null
    private var mKeyArrayMethod: ((Any?) -> Unit)? = null
    private var mFunctionControlValueMethod: ((Any?) -> Unit)? = null
    private var mBatteryLevelMethod: ((Any?) -> Unit)? = null
    private var mDeviceDidMethod: ((Any?) -> Unit)? = null
    private var mDevicePidMethod: ((Any?) -> Unit)? = null
    /**
     * Bit mask of key-array modes already received for the current getKeyArray request, one bit
     * per mode value; it is guarded by synchronized(this) in both the getter and the handler.
     */
    private var mReceivedModes = 0

    fun createBondAndConnectDevice(fileStorePath: String) {
        connectSppDevice(fileStorePath)
    }

    /**
     * A link counts as usable only when the socket is connected and an MTU has been set; every
     * sender below checks both flags.
     */
    fun getSocketConnected() = mIsSocketConnected && mIsMTUSet

    open fun setOnStatusChangeListener(listener: OnSppStatusChangeListener) {
        LogUtil.d("")
        mOnSppStatusChangeListener = listener
    }

    fun setOnTwsStatusChangeListener(onTwsStatusChangeListener: OnSppTwsStatusChangeListener) {
        mTwsStatusChangedListener = onTwsStatusChangeListener
    }

    fun startSppServer(fileStorePath: String) {
        startServer(fileStorePath)
    }

    fun stopSppServer() {
        stopServer()
    }

    fun startSppClient() {
        startClient()
    }

    fun stopSppClient() {
        stopClient()
    }

    fun setSppMTU(sppMtu: Int) {
        setSppMTUSize(sppMtu)
    }

    /**
     * The method receives the raw function code and payload for every packet and replaces the
     * built-in decoding; see workReceiveData.
     */
    fun setTestResMethod(method: (Byte, List<Byte>) -> Unit) {
        mSetTestResMethod = method
    }

    // ----------------------- tws device control -----------------------

    /**
     * @param func 0x30～0x42 功能码
     * @param data 需要发送的数据
     */
    fun sendDataToDevice(func: Byte, data: ByteArray): Boolean {
        // Same connection guard as the other senders; the log text names only the socket flag,
        // even when the failing flag is the MTU one.
        if (!mIsSocketConnected || !mIsMTUSet) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            return false
        }

        // Accepts only codes from 0x30 through 0x42 inclusive, so codes such as
        // SET_INTELLIGENT_NON_REMOVAL_MODE (0x4C) or SET_LIGHT_MODE (0x60) return false here and
        // must go through their own setters.
        return if (func in GET_FEATURE..NOTIFY_GAME_MODE_CHANGED) {
            sendData(func, isFileData = false, isNeedResponse = false, data = data)
            true
        } else {
            LogUtil.i("illegal func code")
            false
        }
    }

    /** 获取支持的控制功能点 */
    fun getFeatureSupportInfo(featureMethod : (Any?) -> Unit) :Boolean{
        // The callback is stored before sendData so that a fast reply finds it; if the link is
        // down, nothing is stored and false is returned.
        return if (mIsSocketConnected && mIsMTUSet) {
            mFeatureMethod = featureMethod
            sendData(GET_FEATURE, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 获取设备固件版本号 */
    fun getDeviceFirmwareVersion(fwVersionMethod : (Any?) -> Unit) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            mFwVersionMethod = fwVersionMethod
            sendData(GET_FIRMWARE_VERSION, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 获取设备硬件版本号 */
    fun getDeviceHardwareVersion(hwVersionMethod : (Any?) -> Unit) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            mHwVersionMethod = hwVersionMethod
            sendData(GET_HARDWARE_VERSION, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 获取设备序列号 */
    fun getDeviceSerialNumber(serialNumberMethod : (Any?) -> Unit) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            mSerialNumMethod = serialNumberMethod
            sendData(GET_DEVICE_SERIAL_NUMBER, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置 按键功能 */
    fun setButtonFunction(buttonRspMethod : (Any?) -> Unit, scene : Int, func : Int, button : Int) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            // All three arguments are range-checked; if any is out of range, the method returns
            // false without storing the callback or sending anything.
            if (scene in MODE_MIN..MODE_MAX && func in FUN_NONE..FUN_CHANGE_GAME_MODE && button in BUTTON_LEFT_CLICK..BUTTON_RIGHT_TRIPLE_CLICK) {
                // Example: func = FUN_PLAY_PAUSE (3) gives funcValue 8, and button =
                // BUTTON_LEFT_DOUBLE_CLICK (2) gives buttonValue 4.
                val funcValue = 1 shl func
                val buttonValue = 1 shl button

                mButtonRspMethod = buttonRspMethod
                // The payload is 5 bytes: the scene as one set bit (scene 1 gives 0x02), then
                // bytes 1 and 0 of the two-byte form of funcValue, then the same for buttonValue.
                // NOTIFY_BUTTON_FUNC_CHANGED decodes the same layout.
                sendData(SET_BUTTON_FUNC, isFileData = false, isNeedResponse = false, data = byteArrayOf((1 shl scene).toByte(),
                    DataTransformUtil.toByteArray(funcValue, 2)[1],
                    DataTransformUtil.toByteArray(funcValue, 2)[0],
                    DataTransformUtil.toByteArray(buttonValue, 2)[1],
                    DataTransformUtil.toByteArray(buttonValue, 2)[0]))
                true
            } else {
                false
            }
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** GET_KEY_ARRAY */
    fun getKeyArray(keyArrayMethod : (Any?) -> Unit) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            // The callback and the mode mask are reset together under the lock used by the
            // GET_KEY_ARRAY handler, so a reply cannot see the new callback with the old mask.
            synchronized(this) {
                mKeyArrayMethod = keyArrayMethod
                mReceivedModes = 0
            }
            sendData(GET_KEY_ARRAY, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 耳机电量查询 */
    fun getAllBatteryLevel(batteryLevelMethod : (Any?) -> Unit) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            mBatteryLevelMethod = batteryLevelMethod
            sendData(GET_ALL_BATTERY_LEVEL, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 获取设备did */
    fun getDeviceDid(deviceDidMethod: (Any?) -> Unit): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            mDeviceDidMethod = deviceDidMethod
            sendData(GET_DEVICE_DID, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 获取设备已开放的pid */
    fun getDeviceCompletedPid(devicePidMethod: (Any?) -> Unit): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            mDevicePidMethod = devicePidMethod
            sendData(GET_DEVICE_COMPLETED_PID, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 获取设备所有功能值 */
    fun getAllFunctionValue(functionControlValueMethod : (Any?) -> Unit) :Boolean{
        return if (mIsSocketConnected && mIsMTUSet) {
            mFunctionControlValueMethod = functionControlValueMethod
            sendData(GET_ALL_FUNCTION_CONTROL_VALUE, isFileData = false, isNeedResponse = false, data = ByteArray(0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** ANC 设置降噪模式及快捷切换 */
    fun setSwitchDenoisingScheme(mode: Int, fastSwitch: Int) : Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            // Both values are checked against their ranges before encoding; out-of-range input
            // returns false and sends nothing.
            if (mode in DENOISING_MIN..DENOISING_MAX && fastSwitch in FASTSWITCH_MIN..FASTSWITCH_MAX) {
                // The low nibble holds the mode as one bit (mode 0, 1 or 2 gives 1, 2 or 4), and
                // -1 gives 0.
                val denoisingSchemeValue = if (mode == -1) 0 else 1 shl mode
                val fastSwitchValue = if (fastSwitch == -1) 0 else fastSwitch
                // The fast-switch value goes into the high nibble. Example: mode 1 and fastSwitch
                // 3 give 2 + (3 shl 4) = 0x32; the largest value, mode 2 with fastSwitch 7, gives
                // 0x74, which still fits in a byte.
                val denoisingScheme = denoisingSchemeValue + (fastSwitchValue shl 0x04)

                sendData(SET_SWITCH_DENOISING_SCHEME, isFileData = false, isNeedResponse = false, data = byteArrayOf(denoisingScheme.toByte()))
                return true
            }
            return false
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            return false
        }
    }

    /** EQ 模式设置 */
    fun setEqEqualizerMode(mode : Int) : Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            if (mode in EQ_MIN..EQ_MAX) {
                // Mode 7 gives 1 shl 7 = 128, which toByte stores as -128, bit pattern 0x80; lower
                // modes give 0x01 through 0x40.
                sendData(SET_EQ_EQUALIZER_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf((1 shl mode).toByte()))
                return true
            }
            return false
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            return false
        }
    }

    /** 设置降噪深度 */
    fun setDenoisingDepth(depth: Int): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // The depth is sent as one set bit, for example depth 2 gives 0x04; no range is
            // checked here, and toByte keeps only the low eight bits of the shifted value.
            sendData(SET_DENOISING_DEPTH, isFileData = false, isNeedResponse = false, data = byteArrayOf((1 shl depth).toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 入耳检测 */
    fun setInearOutearPolicy(enable: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // The encoding is inverted: enabling sends 0 and disabling sends 1.
            val data = if (!enable) 1 else 0
            sendData(SET_INEAR_OUTEAR_POLICY, isFileData = false, isNeedResponse = false, data = byteArrayOf(data.toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 智能非取出模式 */
    fun setIntelligentNonRemovalMode(enable: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            sendData(SET_INTELLIGENT_NON_REMOVAL_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(if (enable) 1 else 0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置通话人声增强模式 */
    fun setEnhanceVoiceMode(enable: Int, preset: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // Bit 1 carries the preset flag and is added to enable, so enable 1 with preset true
            // gives 3; an enable value above 1 would carry into bit 1.
            val data = enable + if (preset) 2 else 0
            sendData(SET_ENHANCE_VOICE_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(data.toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置耳机贴合模式 */
    fun setEarFitMode(enable: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            sendData(SET_EAR_FIT_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(if (enable) 1 else 0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置耳机响铃寻找模式，bit0 左耳，bit1 右耳 */
    fun setRingFindMode(leftRing: Boolean, rightRing: Boolean): Boolean {
        // Bit 0 is the left earbud and bit 1 the right; both true gives 3. The value is computed
        // before the connection check, but it is only sent when the link is up.
        val data = (if (leftRing) 1 else 0) or (if (rightRing) 2 else 0)
        return if (mIsSocketConnected && mIsMTUSet) {
            sendData(SET_EAR_RINGER_FIND_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(data.toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置省电模式 */
    fun setBatterySaverMode(enable:Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            sendData(SET_BATTERY_SAVER_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(if (enable) 1 else 0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 游戏灯效设置，RGB 颜色及灯效模式 */
    fun setGameLightMode(red:Int, green:Int, blue:Int, mode:Int): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // Each channel and the mode are cut to one byte by toByte, so 255 keeps the bit
            // pattern 0xFF and 256 becomes 0.
            sendData(SET_GAME_LIGHT_MODE, isFileData = false, isNeedResponse = false, 
                data = byteArrayOf(red.toByte(), green.toByte(), blue.toByte(), mode.toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置空间音效 */
    fun setSpatialAudioMode(enable: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            sendData(SET_SPATIAL_AUDIO_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(if (enable) 1 else 0))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置游戏模式 */
    fun setGameMode(mode: Int, persist: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // Same packing as setEnhanceVoiceMode: persist adds 2, so mode 1 with persist gives 3.
            val data = mode + if (persist) 2 else 0
            sendData(SET_GAME_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(data.toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** 设置灯效模式 */
    fun setLightMode(enable: Boolean): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            sendData(SET_LIGHT_MODE, isFileData = false, isNeedResponse = false, data = byteArrayOf(if (enable) 1 else 0))
            LogUtil.d("setLightMode enableValue is ${if(enable) 1 else 0}")
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** example reply serial number */
    fun replyExampleSerialNumber(): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // Sends the serial-number code with an empty payload; workReceiveData calls this when
            // it receives GET_DEVICE_SERIAL_NUMBER and address equals the text "null".
            sendData(GET_DEVICE_SERIAL_NUMBER, isFileData = false, isNeedResponse = false, data = byteArrayOf())
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }

    /** fake notify functions for testing*/
    fun notifyBatteryLevel(): Boolean {
        return if (mIsSocketConnected && mIsMTUSet) {
            // Three random levels, each in 0..100 inclusive, sent under the battery-change notify
            // code.
            sendData(NOTIFY_ALL_BATTERY_LEVEL_CHANGED, isFileData = false, isNeedResponse = false, data = byteArrayOf(
                (0..100).random().toByte(), (0..100).random().toByte(), (0..100).random().toByte()))
            true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            false
        }
    }


    // ----------------------- tws override methods -----------------------

    /**
     * Handles a command received from the device
     * @param functionCode 功能码
     */
    override fun workReceiveData(functionCode: Byte, dataPacketIndex: Int, isSubPacket: Boolean, isNeedResponse: Boolean, data: List<Byte>) {
        // Every packet with an empty payload is dropped here, before the acknowledgement at the
        // end, so the single-byte notify handlers below can read data[0] safely.
        if (data.isEmpty()) {
            LogUtil.w("receive data is empty? $functionCode")
            return
        }
        LogUtil.i("tws is receiving functionCode is 0x${String.format("", functionCode)}")
        // invoke returns Unit, which is non-null, so the elvis branch runs only when no test
        // method is set; a test method therefore takes over the whole dispatch, while the
        // acknowledgement below still runs.
        mSetTestResMethod?.invoke(functionCode, data)?: run {
            when (functionCode) {
                GET_FEATURE -> {
                    mFeatureMethod?.invoke(TwsFeatureSupportModel(data))
                    mFeatureMethod = null
                }
                SET_BUTTON_FUNC -> {
                    mButtonRspMethod?.invoke(ConflictButtonResult(data))
                    mButtonRspMethod = null
                }
                GET_KEY_ARRAY -> {
                    synchronized(this) {
                        // The callback is not cleared after the first reply. Each reply sets the
                        // bit of its mode, and the callback is dropped only when the mask equals
                        // 15, that is when bits 0 through 3 are all set and no other bit is.
                        // Example: replies for modes 0, 2, 1 and 3 give 1, 5, 7 and 15.
                        mKeyArrayMethod?.run {
                            invoke(KeyArrayInfoModel(data))
                            mReceivedModes = mReceivedModes or (1 shl KeyArrayInfoModel(data).mode)
                            if (mReceivedModes == 15) {
                                mKeyArrayMethod = null
                            }
                        }
                    }
                }
                // The whole payload is turned into one int by DataTransformUtil.toInt, not just
                // the first byte.
                NOTIFY_INEAR_STATE -> mTwsStatusChangedListener?.onInearStateChanged(DataTransformUtil.toInt(data))
                GET_DEVICE_DID -> {
                    mDeviceDidMethod?.run {
                        invoke(DataTransformUtil.toHEXString(data))
                    }
                    mDeviceDidMethod = null
                }
                GET_DEVICE_SERIAL_NUMBER -> {
                    // For the address text "null", the device answers with its own serial-number
                    // packet instead of calling back, and mSerialNumMethod is left set.
                    if(this.address == "null") { // 模拟设备地址 没有获取sn需要返回 sn
                        replyExampleSerialNumber()
                    } else {
                        mSerialNumMethod?.run {
                            invoke(DataTransformUtil.toASCIIString(data))
                        }
                        mSerialNumMethod = null
                    }
                }
                GET_DEVICE_COMPLETED_PID -> {
                    mDevicePidMethod?.run {
                        invoke(DataTransformUtil.toHEXString(data))
                    }
                    mDevicePidMethod = null
                }
                GET_FIRMWARE_VERSION -> {
                    mFwVersionMethod?.run {
                        invoke(DataTransformUtil.toASCIIString(data))
                    }
                    mFwVersionMethod = null
                }
                GET_HARDWARE_VERSION -> {
                    mHwVersionMethod?.run {
                        invoke(DataTransformUtil.toASCIIString(data))
                    }
                    mHwVersionMethod = null
                }
                GET_ALL_BATTERY_LEVEL -> {
                    mBatteryLevelMethod?.run {
                        invoke(DataTransformUtil.toHEXString(data))
                    }
                    mBatteryLevelMethod = null
                }
                NOTIFY_ALL_BATTERY_LEVEL_CHANGED -> {
                    mTwsStatusChangedListener?.onBatteryLevelChanged(DataTransformUtil.toHEXString(data))
                }
                GET_ALL_FUNCTION_CONTROL_VALUE -> {
                    mFunctionControlValueMethod?.run {
                        invoke(FunctionControlValueModel(data))
                    }
                    mFunctionControlValueMethod = null
                }
                // The following notify handlers pass only the first byte, sign-extended by toInt,
                // so a byte 0x80 arrives as -128.
                NOTIFY_DENOISING_MODE_CHANGED -> mTwsStatusChangedListener?.onDenoisingModeChanged(data[0].toInt())
                NOTIFY_GAME_MODE_CHANGED -> mTwsStatusChangedListener?.onGameModeChanged(data[0].toInt())
                NOTIFY_EAR_FIT_STATE_CHANGED -> mTwsStatusChangedListener?.onEarFitStateChanged(data[0].toInt())
                NOTIFY_EAR_RINGER_MODE_CHANGED -> mTwsStatusChangedListener?.onEarRingModeChanged(data[0].toInt())
                NOTIFY_EAR_OUTBOX_MODE_CHANGED -> mTwsStatusChangedListener?.onEarOutBoxStateChanged(data[0].toInt())
                NOTIFY_SPATIAL_AUDIO_MODE_CHANGED -> {
                    mTwsStatusChangedListener?.onSpatialAudioModeChanged(data[0].toInt())
                }
                NOTIFY_BUTTON_FUNC_CHANGED -> {
                    // A short payload returns straight from workReceiveData, so the
                    // acknowledgement at the end is not sent for this packet.
                    if (data.size < 5) {
                        LogUtil.e("NOTIFY_BUTTON_FUNC_CHANGED: Insufficient data length. Expected at least 5 bytes, but got ${data.size} bytes.")
                        return
                    }

                    val scene = DataTransformUtil.toDigitNum(data[0])

                    // Byte 1 is the low half and byte 2 the high half of the function mask, and
                    // bytes 3 and 4 are the same for the button mask.
                    val functionValue = ((data[2].toInt() and 0xFF) shl 8) or
                            (data[1].toInt() and 0xFF)
                    // countTrailingZeroBits gives the position of the lowest set bit, undoing the
                    // 1 shl func done when sending; mask 0x0008 gives func 3. A zero mask gives
                    // 32.
                    val func = functionValue.countTrailingZeroBits()

                    val buttonValue = ((data[4].toInt() and 0xFF) shl 8) or
                            (data[3].toInt() and 0xFF)
                    val button = buttonValue.countTrailingZeroBits()

                    mTwsStatusChangedListener?.onButtonFuncChanged(scene, func, button)

                    LogUtil.i("NOTIFY_BUTTON_FUNC_CHANGED scene:$scene func:$func button:$button")
                }
                NOTIFY_EQ_EQUALIZER_MODE_CHANGED -> {
                    mTwsStatusChangedListener?.onEqualizerModeChanged(DataTransformUtil.toDigitNum(data[0]))
                }
            }
        }
        // Runs after dispatch, whether the built-in handlers or the test method took the packet;
        // the early returns above skip it.
        if (isNeedResponse) {
            responseReceivedSuccess(functionCode, dataPacketIndex)
        }
    }


    // ----------------------- fast spp -----------------------

    fun fastSendFile(filePath: String): Boolean {
        // Uses the same two-flag check as the command senders, because the file is written to the
        // same socket stream.
        if(!getSocketConnected()) {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, it should be true")
            return false
        }

        if (!File(filePath).exists()) {
            LogUtil.i("Error: sendFileFast: filePath[$filePath] not exists!")
            return false
        }

        // The transfer descriptor holds size, type 0, the MD5 of the content and the bare file
        // name; toSendFileInfoCommand turns it into the header bytes, and a null result stops the
        // transfer before anything is written.
        val fileTransfer = FileTransfer()
        val file = File(filePath)
        fileTransfer.fileSize = file.length()
        fileTransfer.fileType = 0.toByte()
        fileTransfer.md5 = Md5Util.getMd5(file)
        fileTransfer.fileName = file.name
        LogUtil.i(
            "fileName is " + fileTransfer.fileName +
                    ", fileType is " + fileTransfer.fileType +
                    ",fileTransfer.md5 is " + fileTransfer.md5 +
                    ", fileSize is " + fileTransfer.fileSize
        )
        val fileInfoFlag = fileTransfer.toSendFileInfoCommand()
        if (fileInfoFlag == null) {
            LogUtil.e("fileInfoFlag is null, please check again!")
            return false
        }

        try {
            FileInputStream(filePath).use { fileInputStream ->
                val data = ByteArray(990)
                // On the device side, the server stream is used. On the client side, the client
                // stream is used, and mLastSendTimeStamp is set both before the header and after
                // the final flush, so the timestamp covers the whole transfer.
                val outStream =
                    if(mIsDevice) {
                        serverOutStream
                    }
                    else {
                        mLastSendTimeStamp = System.currentTimeMillis()
                        clientOutStream
                    }
                outStream?.write(fileInfoFlag, 0, fileInfoFlag.size)

                var len: Int
                // read returns -1 at end of file; a shorter final read writes only len bytes, so a
                // file of 2000 bytes goes out as 990, 990 and 20.
                while ((fileInputStream.read(data).also { len = it }) != -1) {
                    outStream?.write(data, 0, len)
                }
                LogUtil.i("文件发送完毕")
                outStream?.flush()
                if(!mIsDevice) {
                    mLastSendTimeStamp = System.currentTimeMillis()
                }
                // Returning inside use closes the input stream; an exception from opening, reading
                // or writing is caught below and gives false.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
