package com.syretro.nebula.devices.ir.spi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.auto.service.AutoService
import com.hzy.tvmao.KookongSDK
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.ir.IIrDeviceInfoSpi
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchTemplateBean
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchType
import com.transsion.irSdk.utils.GlobalLogUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.view.IRActivity

/**
 * What the IR module offers the rest of the app: the home tab's IR entrance (title, count of added
 * remotes, opening "My remotes") and the IoT cards of the added remotes with their one-tap switch.
 */
@AutoService(IIrDeviceInfoSpi::class)
class IrDeviceInfoSpiImpl : IIrDeviceInfoSpi {

    override fun getIrEntranceTitle(context: Context): String = context.getString(R.string.ir_remote)

    /** The product id the remotes' cards carry (IotCardBean's: none for IR remotes). */
    override fun getIrPid(): String = ""

    /** The number of added remotes. */
    override fun getIrSize(): Int? = DbUtils.getDb().irDao()?.getIRList()?.size

    override fun isSysHasIrCapability(context: Context): Boolean = IRUtil.isSysSupportIr(context)

    override fun openLog(open: Boolean) {
        GlobalLogUtil.mOpenLog = open
        KookongSDK.setDebugMode(open)
    }

    override suspend fun isKookongSDKInitSuccess(): Boolean {
        IRUtil.init()
        return IRUtil.mKookongSDKInitSuccess
    }

    /** One card per added remote that has a card switch (see IRSdkUtil.getIotCardBean). */
    override suspend fun getIotCardTemplateBeanList(): MutableList<IrSwitchTemplateBean> {
        val app = CommonApplication.getApplication()
        val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
        val list = mutableListOf<IrSwitchTemplateBean>()
        DbUtils.getDb().irDao()?.getIRList()?.forEach { entity ->
            val card = IRSdkUtil.getIotCardBean(app, entity.deviceType, entity.irData) ?: return@forEach
            list.add(
                IrSwitchTemplateBean(
                    spi?.getIotCardControlId(entity.deviceId.toString()) ?: "", app.packageName, entity.deviceName, "",
                    card.icon, entity.deviceType + 100, card.pid, true, "", entity.deviceId, app.packageName,
                    card.controlPageClassName, Bundle().apply { putLong("device_id", entity.deviceId) },
                    when (card.switchType) {
                        2 -> IrSwitchType.POWER_SWITCH
                        3 -> IrSwitchType.CAMARA_SHUTTER
                        else -> IrSwitchType.NULL_SWITCH
                    },
                    entity.deviceId.toString(), 1
                )
            )
        }
        return list
    }

    override fun goIrMainPage(context: Context) {
        context.startActivity(Intent(context, IRActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override suspend fun operateIr(deviceId: Long) {
        IRSdkUtil.operateIr(deviceId)
    }

    override fun getControlPageClassName(): String = IRActivity::class.java.name
}
