/*
 * Exposes device firmware-upgrade operations through IDeviceUpgradeSpi. Dialog calls go to
 * DeviceFirmwareUpdateUtil, which keeps the current dialog in the shared field
 * mDeviceUpgradeDialog. Network calls switch to Dispatchers.IO and forward to
 * DeviceUpgradeRepository. Results come back through the supplied callbacks, not through return
 * values.
 */
package com.syretro.nebula.devicemanager.data

import android.content.Context
import android.content.DialogInterface
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean
import com.google.auto.service.AutoService
import com.syretro.nebula.devicemanager.data.firmware_update.DeviceFirmwareUpdateUtil
import com.syretro.nebula.devicemanager.data.repository.DeviceUpgradeRepository
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceUpgradeSpi
import com.syretro.nebula.librarybase.utils.LanguageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AutoService generates a service registration entry, so ServiceLoader can create this class by
 * its interface through the implicit no-argument constructor.
 */
@AutoService(IDeviceUpgradeSpi::class)
class DeviceUpgradeSpi : IDeviceUpgradeSpi {
    override fun releaseDeviceUpdateDialog() {
        DeviceFirmwareUpdateUtil.mDeviceUpgradeDialog?.dismiss()
        // Clearing the field after dismiss drops the shared reference to the dialog. A second call
        // does nothing, because the safe call skips a null dialog.
        DeviceFirmwareUpdateUtil.mDeviceUpgradeDialog = null
    }

    override fun showDeviceUpdateDialog(
        context: Context,
        pid: String,
        did: String,
        curVer: String?,
        type: Int?,
        negativeCallback: ((DialogInterface, RouterVersionBean?) -> Unit)?,
        positiveCallback: ((DialogInterface, RouterVersionBean?) -> Unit)?,
        dismissCallback: ((Boolean?) -> Unit)?,
    ) {
        DeviceFirmwareUpdateUtil.deviceFirmwareUpdate(
            context, pid, did, curVer,
            type, negativeCallback, positiveCallback, dismissCallback,
        )
    }

    override suspend fun getDeviceVersionFromRemote(
        mPid: String?,
        mPsn: String?,
        curVer: String?,
        type: Int?,
        result: ((versionBean: RouterVersionBean?) -> Unit)
    ) = withContext(Dispatchers.IO) {
        // The language code is read at call time and passed to the repository with the other
        // parameters.
        DeviceUpgradeRepository.getDeviceVersionFromRemote(
            mPid,
            mPsn,
            curVer,
            type,
            LanguageUtil.getLocalLanguage2Remote(),
            result
        )
    }

    override suspend fun getRouterState(
        mPid: String?,
        mPsn: String?,
        result: ((routerStatus: Boolean) -> Unit),
    ) = withContext(Dispatchers.IO) {
        DeviceUpgradeRepository.getRouterState(mPid, mPsn, result)
    }

    override suspend fun getUpgradeResult(
        mPid: String?,
        mPsn: String?,
        result: ((isSuccess: Boolean, otaProgress: Int) -> Unit),
    ) = withContext(Dispatchers.IO) {
        DeviceUpgradeRepository.getUpgradeResult(mPid, mPsn, result)
    }

    override suspend fun upgradeRouter(
        mPid: String?,
        mPsn: String?,
        type: Int?,
        successCallback: ((UpgradeBean?) -> Unit),
        failCallback: ((code: Int) -> Unit),
    ) = withContext(Dispatchers.IO) {
        DeviceUpgradeRepository.upgradeRouter(mPid, mPsn, type, successCallback, failCallback)
    }
}
