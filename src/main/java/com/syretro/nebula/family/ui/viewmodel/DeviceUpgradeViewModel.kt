/*
 * Holds the data-binding state for a device upgrade screen and runs its upgrade work in
 * viewModelScope. The version lookup, router upgrade, router state and upgrade result calls are
 * sent on the IO dispatcher to an IDeviceUpgradeSpi found by service loading. The version lookup
 * copies the returned icon, description and new-version flag into observable fields. The OTA path
 * downloads a firmware file, making up to three attempts, then passes it to an ITwsDeviceSpi
 * implementation. Both stages report into one progress scale through callbacks posted on the main
 * thread. Starting an OTA cancels the job stored in upgradeJob, and cancelOtaUpgrade cancels it
 * too.
 */
package com.syretro.nebula.family.ui.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.R
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.download.DownloadManager
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceUpgradeSpi
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The fields are public so that layouts and screens can bind to them directly.
 */
class DeviceUpgradeViewModel : ViewModel() {
    val TAG = "DeviceUpgradeViewModel"
    val hasNewOta = ObservableField(false)
    val mIcon = ObservableField<String>()
    val mUpGradeDes = ObservableField<String>()
    val upgradeState = ObservableField(true)
    var mCurrentVersion: String? = null
    var mUpgradeVersionBean: RouterVersionBean? = null

    val mTwsUpgradeResult = MutableLiveData(false)
    val mItemNameEnable = MutableLiveData(false)

    /**
     * Loaded once when the ViewModel is built; if no implementation is found, the four forwarding
     * methods below do nothing and their callbacks never run.
     */
    val mDeviceManagerSpi: IDeviceUpgradeSpi? = ServiceLoaderExt.loadFirstClass(IDeviceUpgradeSpi::class.java)

    fun getDeviceVersionFromRemote(
        mPid: String?,
        mPsn: String?,
        curVer: String?,
        type: Int?,
        result: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            mDeviceManagerSpi?.getDeviceVersionFromRemote(
                mPid,
                mPsn,
                curVer,
                type
            ) {
                // A null bean leaves every field unchanged and skips result, so the caller is not
                // notified.
                it?.run {
                    mUpgradeVersionBean = this
                    mIcon.set(mUpgradeVersionBean?.icon)
                    mUpGradeDes.set(it.des)
                    // Only the exact value 1 counts as a new version; 0, 2 or null all set the
                    // flag to false.
                    this@DeviceUpgradeViewModel.hasNewOta.set(mUpgradeVersionBean?.hasNewOta == 1)
                    result.invoke()
                }
            }
        }
    }

    fun upgradeDevice(
        mPid: String?,
        mPsn: String?,
        type: Int?,
        successCallback: ((upgradeBean: UpgradeBean?) -> Unit),
        failCallback: ((consumed: Int) -> Unit),
    ) {
        // The success and fail callbacks are passed through unchanged and run on whatever thread
        // the SPI uses to call back.
        viewModelScope.launch(Dispatchers.IO) {
            mDeviceManagerSpi?.upgradeRouter(
                mPid,
                mPsn,
                type,
                { successCallback.invoke(it) },
                { failCallback.invoke(it) }
            )
        }
    }

    fun getRouterState(mPid: String?, mPsn: String?, result: (isConnect: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            mDeviceManagerSpi?.getRouterState(mPid, mPsn) {
                result.invoke(it)
            }
        }
    }

    fun getUpgradeResult(
        mPid: String?,
        mPsn: String?,
        result: (isConnect: Boolean, upgradeRes: Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            mDeviceManagerSpi?.getUpgradeResult(mPid, mPsn) { isConnect, upgradeRes ->
                result.invoke(isConnect, upgradeRes)
            }
        }
    }

    fun startOtaUpgrade(
        context: Context,
        macAddress: String,
        otaUrl: String?,
        downloadFile: File,
        pid: String?,
        curVersion: String?,
        latestVer: String?,
        callback: ((Int) -> Unit),
        resultCallback: (success: Boolean) -> Unit,
        toast: (Int) -> Unit
    ) {
        // Asks any earlier OTA job to stop before its reference is replaced, so cancelOtaUpgrade
        // always targets the newest run.
        upgradeJob?.cancel()
        upgradeJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null or blank URL fails at once on the main thread, without touching
                // downloadFile.
                if (otaUrl.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        resultCallback.invoke(false)
                    }
                    return@launch
                }

                // Step 1: Download the firmware
                // download failed, retry, up to 3 times
                var downloadRetry = 3
                var downloadSuccess = false
                // Each failed attempt shows a retry toast, deletes the partial file, waits one
                // second and uses up one attempt. After three failures the loop ends with
                // downloadSuccess still false, having shown three toasts.
                while (downloadRetry > 0 && isActive) {
                    try {
                        coroutineContext.ensureActive()
                        downloadSuccess = DownloadManager.downloadFile(otaUrl, downloadFile) { progress ->
                            if (isActive) {
                                LogUtil.d(TAG + " download in progress: " + progress)
                                // The inner isActive belongs to this new coroutine, a child of
                                // viewModelScope rather than of the upgrade job. With a 0–100
                                // progress, the download fills 0–10, so 55 is shown as 5.
                                viewModelScope.launch(Dispatchers.Main) {
                                    if (isActive) {
                                        // Download progress fills the first part of the progress bar
                                        callback(progress / 10)
                                    }
                                }
                            }
                        }
                        if (downloadSuccess) {
                            break
                        }
                        LogUtil.e(TAG + " download false")
                        if (isActive) {
                            withContext(Dispatchers.Main) {
                                toast(R.string.module_family_retrying)
                            }
                            downloadFile.delete()
                            delay(1000)
                        }
                        downloadRetry--
                    } catch (e: CancellationException) {
                        LogUtil.d("$TAG Download cancelled during retry")
                        downloadFile.delete()
                        throw e
                    }
                }

                // The loop can also end because the job was cancelled; this throws in that case,
                // so a cancellation is not reported as a network failure.
                coroutineContext.ensureActive()
                // Failing after every attempt reports false and shows the no-network toast.
                if (!downloadSuccess) {
                    if (isActive) {
                        withContext(Dispatchers.Main) {
                            resultCallback.invoke(false)
                            toast(R.string.module_device_wifi_router_no_network)
                        }
                    }
                    return@launch
                }

                // Step 2: Write the file to the device
                try {
                    // Suspends until the device reports that the write has finished, or at once
                    // with false if no ITwsDeviceSpi is available.
                    val writeSuccess = writeFile2Device(
                        context,
                        macAddress,
                        downloadFile,
                        pid,
                        curVersion,
                        latestVer
                    ) { writeProgress ->
                        if (isActive) {
                            viewModelScope.launch(Dispatchers.Main) {
                                if (isActive) {
                                    // Device write progress fills the rest of the progress bar
                                    callback(writeProgress * 9 / 10 + 10)
                                }
                            }
                        }
                    }

                    if (isActive) {
                        withContext(Dispatchers.Main) {
                            if (writeSuccess) {
                                resultCallback.invoke(true)
                                toast(R.string.module_device_upgrade_success)
                            } else {
                                resultCallback.invoke(false)
                                toast(R.string.module_device_upgrade_failed)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    LogUtil.d("$TAG OTA cancelled during device write")
                    throw e
                }
            } catch (e: CancellationException) {
                LogUtil.d("$TAG OTA upgrade cancelled")
                try {
                    if (downloadFile.exists()) {
                        downloadFile.delete()
                    }
                } catch (e: Exception) {
                    LogUtil.e("$TAG Error during cleanup: ${e.message}")
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG Unexpected error: ${e.message}")
                if (isActive) {
                    withContext(Dispatchers.Main) {
                        resultCallback.invoke(false)
                        toast(R.string.module_device_upgrade_failed)
                    }
                }
            }
        }
    }

    /**
     * Bridges the callback-based ITwsDeviceSpi OTA into a suspend call that returns the device's
     * success flag. It runs on the main thread, and the provider is looked up again on each call.
     * When the write finishes, it uploads the version the device should now have: latestVer on
     * success, otherwise curVersion, or an empty string if that is null. For example, a failed
     * write with curVersion "1.0" uploads "1.0" and returns false.
     */
    private suspend fun writeFile2Device(
        context: Context,
        macAddress: String,
        downloadFile: File,
        pid: String?,
        curVersion: String?,
        latestVer: String?,
        callback: ((Int) -> Unit)
    ): Boolean {
        val twsDevice = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    LogUtil.d("$TAG# Device write cancelled")
                }

                if (twsDevice == null) {
                    continuation.resume(false)
                    return@suspendCancellableCoroutine
                }

                twsDevice.startOtaUpgrade(
                    context,
                    macAddress,
                    downloadFile.path,
                    pid,
                    curVersion,
                    latestVer,
                    { progress ->
                        if (continuation.isActive) callback(progress)
                    },
                    { success ->
                        if (continuation.isActive) {
                            // The isActive check above stops a cancelled or already resumed
                            // continuation from being resumed again. If the result upload throws,
                            // the call still completes, returning false.
                            try {
                                val finalVer = if (success) latestVer else curVersion
                                twsDevice.uploadOtaUpgradeResult(
                                    pid,
                                    macAddress,
                                    finalVer ?: ""
                                )
                                continuation.resume(success)
                            } catch (e: Exception) {
                                LogUtil.e("$TAG# writeFile2Device resume error: ${e.message}")
                                continuation.resume(false)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Set only by startOtaUpgrade and cleared by cancelOtaUpgrade; a finished job stays referenced
     * until the next start or cancel.
     */
    var upgradeJob: Job? = null
    var upgrading: Boolean = false

    /**
     * Cancel the current OTA upgrade process
     */
    fun cancelOtaUpgrade() {
        // The cancellation reaches the outer handler in startOtaUpgrade, which deletes the
        // downloaded file without calling resultCallback.
        upgradeJob?.cancel()
        upgradeJob = null
        LogUtil.d("$TAG OTA upgrade cancelled by user")
    }
}
