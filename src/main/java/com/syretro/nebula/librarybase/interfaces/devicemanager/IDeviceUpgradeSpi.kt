/*
 * Declares device upgrade operations: fetching a version from a remote, showing an update dialog,
 * starting an upgrade, and querying upgrade progress and router state. Every suspend member
 * returns Unit and reports only through callbacks, so callers must handle results inside the
 * lambdas.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager

import android.content.Context
import android.content.DialogInterface
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean

interface IDeviceUpgradeSpi {
    /**
     * Reports only through result; the version is null when the check fails.
     */
    suspend fun getDeviceVersionFromRemote(mPid : String?,mPsn : String?,curVer : String?,type: Int?,
                                           result: ((versionBean : RouterVersionBean?) -> Unit))
    /**
     * All three callbacks are nullable, and the negative and positive handlers receive a nullable
     * RouterVersionBean.
     */
    fun showDeviceUpdateDialog(context: Context, pid: String, did: String, curVer: String?,type: Int?, negativeCallback: ((DialogInterface, RouterVersionBean?) -> Unit)?,
                               positiveCallback: ((DialogInterface, RouterVersionBean?) -> Unit)?, dismissCallback: ((Boolean?) -> Unit)?)
    fun releaseDeviceUpdateDialog()
    /**
     * Success passes a nullable UpgradeBean, while failure passes only an Int code.
     */
    suspend fun upgradeRouter(mPid: String?, mPsn: String?, type: Int?, successCallback : ((UpgradeBean?)-> Unit), failCallback : ((code : Int) -> Unit))

    /**
     * 获取升级状态
     */
    suspend fun getUpgradeResult(mPid: String?, mPsn: String?, result : ((isSuccess : Boolean, otaProgress : Int) -> Unit))
    suspend fun getRouterState(mPid: String?, mPsn: String?, result : ((routerStatus : Boolean) -> Unit))
}
