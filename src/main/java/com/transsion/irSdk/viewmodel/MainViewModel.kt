/*
 * The view model turns intents queued on an unbounded channel into IR actions and keeps a
 * Compose-observable device list in mState. A collector started in init routes each intent. Click
 * sends an IR signal for the matching device. Delete removes checked rows from app search, the
 * database and the IoT cards, then calls initData, which rebuilds the list from the database. Each
 * handler launches its own IO coroutine instead of running inside the collector. When
 * IRSdkUtil.mIRInterface is null, the list is set to empty and database writes are skipped.
 */
package com.transsion.irSdk.viewmodel

import android.os.Build
import android.text.TextUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kookong.app.data.IrData
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.db.DbUtils
import com.transsion.irSdk.bean.IRRemoteEntity
import com.transsion.irSdk.bean.PersonDeviceBean
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.utils.AppSearchManager
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.IRStateUtil
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.ToolUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import mifi.logging.OfflineDataSource

class MainViewModel : ViewModel() {
    private val TAG = "MainViewModel"
    /**
     * With UNLIMITED capacity, senders never suspend; intents wait in order until the collector
     * below takes them.
     */
    val mChannel = Channel<MainIntent>(kotlinx.coroutines.channels.Channel.UNLIMITED)

    /**
     * Only this class assigns mState, and every update replaces the whole MainState, so Compose
     * readers see each new list as a state change.
     */
    var mState by mutableStateOf(MainState(null))
        private set
    private val mGson: Gson by lazy { Gson() }

    val mCheckList = SnapshotStateList<Boolean>()

    init {
        // Dispatch every action sent through the channel
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow().collect { action ->
                when (action) {
                    is MainIntent.Click -> click(action.deviceId)
                    is MainIntent.Delete -> delete(action.checkList)
                    is MainIntent.InitData -> initData()
                }
            }
        }
    }

    private fun click(deviceId: Long) {
        LogUtil.i("$TAG# click deviceId:$deviceId")
        viewModelScope.launch(Dispatchers.IO) {
            ToolUtil.vibrator()
            // The lookup reads the current mState. If no device has this id, the coroutine ends
            // after the vibration without sending anything.
            val personDeviceBean = mState.deviceList?.firstOrNull {
                it.deviceId == deviceId
            } ?: return@launch
            val irData = personDeviceBean.irData
            LogUtil.i("$TAG# click device:${personDeviceBean} type:${irData?.type}")
            // Device type 5 with IR data type 2 goes through IRStateUtil, which builds the pattern
            // from the stored state after toggling power. Every other device replays its stored
            // pulse.
            if (personDeviceBean.deviceType == 5 && irData?.type == 2) {
                val irStateUtil = IRStateUtil()
                // A null stored state is passed as an empty string.
                irStateUtil.kKACInit(irData, personDeviceBean.deviceState ?: "")
                irStateUtil.changePowerState()
                val fre: Int = irData.fre!!
                IRUtil.sendIr(fre, irStateUtil.acirPattern)
                val acState = irStateUtil.acState
                // The new state is written to the in-memory bean and, when the interface exists,
                // to the database, so the next initData reloads the toggled state.
                personDeviceBean.deviceState = acState
                if (IRSdkUtil.mIRInterface != null) {
                    DbUtils.getDb().irDao()?.updateIRState(deviceId, acState)
                }
                irStateUtil.mKKACManagerV2.onPause()
            } else {
                // A device without a pulse sends nothing.
                personDeviceBean.pulse?.let {
                    IRUtil.sendIr(personDeviceBean.frequency, it)
                }
            }
        }
    }

    private fun delete(checkList: MutableList<Boolean>) {
        // Each coroutine keeps its own list; it gathers the entities of every checked row for
        // one unregister call.
        viewModelScope.launch(Dispatchers.IO) {
            val irRemoteEntitys = mutableListOf<IRRemoteEntity>()
            // Each checkList index is matched to the same position in mState.deviceList, so both
            // must be in the same order. An index past the end of the list is skipped.
            checkList.forEachIndexed { index, b ->
                if (b) {
                    val personDeviceBean = mState.deviceList?.getOrNull(index) ?: return@forEachIndexed
                    val deviceId = personDeviceBean.deviceId
                    // AppSearch removal runs only on Android 12 (S) and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AppSearchManager.removeAppSearch(deviceId.toString())
                    }
                    val irEntity = IRSdkUtil.mIRInterface?.getIREntity(deviceId)
                    if (irEntity != null) {
                        irRemoteEntitys.add(irEntity)
                    }
                    if (IRSdkUtil.mIRInterface != null) {
                        DbUtils.getDb().irDao()?.delete(deviceId)
                    }
                }
            }
            // This is a single call with every gathered entity. It still runs when no entity was
            // found.
            IRSdkUtil.mIRInterface?.unRegisterDevice2IotCards(irRemoteEntitys)
            // initData starts its own coroutine, which reads the database after the deletions
            // above.
            initData()
        }
    }

    private fun initData() {
        viewModelScope.launch(Dispatchers.IO) {
            if (IRSdkUtil.mIRInterface == null) {
                mState = MainState(emptyList())
                return@launch
            }
            try {
                // Each database row is converted with OfflineDataSource.toIRRemoteEntity before
                // mapping.
                val irList = DbUtils.getDb().irDao()?.getIRList()?.map { OfflineDataSource.toIRRemoteEntity(it) }
                if (irList == null) {
                    mState = MainState(emptyList())
                    return@launch
                }
                val newMList = irList.map { irRemoteEntity ->
                    LogUtil.i("$TAG# saveData getIRList : $irRemoteEntity")
                    // If this parse throws, the catch below logs the error and leaves the previous
                    // mState in place.
                    val irData = mGson.fromJson(irRemoteEntity.irData, IrData::class.java)
                    // The key with fid 1 supplies the pulse and the quick icon for devices other
                    // than type 9.
                    val key = irData.keys.firstOrNull { key ->
                        key.fid == 1
                    }
                    val deviceId = irRemoteEntity.deviceId
                    PersonDeviceBean(
                        deviceId = deviceId,
                        imageId = ResProvide.mDeviceImageMap[irRemoteEntity.deviceType] ?: -1,
                        rightImageId = when (irRemoteEntity.deviceType) {
                            9 -> R.drawable.ir_ic_photo_quick
                            5 -> R.drawable.ir_ic_power_quick
                            else -> if (key != null) R.drawable.ir_ic_power_quick else null
                        },
                        name = irRemoteEntity.deviceName,
                        deviceType = irRemoteEntity.deviceType,
                        deviceState = if (TextUtils.isEmpty(irRemoteEntity.deviceState)) null else irRemoteEntity.deviceState,
                        frequency = irData.fre,
                        pulse = if (irRemoteEntity.deviceType == 9) irData.keys.firstOrNull { key ->
                            key.fid == 9637
                        }?.pulse else key?.pulse,
                        irData = if (irData.type == 2) irData else null,
                    )
                }
                mState = MainState(newMList)
            } catch (e: Exception) {
                LogUtil.e("initData error:$e")
            }
        }
    }
}
