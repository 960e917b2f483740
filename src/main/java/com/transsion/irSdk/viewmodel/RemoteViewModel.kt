/*
 * Runs one remote-control screen. UI intents go into mChannel, and a single collector started at
 * construction handles them one at a time under mMutex. initData loads the device by id through
 * IRSdkUtil.mIRInterface and parses its JSON into IrData. For key-based devices it then builds
 * mCodeMap of fid to pulse; for IrData type 2 it seeds the state-driven path in IRStateUtil
 * instead. Key presses send patterns through IRUtil.sendIr and are reported by sendPoint, while
 * type-2 handlers also refresh mACState and save the state through DbUtils.
 */
package com.transsion.irSdk.viewmodel

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.hzy.tvmao.ir.ac.ACStateV2
import com.kookong.app.data.IrData
import com.syretro.nebula.librarybase.db.DbUtils
import com.transsion.irSdk.global.ACKey
import com.transsion.irSdk.global.AirCleanerKey
import com.transsion.irSdk.global.BLINDKey
import com.transsion.irSdk.global.BOXKey
import com.transsion.irSdk.global.BaseKey
import com.transsion.irSdk.global.DVDKey
import com.transsion.irSdk.global.DigitalKey
import com.transsion.irSdk.global.DirectionKey
import com.transsion.irSdk.global.EHKey
import com.transsion.irSdk.global.FANKey
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.global.LIGHTKey
import com.transsion.irSdk.global.PAKey
import com.transsion.irSdk.global.PROKey
import com.transsion.irSdk.global.RVKey
import com.transsion.irSdk.global.SLRKey
import com.transsion.irSdk.global.STBKey
import com.transsion.irSdk.global.TVKey
import com.transsion.irSdk.global.WHKey
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.IRStateUtil
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RemoteViewModel : ViewModel() {
    /**
     * Only onResume reads this flag, and it clears it again, so each pause a caller marks leads to
     * at most one refresh.
     */
    var mInPause = false

    /**
     * Int.MAX_VALUE is the unlimited channel capacity, so sends from the UI never suspend and
     * intents stay queued in order until the collector reaches them.
     */
    val mChannel = Channel<RemoteIntent>(Int.MAX_VALUE)

    /**
     * Compose state: each change assigns a new copy of RemoteState, so composables reading mState
     * see it on the next recomposition.
     */
    private val mStateHolder = mutableStateOf(RemoteState(false, "", 0, 0, false, false))
    val mState: RemoteState get() = mStateHolder.value

    /**
     * These defaults hold until the first updateAC call replaces them with values read from
     * mIRStateUtil.
     */
    private val mACStateHolder = mutableStateOf(
        ACState(false, false, 0, 0, false, 0, false, false, -1, false, false, 0, 0, false, 0)
    )
    val mACState: ACState get() = mACStateHolder.value

    /**
     * This is set from the loaded entity in initData. onResume, sendPoint and the database write
     * in updateAC all use it as the device key.
     */
    var mDeviceId = 0L

    var mStatePowerOn = false

    /**
     * Maps fid to pulse. initData fills it only with fids in the device's allowed key list, and
     * sendCode looks pulses up here.
     */
    val mCodeMap = mutableMapOf<Int, String>()

    /**
     * These hold the pulses of the keys with fid 0x1713 and 0x1718 for device types 1, 2, 4, 6, 7,
     * 8 and 10. They stay null for other types or when the key or its pulse is missing.
     */
    var mPulsePowerOn: String? = null
    var mPulsePowerOff: String? = null

    var mIrData = IrData()
    private val mGson = Gson()
    /**
     * Created on first access, which happens only on the type-2 path, in the AC handlers or in the
     * update listener.
     */
    private val mIRStateUtil by lazy { IRStateUtil() }
    /**
     * Shared by the intent collector and the update listener's coroutine, so changes to
     * mIRStateUtil and updateAC never run at the same time.
     */
    private val mMutex = Mutex()
    /**
     * Remembers the listener this instance installed, so onCleared can tell whether the global
     * slot still holds it.
     */
    private var mUpdateListener: Any? = null


    /**
     * This is lateinit and is set only when initData gets past JSON parsing. sendPoint reads it,
     * so a press reported before that would throw UninitializedPropertyAccessException.
     */
    private lateinit var mBaseKey: BaseKey

    /**
     * Starting the collector at construction means intents sent right after creation are queued
     * and then handled in send order.
     */
    init {
        handleIntent()
    }

    // 串行处理发送到通道中的操作
    private fun handleIntent() {
        // The loop runs on GlobalValue.mDispatcher, and viewModelScope cancels it when the view
        // model is cleared.
        viewModelScope.launch(GlobalValue.mDispatcher) {
            // consumeAsFlow allows the channel to be collected only once. collect finishes one
            // intent before taking the next, so handlers run strictly in send order.
            mChannel.consumeAsFlow().collect { intent ->
                mMutex.withLock {
                when (intent) {
                    is RemoteIntent.InitData -> initData(intent.deviceId)
                    is RemoteIntent.SendIr -> sendCode(intent.fid)
                    RemoteIntent.ACPower -> acPower()
                    RemoteIntent.ACMode -> acMode()
                    RemoteIntent.ACSpeed -> acSpeed()
                    RemoteIntent.ACSwing -> acSwing()
                    RemoteIntent.ACFix -> acFix()
                    RemoteIntent.ACTiming -> acTiming()
                    RemoteIntent.ACSleep -> acSleep()
                    RemoteIntent.ACTempUp -> acTempUp()
                    RemoteIntent.ACTempDown -> acTempDown()
                    // Both timer-adjust intents share acChangeTime; the flag picks the direction.
                    RemoteIntent.ACIncreaseTime -> acChangeTime(true)
                    RemoteIntent.ACDecreaseTime -> acChangeTime(false)
                }
                }
            }
        }
    }

    /**
     * Loads one device and sets up either the key path or the type-2 state path. Each failure (no
     * entity, empty irData, JSON error) only raises nullData and returns, leaving mCodeMap,
     * mBaseKey and any earlier listener as they were.
     */
    private suspend fun initData(did: Long) {
        // 初始化数据
        LogUtil.i("DeviceDelete# initData:$this")
        // These are cleared first so a device lacking those keys does not keep the pulses of one
        // loaded earlier.
        mPulsePowerOn = null
        mPulsePowerOff = null
        val irEntity = IRSdkUtil.mIRInterface?.getIREntity(did)

        if (irEntity == null) {
            LogUtil.i("DeviceDelete# initData getIREntity $this")
            // copy keeps every other field of the current state; only nullData changes.
            mStateHolder.value = mState.copy(nullData = true)
            return
        }

        LogUtil.i("irEntity:$irEntity")

        mDeviceId = irEntity.deviceId
        val irData = irEntity.irData
        LogUtil.i("irData:$irData")

        // 检查irData是否为空
        if (irData.isEmpty()) {
            LogUtil.e("DeviceDelete# irData is null or empty")
            mStateHolder.value = mState.copy(nullData = true)
            return
        }

        // Gson throws on malformed JSON, and the catch turns that into the same nullData state as
        // a missing entity.
        try {
            mIrData = mGson.fromJson(irData, IrData::class.java)
            LogUtil.i("mIrData:${mIrData.rid}")
        } catch (e: Exception) {
            LogUtil.e("DeviceDelete# JSON parsing error: ${e.message}")
            LogUtil.e("DeviceDelete# irData content: $irData")
            mStateHolder.value = mState.copy(nullData = true)
            return
        }

        // These defaults apply to any deviceType not listed below: STBKey with no digit, direction
        // or flag keys.
        var baseKey: BaseKey = STBKey
        var hasDigit = false
        var hasDir = false
        var hasFlag = false

        // Any IrData type other than 2 takes the fixed-key path; type 2 goes to the else branch.
        if (mIrData.type.toInt() != 2) {

            // Each branch picks the key set and whether digit and direction keys are added.
            // hasFlag is set only for types 1 and 2.
            when (irEntity.deviceType) {
                1 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = STBKey
                    hasDigit = true
                    hasDir = true
                    hasFlag = true

                }

                2 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = TVKey
                    hasDigit = true
                    hasDir = true
                    hasFlag = true

                }

                3 -> {
                    baseKey = BOXKey
                    hasDir = true

                }

                4 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = DVDKey
                    hasDigit = true
                    hasDir = true

                }

                5 -> {
                    baseKey = ACKey
                }

                9 -> {
                    baseKey = SLRKey
                }

                8 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = FANKey
                }

                10 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = LIGHTKey
                }

                11 -> {
                    baseKey = AirCleanerKey
                }

                12 -> {
                    baseKey = WHKey
                }

                13 -> {
                    baseKey = EHKey
                }

                14 -> {
                    baseKey = RVKey
                    hasDir = true

                }

                15 -> {
                    baseKey = BLINDKey
                }

                6 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = PROKey
                    hasDir = true
                }

                7 -> {
                    mIrData.keys.firstOrNull { it.fid == 0x1713 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOn = it.pulse
                        }
                    }
                    mIrData.keys.firstOrNull { it.fid == 0x1718 }?.let {
                        if (it.pulse != null) {
                            mPulsePowerOff = it.pulse
                        }
                    }
                    baseKey = PAKey
                    hasDigit = true
                    hasDir = true
                }
            }

            mBaseKey = baseKey

            // Example: deviceType 3 gives BOXKey plus DirectionKey with no DigitalKey, so a digit
            // fid present in mIrData.keys is left out of mCodeMap.
            var keyList: List<Int> = baseKey.getList()
            if (hasDigit) {
                keyList += DigitalKey.getList()
            }
            if (hasDir) {
                keyList += DirectionKey.getList()
            }

            // Cleared so fids from a previously loaded device do not stay sendable.
            mCodeMap.clear()

            for (key in mIrData.keys) {
                val fId = key.fid
                // If two keys share a fid, the later one in mIrData.keys wins.
                if (keyList.contains(fId)) {
                    mCodeMap[fId] = key.pulse
                }
            }
        } else {
            // The stored deviceState seeds IRStateUtil, and updateAC then publishes it to
            // mACState. mCodeMap is not rebuilt here, and the digit, direction and flag values
            // stay false.
            val deviceState = irEntity.deviceState
            LogUtil.i("deviceState:$deviceState  ")
            mIRStateUtil.kKACInit(mIrData, deviceState)
            updateAC()
            mBaseKey = ACKey
        }
        // IRSdkUtil holds a single listener slot, so loading a device replaces whatever listener
        // was there. The callback acts only when the id it receives matches this device.
        IRSdkUtil.mUpdateViewListener = {
            if(did == it) {
                // This runs outside the intent channel, so the mutex is what keeps this power
                // toggle from overlapping an intent handler.
                viewModelScope.launch(Dispatchers.IO) {
                    mMutex.withLock {
                        mIRStateUtil.changePowerState()
                        updateAC()
                    }
                }
            }
        }
        mUpdateListener = IRSdkUtil.mUpdateViewListener

        // deviceStatus carries the IrData type, and hasChangeNum follows hasFlag, which is true
        // only for types 1 and 2 on the key path.
        mStateHolder.value = mState.copy(
            deviceName = irEntity.deviceName,
            deviceType = irEntity.deviceType,
            deviceStatus = mIrData.type.toShort(),
            hasDigital = hasDigit,
            hasChangeNum = hasFlag
        )


    }

    /**
     * Refreshes the device name after a pause and does nothing unless mInPause was set. If the
     * entity is gone, nullData is raised instead.
     */
    suspend fun onResume() {
        if (!mInPause) return
        mInPause = false
        val irEntity = IRSdkUtil.mIRInterface?.getIREntity(mDeviceId)
        if (irEntity != null) {
            LogUtil.i("onResume getIREntity :$irEntity")
            mStateHolder.value = mState.copy(deviceName = irEntity.deviceName)
            // The manager in mIRStateUtil is resumed only when the loaded IrData is type 2.
            if (mIrData.type.toInt() == 2) {
                mIRStateUtil.mKKACManagerV2.onResume()
            }

        } else {
            mStateHolder.value = mState.copy(nullData = true)
        }
    }

    override fun onCleared() {
        LogUtil.i("onCleared")
        // Identity check: another view model may have installed its own listener since, and that
        // one must stay.
        if (mUpdateListener != null && IRSdkUtil.mUpdateViewListener === mUpdateListener) {
            IRSdkUtil.mUpdateViewListener = null
        }
        mUpdateListener = null
    }

    /**
     * An fid missing from mCodeMap sends an empty pattern, and the press is reported either way.
     */
    private fun sendCode(code: Int) {
        val keyCode = mCodeMap[code] ?: ""
        val fHz = mIrData.fre
        IRUtil.sendIr(fHz, keyCode)
        // 上报埋点
        sendPoint(code)
    }


    /**
     * Reports one press through sendAthenaData. The label is mBaseKey's field name for the id,
     * falling back to DigitalKey when that is empty, so digit presses still get a name when the
     * base key set lacks them.
     */
    fun sendPoint(power: Int) {
        var irFun = mBaseKey.getFieldName(power)

        if (irFun.isEmpty()) {
            irFun = DigitalKey.getFieldName(power)
        }
        val category = mState.deviceType
        val did = mDeviceId.toString()
        LogUtil.i(IRAthenaUtil.TAG + "# pointSend deviceType:" + category + " did:" + did + " irFun:" + irFun)

        // Nothing is sent when no interface is registered; only the log line remains.
        val iCallbackUtil = IRSdkUtil.mIRInterface
        if (iCallbackUtil != null) {
            val bundle = Bundle()
            bundle.putString(
                "wl_category",
                IRAthenaUtil.mDeviceNameMap[category]
            )
            bundle.putString("wl_did", did)
            bundle.putString("wl_ir_signal", irFun)
            iCallbackUtil.sendAthenaData("ir_device_homepage_send_cl", bundle)
        }
    }

    /**
     * The type-2 handlers share one order: change state in mIRStateUtil, send the pattern built
     * from the new state, publish it with updateAC, then report. Sending before the change would
     * transmit the old state.
     */
    private suspend fun acPower() {
        mIRStateUtil.changePowerState()
        IRUtil.sendIr(mIrData.fre, mIRStateUtil.getACIRPattern())
        updateAC()
        sendPoint(1)

    }

    private suspend fun acMode() {

        surePowerOn()
        mIRStateUtil.mKKACManagerV2.changeACModel()
        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(2)

    }

    private suspend fun acSpeed() {
        surePowerOn()
        mIRStateUtil.mKKACManagerV2.changeWindSpeed()
        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(5)


    }

    private suspend fun acSwing() {
        surePowerOn()
        mIRStateUtil.mKKACManagerV2.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING)

        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(6)

    }

    private suspend fun acFix() {
        surePowerOn()
        mIRStateUtil.mKKACManagerV2.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX)

        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(7)

    }

    private suspend fun acTiming() {
        // The key follows the current power: on gives 10, off gives 9. These are the same two keys
        // whose display times updateAC reads.
        val isAdd = mACState.powerOn
        val key =
            if (isAdd) 10
            else 9
        mIRStateUtil.mKKACManagerV2.operateTimeing(key)
        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        // Reports the key that was operated and sent.
        sendPoint(key)

    }

    /**
     * The timing dialog's + and -: the time of the timer key in use (10 while on, 9 while off)
     * changes; nothing is sent until the timing is confirmed.
     */
    private suspend fun acChangeTime(up: Boolean) {
        mIRStateUtil.changeTiming(if (mACState.powerOn) 10 else 9, up)
        updateAC()
    }

    private suspend fun acSleep() {
        surePowerOn()
        mIRStateUtil.mKKACManagerV2.changeExpandKeyState(22)
        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(22)

    }

    private suspend fun acTempUp() {
        surePowerOn()
        mIRStateUtil.mKKACManagerV2.increaseTmp()
        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(3)

    }

    private suspend fun acTempDown() {
        surePowerOn()
        mIRStateUtil.mKKACManagerV2.decreaseTmp()
        IRUtil.sendIr(
            mIrData.fre,
            mIRStateUtil.getACIRPattern()
        )
        updateAC()
        sendPoint(4)

    }

    /**
     * When getPowerState() reports off, changePowerState(0) is applied on the manager first. The
     * mode, speed, swing, fix, sleep and temperature handlers call this before their own change;
     * acPower and the timing handlers do not.
     */
    fun surePowerOn() {
        if (!mIRStateUtil.getPowerState()) {
            mIRStateUtil.mKKACManagerV2.changePowerState(0)
        }
    }
    /**
     * Rebuilds mACState wholly from mIRStateUtil after each change, so the screen never mixes old
     * and new values. Swing counts as usable for ONLY_SWING or FULL, and fix for ONLY_FIX or FULL.
     */
    private suspend fun updateAC( ) {
        mACStateHolder.value = mACState.copy(
            powerOn = mIRStateUtil.getPowerState(), // 电源状态
            isTempUseful = mIRStateUtil.mKKACManagerV2.isTempCanControl(), // 温度是否可调
            temp = mIRStateUtil.mKKACManagerV2.getCurTemp(), // 当前温度
            model = mIRStateUtil.mKKACManagerV2.getCurModelType().toByte(), // 风模式id
            isWindSpeedUseful = mIRStateUtil.mKKACManagerV2.isWindSpeedCanControl(), // 风速是否可调
            windSpeed = mIRStateUtil.mKKACManagerV2.getCurWindSpeed().toByte(), // 风速id
            isSwingUseful = mIRStateUtil.mKKACManagerV2.getCurUDDirectType()==  ACStateV2.UDWindDirectType.UDDIRECT_ONLY_SWING || mIRStateUtil.mKKACManagerV2.getCurUDDirectType() ==
                    ACStateV2.UDWindDirectType.UDDIRECT_FULL, // 摆风是否可控
            isFixUseful = mIRStateUtil.mKKACManagerV2.getCurUDDirectType()==  ACStateV2.UDWindDirectType.UDDIRECT_ONLY_FIX || mIRStateUtil.mKKACManagerV2.getCurUDDirectType() ==
                    ACStateV2.UDWindDirectType.UDDIRECT_FULL, // 固定风向是否可控
            udDirect = mIRStateUtil.mKKACManagerV2.getCurUDDirect().toByte(), // 风向id
            isTimingUseful = mIRStateUtil.mKKACManagerV2.isTimeingCanUse(), // 定时是否可调
            isTiming = mIRStateUtil.mKKACManagerV2.isTimingBeenSet(), // 定时是否开启
            timingOn = mIRStateUtil.mKKACManagerV2.getDisplayTime(9).toInt(), // 关机时的定时（键 9）
            timingOff = mIRStateUtil.mKKACManagerV2.getDisplayTime(10).toInt(), // 开机时的定时（键 10）
            isSleepUseful = mIRStateUtil.mKKACManagerV2.isExpandCanUse(22)
                .also { LogUtil.i("sleepUseful:$it") }, // 睡眠是否有效
            sleepState = if (mIRStateUtil.mKKACManagerV2.getExpandKeyState(22)
                .also { LogUtil.i("isSleep:$it") }) 1 else 0 // 是否处于睡眠状态

        )
        // The state is saved under mDeviceId only while an interface is registered, and a null dao
        // skips the write.
        if (IRSdkUtil.mIRInterface != null) {
            val acState = mIRStateUtil.getACState()
            DbUtils.getDb().irDao()?.updateIRState(mDeviceId, acState)
        }
    }
}
