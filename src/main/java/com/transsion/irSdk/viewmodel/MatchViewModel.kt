/*
 * Runs an IR remote matching flow: intents sent into mChannel are handled one at a time by a
 * coroutine started in init, and each handler publishes its result by copying the
 * Compose-observable mState. For device type 5 it walks a downloaded list of IrData remotes,
 * asking the user to confirm two keys per remote; for other types it walks RcTestRemoteKeyV3 test
 * keys, and IRUtil decides after each answer whether to download a matched remote, offer a new key
 * list or fail. mIndex and mIndexMax are shared by initData, moveOtherKey, hasResponse and
 * testCurrent, so InitData has to be handled before the other intents make sense. A confirmed
 * match puts the IrData into mState, and saveData later stores it and registers an IoT card.
 */
package com.transsion.irSdk.viewmodel

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kookong.app.data.IrData
import com.kookong.app.data.RcTestRemoteKeyV3
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchTemplateBean
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchType
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.transsion.irSdk.bean.IRRemoteEntity
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.IRStateUtil
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.utils.LogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchViewModel : ViewModel() {
    /**
     * DataStore key for the flag read and cleared by getNeedCountdown.
     */
    private val KEY_COUNTDOWN = "key_countdown"
    var mJob: Job? = null

    /**
     * Last valid value of mIndex, set to list size minus one; an empty list gives -1, so
     * moveOtherKey(true) returns false straight away.
     */
    private var mIndexMax = 0
    /**
     * Zero-based position in mACIrDataList when mDeviceType is 5, otherwise in mKeyList; the UI
     * shows it plus one as current.
     */
    private var mIndex = 0
    private var mKeyList: List<RcTestRemoteKeyV3> = listOf()

    private val mIRStateUtil by lazy { IRStateUtil() }
    /**
     * Device type and brand of the last handled InitData; both are reset to 0 when loading fails,
     * so the same InitData is processed again instead of being ignored.
     */
    private var mDeviceType: Int = 0
    private var mBrandId: Int = 0

    private var mACIrDataList: List<IrData> = listOf()
    /**
     * Step of the two-key check for an AC remote whose type is not 1: 0 while the fid 5907 key is
     * shown, 1 after the first confirmation, when fid 5912 is shown.
     */
    private var mACStatusTestKey: Byte = 0
    /**
     * For type 1 AC remotes, the IrKey that testCurrent sends: first the fid 1 key, then the fid 3
     * key after a confirmation.
     */
    private var mACNotStatusTestKey: IrData.IrKey? = null

    /**
     * Capacity Int.MAX_VALUE makes the buffer unlimited, so senders never suspend waiting for the
     * collector.
     */
    val mChannel = Channel<Any>(Int.MAX_VALUE)
    /**
     * Fourteen positional arguments; every handler replaces the state through copy, which lets
     * Compose observe each change.
     */
    var mState by mutableStateOf(MatchState(null, null, 0, 0, 0, "", 0, 0, null, null, false, 0, false, false))

    init {
        // One collector means intents run strictly in send order; withContext suspends the
        // collector until the handler returns, so the next intent waits for it. SaveData is called
        // directly but only launches an IO job, so it returns at once.
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow().collect {
                when (it) {
                    is MatchIntent.InitData -> {
                        withContext(Dispatchers.Default) {
                            initData(it.deviceType, it.brandId)
                        }
                    }
                    is MatchIntent.HasResponse -> {
                        withContext(Dispatchers.Default) {
                            hasResponse(it.response)
                        }
                    }
                    is MatchIntent.MoveOtherKey -> withContext(Dispatchers.Default) { moveOtherKey(it.next) }
                    is MatchIntent.TestSwitch -> withContext(Dispatchers.Default) { testSwitch(it.deviceType, it.brandId, it.testSwitch) }
                    is MatchIntent.TestCurrent -> withContext(Dispatchers.Default) { testCurrent() }
                    is MatchIntent.SaveData -> saveData(it.irEntity, it.saved)
                }

            }
        }
    }

    private suspend fun initData(deviceType: Int, brandId: Int) {
        // A repeated InitData for the same device and brand is ignored, keeping the current index
        // and key.
        if (mDeviceType == deviceType && mBrandId == brandId) {
            return
        }
        mDeviceType = deviceType
        mBrandId = brandId
        val titleId = ResProvide.getTitleId(deviceType)
        when {
            // Types 1 and 2 only ask the user to power on and show the title; nothing is loaded
            // and loading is never set.
            deviceType == 1 || deviceType == 2 -> {
                //未适配
                mState = mState.copy(
                    askPowerOn = true,
                    deviceNameStr = titleId
                )
                return
            }
            else -> {
                //加载中
                mState = mState.copy(loading = true)
            }
        }

        if (deviceType == 5) {
            // No remote ids means there is nothing to test; loading is cleared but no toast is
            // shown and the device and brand stay recorded.
            val acRemoteIdList = IRUtil.getAllRemoteIds(deviceType, brandId)
            if (acRemoteIdList.isEmpty()) {
                LogUtil.e("acRemoteIdList is empty")
                mState = mState.copy(loading = false)
                return
            }

            mACIrDataList = IRUtil.downloadIRList(acRemoteIdList, deviceType)
            if (mACIrDataList.isEmpty()) {
                LogUtil.e("mACIrDataList is empty")
                // Cleared so a retry with the same InitData is not skipped by the check at the
                // start.
                mDeviceType = 0
                mBrandId = 0
                mState = mState.copy(
                    showToast = true,
                    toastId = R.string.ir_no_network,
                    back = false,
                    loading = false
                )
                return
            }

            mIndex = 0
            // For example, three downloaded remotes give mIndexMax 2, and the UI starts at current
            // 1 of total 3.
            mIndexMax = mACIrDataList.size - 1
            val irData = mACIrDataList[mIndex]
            LogUtil.i("ir# mACIrDataList[mIndex].type:${irData.type.toInt()}")

            val fid: Int
            //需要检测状态
            if (irData.type.toInt() == 1) {
                // Null when the remote has no fid 1 key; testCurrent then sends nothing for it.
                mACNotStatusTestKey = irData.keys.firstOrNull {
                    it.fid == 1
                }
                fid = 1
            } else {
                //创建虚拟状态
                mIRStateUtil.kKACInit(irData, "")
                fid = 5907
            }

            mState = mState.copy(
                askPowerOn = false,
                showTip = true,
                loading = false,
                deviceNameStr = titleId,
                keyImage = ResProvide.getKeyImage(fid),
                keyName = ResProvide.getKeyString(fid),
                rid = irData.rid.toString(),
                total = mACIrDataList.size,
                current = 1
            )
            return
        }

        // A result that is not a List, including null, gives null here and leads to the no-network
        // toast.
        val list = IRUtil.getSingleKey(deviceType, brandId, true) as? List<RcTestRemoteKeyV3>

        if (list != null) {
            mKeyList = list
            mIndex = 0
            mIndexMax = mKeyList.size - 1
            // getOrNull keeps an empty list from throwing: the key image and name come from fid -1
            // and rid is empty.
            val rcTestRemoteKeyV3 = mKeyList.getOrNull(mIndex)
            mState = mState.copy(
                askPowerOn = false,
                showTip = true,
                loading = false,
                deviceNameStr = titleId,
                keyImage = ResProvide.getKeyImage(rcTestRemoteKeyV3?.functionId ?: -1),
                keyName = ResProvide.getKeyString(rcTestRemoteKeyV3?.functionId ?: -1),
                rid = rcTestRemoteKeyV3?.remoteIds ?: "",
                total = mKeyList.size,
                current = mIndex + 1
            )
        } else {
            mDeviceType = 0
            mBrandId = 0
            mState = mState.copy(
                showToast = true,
                toastId = R.string.ir_no_network,
                back = false,
                loading = false
            )
        }
    }

    /**
     * @param isRight first: true second: false
     */
    private suspend fun hasResponse(isRight: Boolean) {
        LogUtil.i("click# hasResponse:$isRight")

        if (mDeviceType == 5) {
            hasResponseAC(isRight)
            return
        }
        var result: Any? = null
        // A yes checks the current key with testSingleSuccess. A no first moves to the next key,
        // and only when the rejected key was the last one is testGroupFail run over the whole
        // list.
        if (isRight) {
            mState = mState.copy(
                loading = true
            )
            val key = mKeyList.getOrNull(mIndex)
            result = if (key != null) IRUtil.testSingleSuccess(key) else false
        } else {
            if (moveOtherKey(true)) {
                return
            }
            mState = mState.copy(
                loading = true
            )
            result = IRUtil.testGroupFail(mKeyList)
        }

        // The result type picks the next step: a String is a remote id to download, a List is a
        // new set of test keys, a Boolean is a failure and anything else is shown as a network
        // error.
        when (result) {
            is String -> {
                val irData: IrData? = IRUtil.downloadIR(result, mDeviceType)

                if (irData != null) {
                    trySuccess(irData)
                } else {
                    LogUtil.e("download irData fail")
                    mState = mState.copy(
                        showToast = true,
                        toastId = R.string.ir_no_network,
                        back = false,
                        loading = false
                    )
                }
            }
            is List<*> -> {
                // The new key list restarts the walk at index 0 and updates total and current to
                // match.
                val list = (result as List<RcTestRemoteKeyV3>)
                mKeyList = list
                mIndex = 0
                mIndexMax = mKeyList.size - 1
                val rcTestRemoteKeyV3 = mKeyList.getOrNull(mIndex)
                val fid = rcTestRemoteKeyV3?.functionId ?: -1
                LogUtil.i("fid:$fid")

                mState = mState.copy(
                    total = mKeyList.size,
                    current = mIndex + 1,
                    keyImage = ResProvide.getKeyImage(fid),
                    keyName = ResProvide.getKeyString(fid),
                    loading = false,
                )
            }
            is Boolean -> {
                // Any Boolean result, true or false, ends in the failure toast.
                tryFail()
            }
            else -> {
                LogUtil.e("test ir error")
                mState = mState.copy(
                    showToast = true,
                    toastId = R.string.ir_no_network,
                    back = false,
                    loading = false
                )
            }
        }
    }

    private suspend fun hasResponseAC(isRight: Boolean) {
        LogUtil.i("click# hasResponseAC$isRight")
        // Remotes not of type 1 need two confirmations. A yes at step 0 moves to step 1 and shows
        // fid 5912; a yes at step 1 reports success. A no resets the step and moves to the next
        // remote, or fails if it was the last.
        if (mACIrDataList[mIndex].type.toInt() != 1) {
            if (isRight) {
                if (mACStatusTestKey.toInt() == 0) {
                    mACStatusTestKey = 1
                    mState = mState.copy(
                        keyImage = ResProvide.getKeyImage(5912),
                        keyName = ResProvide.getKeyString(5912),
                    )
                } else if (mACStatusTestKey.toInt() == 1) {
                    trySuccess(mACIrDataList[mIndex])
                }
            } else {
                mACStatusTestKey = 0
                if (!moveOtherKey(true)) {
                    tryFail()
                }
            }
        } else {
            if (isRight) {
                // Type 1 remotes check the fid 1 key, then the fid 3 key. If the remote has no fid
                // 3 key, mACNotStatusTestKey becomes null and the next yes reports success.
                if (mACNotStatusTestKey?.fid == 1) {
                    mACNotStatusTestKey = mACIrDataList[mIndex].keys.firstOrNull {
                        it.fid == 3
                    }

                    mState = mState.copy(
                        keyImage = ResProvide.getKeyImage(3),
                        keyName = ResProvide.getKeyString(3),
                        rid = mACIrDataList[mIndex].rid.toString()
                    )
                } else {
                    trySuccess(mACIrDataList[mIndex])
                }
            } else {
                if (!moveOtherKey(true)) {
                    tryFail()
                }
            }
        }
    }

    /**
     * @return false 表明已经没有可用的
     */
    private suspend fun moveOtherKey(isSingle: Boolean): Boolean {
        // isSingle true steps forward and false steps back; at either bound it returns false with
        // mIndex unchanged. For example, mIndex 1 and mIndexMax 2 step to 2 and show position 3.
        var showPosition = if (isSingle) {
            if (mIndex >= mIndexMax) return false
            mIndex += 1
            mIndex + 1
        } else {
            if (mIndex <= 0) return false
            mIndex -= 1
            mIndex + 1
        }

        val fid: Int
        val rid: String

        if (mDeviceType == 5) {
            // Cannot be null after the bound check unless the list is shorter than mIndexMax
            // implies; the guard returns false instead of throwing.
            val irData = mACIrDataList.getOrNull(mIndex) ?: return false

            LogUtil.i("ir# mACIrDataList[mIndex].type:${irData.type.toInt()}")
            rid = irData.rid.toString()
            //需要检测状态
            if (irData.type.toInt() == 1) {
                mACNotStatusTestKey = irData.keys.firstOrNull {
                    it.fid == 1
                }
                fid = 1
            } else {
                // Each new remote of this kind restarts the two-key check at the first key.
                mACStatusTestKey = 0
                //创建虚拟状态
                mIRStateUtil.kKACInit(irData, "")

                fid = 5907
            }
        } else {
            // Direct indexing is within range because the bound check above kept mIndex between 0
            // and mIndexMax.
            val key = mKeyList[mIndex]
            fid = key.functionId
            rid = key.remoteIds
        }

        // total is left unchanged, because the walk stays in the same list.
        mState = mState.copy(
            keyImage = ResProvide.getKeyImage(fid),
            keyName = ResProvide.getKeyString(fid),
            rid = rid,
            current = showPosition,
        )
        return true
    }

    /** Sends the key under test: the AC remote's power state or fid 1 key, else the current test key. */
    private fun testCurrent() {
        if (mDeviceType == 5) {
            val irData = mACIrDataList.getOrNull(mIndex) ?: return
            if (irData.type.toInt() != 1) {
                // The power state is toggled only at step 0, before acirPattern is sent; at step 1
                // the pattern is sent as it stands.
                if (mACStatusTestKey.toInt() == 0) mIRStateUtil.changePowerState()
                IRUtil.sendIr(irData.fre, mIRStateUtil.acirPattern)
            } else {
                mACNotStatusTestKey?.let { IRUtil.sendIr(irData.fre, it.pulse) }
            }
            return
        }
        // Does nothing when mKeyList is empty or mIndex is outside it.
        mKeyList.getOrNull(mIndex)?.let { IRUtil.sendIr(it.frequency, it.pulseData) }
    }

    /**
     * Reloads the test keys with the given isOpen flag, where initData always passes true.
     * mDeviceType and mBrandId are not updated and no duplicate check is made.
     */
    private suspend fun testSwitch(deviceType: Int, brandId: Int, isOpen: Boolean) {
        mState = mState.copy(
            loading = true
        )
        // As in initData, any result that is not a List leads to the no-network toast.
        val list = IRUtil.getSingleKey(deviceType, brandId, isOpen) as? List<RcTestRemoteKeyV3>
        if (list != null) {
            mKeyList = list
            mIndex = 0
            mIndexMax = mKeyList.size - 1
            val rcTestRemoteKeyV3 = mKeyList.getOrNull(mIndex)
            mState = mState.copy(
                askPowerOn = false,
                showTip = true,
                loading = false,
                keyImage = ResProvide.getKeyImage(rcTestRemoteKeyV3?.functionId ?: -1),
                keyName = ResProvide.getKeyString(rcTestRemoteKeyV3?.functionId ?: -1),
                rid = rcTestRemoteKeyV3?.remoteIds ?: "",
                total = mKeyList.size,
                current = mIndex + 1
            )
        } else {
            mState = mState.copy(
                showToast = true,
                toastId = R.string.ir_no_network,
                back = false,
                loading = false
            )
        }
    }

    /**
     * back is true only for this failure toast; the network-error toasts set it to false.
     */
    private fun tryFail() {
        mState = mState.copy(
            showToast = true,
            toastId = R.string.ir_fail,
            back = true,
            loading = false
        )
    }

    fun trySuccess(irData: IrData) {
        // Only AC remotes of type 2 get the state kept by mIRStateUtil; every other match stores a
        // null devicestate.
        val aCState = if (mDeviceType == 5 && irData.type.toInt() == 2) {
            mIRStateUtil.acState
        } else {
            null
        }

        mState = mState.copy(
            irData = irData,
            devicestate = aCState,
            loading = false
        )
    }

    /**
     * @return 第一次会提示弹出倒计时
     */
    suspend fun getNeedCountdown() : Boolean{
        // The flag defaults to true, so the first call returns true and stores false, and later
        // calls return false. Without mIRInterface it returns true and stores nothing.
        val showCountdown = IRSdkUtil.mIRInterface?.let {
            DataStoreUtil.output(it.application, KEY_COUNTDOWN, true)
        }?: true

        if (showCountdown) {
            IRSdkUtil.mIRInterface?.let {
                DataStoreUtil.input(it.application, KEY_COUNTDOWN, false)
            }
        }
        return showCountdown
    }

    /**
     * saved lets the caller wait for the database insert without also waiting for the IoT card
     * registration that follows.
     */
    private fun saveData(irEntity: IRRemoteEntity, saved: CompletableDeferred<Unit>) {
        LogUtil.i("saveData irEntity : $irEntity")

        // Runs on IO. The database insert comes before card registration in the same coroutine.
        // Both steps are skipped when mIRInterface is null; saved completes between them.
        viewModelScope.launch(Dispatchers.IO) {
            // The insert needs both mIRInterface and a non-null irDao; saved completes whether or
            // not the insert happened.
            IRSdkUtil.mIRInterface?.let { iR ->
                DbUtils.getDb().irDao()?.let {
                    it.insertIR(
                        IREntity(
                            irEntity.deviceId,
                            irEntity.deviceType,
                            irEntity.brandId,
                            irEntity.deviceName,
                            irEntity.irData,
                            irEntity.deviceState
                        )
                    )
                }
            }
            saved.complete(Unit)

            // Registration needs mIRInterface and a card bean for this device type and IR data;
            // otherwise the job ends after the insert.
            IRSdkUtil.mIRInterface?.let { irInterface ->
                val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)

                val irApp = irInterface.application

                val iotCardBean = IRSdkUtil.getIotCardBean(irApp, irEntity.deviceType, irEntity.irData)

                if (iotCardBean != null) {
                    // Falls back to an empty string when no service implementation is found or it
                    // returns no id.
                    val iotCardControlId = spi?.getIotCardControlId(irEntity.deviceId.toString())?:""
                    val packageName = irApp.packageName
                    val name = irEntity.deviceName
                    val desc = ""
                    val icon = iotCardBean.icon
                    // The card type is the device type offset by 100; for example, device type 5
                    // gives 105.
                    val iotType = irEntity.deviceType + 100
                    val countryCode = iotCardBean.pid
                    val enable = true
                    val identity = ""
                    val mPlatformId = irEntity.deviceId
                    val mControlActivityPackageName = irApp.packageName
                    val mControlActivityClassName = iotCardBean.controlPageClassName
                    // Only OS versions below 16.1 get extras, a Bundle holding the device id under
                    // device_id.
                    val mControlActivityExtras = if (PhoneUtils.getOsVersion() >= 16.1) {
                        null
                    } else {
                        Bundle().apply {
                            putLong("device_id", irEntity.deviceId)
                        }
                    }

                    // Switch types 2 and 3 map to the power and shutter switches; any other value
                    // maps to NULL_SWITCH.
                    val mSwitchType = when(iotCardBean.switchType) {
                        2 -> IrSwitchType.POWER_SWITCH
                        3 -> IrSwitchType.CAMARA_SHUTTER
                        else -> IrSwitchType.NULL_SWITCH
                    }

                    val primary = irEntity.deviceId.toString()

                    val spaceId = 1

                    val bean = IrSwitchTemplateBean(iotCardControlId, packageName, name, desc, icon, iotType, countryCode,
                        enable, identity, mPlatformId, mControlActivityPackageName, mControlActivityClassName,
                        mControlActivityExtras, mSwitchType, primary, spaceId
                    )

                    // Skipped when ServiceLoaderExt found no IDeviceManagerIotCardSpi
                    // implementation.
                    spi?.registerIotCard(bean)
                }
            }
        }

    }

    internal class Position(val deviceType : Int, val brandId : Int)
}
