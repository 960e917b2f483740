/*
 * A Compose view model for one IR-controlled device's detail screen. Intents sent into mChannel
 * are collected in order by a single coroutine and dispatched to loading, renaming or deleting the
 * device. Loading reads the stored entity and parses its IR data JSON to get the rid shown in
 * mState. Renaming and deleting each touch up to three stores in turn: the AppSearch index on
 * Android 12 and later, the IoT card registry found through a service loader, and the local IR
 * database. Each action runs in its own coroutine, so work started by different intents may
 * overlap.
 */
package com.transsion.irSdk.viewmodel

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kookong.app.data.IrData
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchTemplateBean
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchType
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.utils.AppSearchManager
import com.transsion.irSdk.utils.IRSdkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class DetailViewModel : ViewModel() {

    /**
     * UNLIMITED capacity means sending never suspends or fails for lack of room, and consumeAsFlow
     * allows only one collection of this channel.
     */
    val mChannel = Channel<Any>(Channel.UNLIMITED)
    var mState by mutableStateOf(DetailState("", ""))

    init {
        // Collection starts at construction, so intents sent before any screen observes mState are
        // buffered and still handled.
        handleIntent()
    }

    private fun handleIntent() {
        viewModelScope.launch(GlobalValue.mDispatcher) {
            // Intents of any other type reach the else branch and are ignored.
            mChannel.consumeAsFlow().collect { intent ->
                when (intent) {
                    is DetailIntent.InitData -> initData(intent.deviceId)
                    is DetailIntent.UpdateDeviceName -> updateDeviceName(intent.deviceId, intent.deviceName)
                    is DetailIntent.DeleteDevice -> deleteDevice(intent.deviceId)
                    else -> {}
                }
            }
        }
    }

    fun deleteDevice(deviceId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // The AppSearch entry is removed only on Android 12 (S) and later; older versions skip
            // straight to the card and database.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AppSearchManager.removeAppSearch(deviceId.toString())
            }

            // The entity is read before the database delete at the end, because unregistering the
            // card needs its type and IR data.
            var entity = IRSdkUtil.mIRInterface?.getIREntity(deviceId)
            if (entity != null && IRSdkUtil.mIRInterface != null) {
                IRSdkUtil.mIRInterface!!.apply {
                    val iotCardSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                    IRSdkUtil.getIotCardBean(application, entity.deviceType, entity.irData)?.let {
                        // deviceTypeId offsets the stored type by 100, so type 2 becomes 102, and
                        // deviceLastConnectedTime carries the device id.
                        var bean = IrSwitchTemplateBean(
                            controlId = iotCardSpi?.getIotCardControlId(
                                entity.deviceId.toString()
                            ) ?: "",
                            packageName = application.packageName,
                            deviceTypeId = entity.deviceType + 100,
                            pid = it.pid,
                            deviceLastConnectedTime = entity.deviceId,
                            targetPackageName = application.packageName,
                            switchActionType = when (it.switchType) {
                                // switchType 2 maps to a power switch, 3 to a camera shutter, and
                                // any other value to no switch.
                                2 -> IrSwitchType.POWER_SWITCH
                                3 -> IrSwitchType.CAMARA_SHUTTER
                                else -> IrSwitchType.NULL_SWITCH
                            },
                        )
                        iotCardSpi?.unregisterIotCard(bean)
                    }
                }
            }

            if (IRSdkUtil.mIRInterface != null) {
                // The row is deleted whenever the IR interface exists, even if the entity was
                // missing or no card bean was built.
                DbUtils.getDb().irDao()?.delete(deviceId)
            }
        }
    }

    private fun initData(deviceId: Long) {
       viewModelScope.launch(GlobalValue.mDispatcher) {
           IRSdkUtil.mIRInterface?.apply {
               getIREntity(deviceId)?.let {
                   // If the JSON yields no rid, rid is null and toString stores the text "null" in
                   // the state.
                   var rid = Gson().fromJson(it.irData, IrData::class.java)?.rid
                   // copy keeps any other fields of the current state.
                   mState = mState.copy(deviceName = it.deviceName, rid = rid.toString())
               }
           }
       }
    }

    private fun updateDeviceName(deviceId: Long, deviceName: String) {
        viewModelScope.launch(Dispatchers.IO) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                var beans = AppSearchManager.queryAppSearch(deviceId.toString())
                // Only the first matching AppSearch record is renamed.
                if (beans.isNotEmpty()) {
                    beans[0].apply {
                        irName = deviceName
                        AppSearchManager.updateAppSearch(this)
                    }
                }
            }

            if (IRSdkUtil.mIRInterface != null) {
                // The rename is written before the entity is re-read below, and the card title is
                // taken from entity.deviceName.
                DbUtils.getDb().irDao()?.updateIRName(deviceId, deviceName)
            }

            var entity = IRSdkUtil.mIRInterface?.getIREntity(deviceId)
            if (entity != null && IRSdkUtil.mIRInterface != null) {
                IRSdkUtil.mIRInterface!!.apply {
                    val iotCardSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                    IRSdkUtil.getIotCardBean(application, entity.deviceType, entity.irData)?.let {
                        var bean = IrSwitchTemplateBean(
                            controlId = iotCardSpi?.getIotCardControlId(
                                entity.deviceId.toString()
                            ) ?: "",
                            packageName = application.packageName,
                            title = entity.deviceName,
                            subTitle = "",
                            mCustomIcon = it.icon,
                            deviceTypeId = entity.deviceType + 100,
                            pid = it.pid,
                            deviceConnectedStatus = true,
                            "",
                            deviceLastConnectedTime = entity.deviceId,
                            targetPackageName = application.packageName,
                            targetClassName = it.controlPageClassName,
                            clickCardBundle = if (PhoneUtils.getOsVersion() >= 16.1) {
                                null
                            } else {
                                Bundle().apply {
                                    putLong("device_id", entity.deviceId)
                                }
                            },
                            switchActionType = when (it.switchType) {
                                2 -> IrSwitchType.POWER_SWITCH
                                3 -> IrSwitchType.CAMARA_SHUTTER
                                else -> IrSwitchType.NULL_SWITCH
                            },
                            deviceSingleId = entity.deviceId.toString(),
                            deviceShowLevel = 1,
                        )
                        iotCardSpi?.updateIotCard(bean)
                    }
                }
            }
            // The screen state takes the new name after the stores are updated, even when no
            // entity was found, and keeps the current rid.
            mState = mState.copy(deviceName = deviceName, rid = mState.rid)
        }
    }
}
