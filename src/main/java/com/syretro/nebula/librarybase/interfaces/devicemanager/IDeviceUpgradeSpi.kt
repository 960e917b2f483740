package com.syretro.nebula.librarybase.interfaces.devicemanager

import android.content.Context

interface IDeviceUpgradeSpi {
    /**
     * Reports only through result, and isSuccess itself may be null.
     */
    suspend fun getDeviceVersionFromRemote(mPid : String,mPsn : String?,curVer : String?,type: Int?,
                                           result: ((isSuccess : Boolean?) -> Unit))
    /**
     * All three callbacks are nullable; pid and did are required, while curVer and type may be
     * null.
     */
    fun showDeviceUpdateDialog(context: Context, pid: String, did: String, curVer: String?,type: Int?, negativeCallback: ((Boolean?, Any?) -> Unit)?,
                               positiveCallback: ((Boolean?, Any?) -> Unit)?, dismissCallback: ((Boolean?) -> Unit)?)
    fun releaseDeviceUpdateDialog()
    suspend fun upgradeRouter(mPid: String, mPsn: String, type: Int?, successCallback : ((Boolean)-> Unit), failCallback : ((Boolean) -> Unit))

    /**
     * 获取升级状态
     */
    suspend fun getUpgradeResult(mPid: String, mPsn: String, result : ((isSuccess : Boolean, resultBean : Any?) -> Unit))
    suspend fun getRouterState(mPid: String, mPsn: String, result : ((routerStatus : Boolean?) -> Unit))
}
