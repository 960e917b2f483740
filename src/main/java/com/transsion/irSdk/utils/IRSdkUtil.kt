/*
 * Turns stored infrared remote data into card display data and sends infrared codes when a card is
 * tapped. getIotCardBean parses the IrData JSON, looks for the key with fid 1, and picks a group
 * count and an icon by device type. onConfigurationChanged runs on the IO dispatcher to update the
 * country and replace the dynamic shortcuts with a single one that opens IRActivity. operateIr
 * reads the entity through mIRInterface, so that interface must be set first. Air conditioners
 * with data type 2 toggle power through IRStateUtil and save the new state; other devices send one
 * fixed key's pulse.
 */
package com.transsion.irSdk.utils

import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import com.google.gson.Gson
import com.kookong.app.data.IrData
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.db.DbUtils
import com.transsion.irSdk.bean.IRRemoteEntity
import com.transsion.irSdk.bean.IotCardBean
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.view.IRActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IRSdkUtil {

    private val TAG = IRSdkUtil.javaClass.simpleName

    /**
     * true : 需要创建快捷方式
     */
    var mNeedShortCut = true

    /**
     * Shared Gson instance that both getIotCardBean and operateIr use to parse IrData JSON.
     */
    val mGson = Gson()
    fun getIotCardBean(application: Application, deviceType: Int, irData: String): IotCardBean? {
        var iRData : IrData? = null
        try {
            // If parsing throws, no card is returned; if Gson returns null instead, a card is
            // still built with the default grouping.
            iRData = mGson.fromJson(irData, IrData::class.java)
        } catch (e: Exception) {
            return null;
        }
        var irKey: IrData.IrKey? = null
        // The group count defaults to 1 and is only raised by the device-type checks below.
        var needGroup = 1
        var controlKeyId = 1
        if (iRData != null) {
            val keys = iRData.keys
            if (keys != null) {
                // The first key whose fid equals controlKeyId (1) is kept; later duplicates are
                // ignored.
                for (key in keys) {
                    if (key.fid == controlKeyId) {
                        irKey = key
                        break
                    }
                }
            }
        }
        // For example, type 9 gives 3 even when a fid-1 key exists, type 5 gives 2 without one,
        // any other type with a fid-1 key gives 2, and all remaining cases stay at 1.
        if (deviceType == 9) {
            needGroup = 3
        } else if (deviceType == 5 || irKey != null) {
            needGroup = 2
        }
        val imgId = ResProvide.mControlImageMap.get(deviceType)
        // A device type missing from the map falls back to -1 as the resource id passed to
        // createWithResource.
        val resId = imgId ?: -1
        val icon = Icon.createWithResource(application, resId)
        return IotCardBean(icon, needGroup)
    }

    /**
     * When this is null, operateIr logs and returns without sending anything.
     */
    @JvmField var mIRInterface: IRInterface? = null
    suspend fun onConfigurationChanged(
        application: Application,
        newConfig: Configuration
    ) {
        withContext(Dispatchers.IO) {
            IRUtil.updateCountry(application, newConfig)
            // Pinned-shortcut APIs need Android O or later, and the shortcut is refreshed only
            // when the device supports IR, pinning is supported and ToolUtil.hasShortcut returns
            // true.
            if (IRUtil.isSysSupportIr(application) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val shortcutManager =
                    application.getSystemService(ShortcutManager::class.java)
                if (shortcutManager != null &&
                    shortcutManager.isRequestPinShortcutSupported &&
                    ToolUtil.hasShortcut(application)
                ) {
                    val shortcutIntent = Intent(application, IRActivity::class.java)
                    shortcutIntent.action = Intent.ACTION_VIEW
                    shortcutIntent.putExtra("wl_source", "shortcut")
                    // The fixed id and setDynamicShortcuts replace the list with one entry whose
                    // label is resolved under the new configuration.
                    val shortcutInfo = ShortcutInfo.Builder(application, "ir_remote_shortcut")
                        .setShortLabel(application.getString(R.string.ir_remote))
                        .setIcon(Icon.createWithResource(application, R.drawable.ir_ic_main_shortcut))
                        .setIntent(shortcutIntent).build()
                    shortcutManager.setDynamicShortcuts(
                        listOf(shortcutInfo)
                    )
                }
            }
        }

    }

    /**
     * Receives the card id after an air-conditioner state change has been saved, so the view can
     * refresh.
     */
    var mUpdateViewListener : ((Long) -> Unit) ?= null

    suspend fun operateIr(cardId: Long) {
        // The entity is null when the interface is unset or returns nothing for this card.
        var irEntity: IRRemoteEntity ?= (mIRInterface?.getIREntity(cardId))
        if (irEntity == null) {
            LogUtil.i("operateIr irEntity is null , return")
            return
        }

        // There is no catch here, so a parse exception reaches the caller.
        val irData = mGson.fromJson(irEntity.irData, IrData::class.java)

        if (irEntity?.deviceType == 5 && irData.type == 2) {
            val stateUtil = IRStateUtil()
            // A null stored state is passed as an empty string.
            stateUtil.kKACInit(irData, irEntity?.deviceState ?: "")
            stateUtil.changePowerState()
            val powerIR = stateUtil.getACIRPattern()
            IRUtil.sendIr(irData.fre, powerIR)
            if (mIRInterface != null) {
                // The toggled state is saved under the entity's deviceId.
                DbUtils.getDb().irDao()?.updateIRState(irEntity.deviceId, stateUtil.acState)
            }
            stateUtil.mKKACManagerV2.onPause()
            LogUtil.i("operateIr mUpdateViewListener:" + mUpdateViewListener)
            mUpdateViewListener?.invoke(cardId)
        } else {
            // Type 9 looks up the key with fid 9637 and every other type uses fid 1; if no key
            // matches, the pulse is null and nothing is sent.
            val keyControlId =if (irEntity.deviceType == 9) {
                9637
            } else {
                1
            }
            val pulse = irData.keys.find { it.fid == keyControlId }?.pulse
            LogUtil.i("operateIr pulse : $pulse ")
            pulse?.let { IRUtil.sendIr(irData.fre, it) }
        }
        // The quick-control event is reported in both branches, even when no pulse was sent.
        IRAthenaUtil.pointQuickControl(
            irEntity.deviceType,
            irEntity.deviceId.toString(),
            "iotcard"
        )

    }
}
