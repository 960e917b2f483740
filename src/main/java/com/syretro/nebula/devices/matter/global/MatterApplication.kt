/*
 * Registers the Matter module as an IApplicationSpi service. On start-up it fetches and activates
 * Firebase Remote Config on an IO coroutine, then logs the value stored under
 * MatterFileBaseConfig.FILE_KEY. onCreate calls init itself with isTestEnv false. init reads
 * neither parameter and relies on CommonApplication.mScope and CommonApplication.application, so
 * both must be ready before it runs. Configuration changes are ignored, and destroy only logs.
 */
package com.syretro.nebula.devices.matter.global

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.syretro.nebula.compose_base.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.LogUtil as MatterLogUtil
import com.syretro.nebula.devices.matter.utils.MatterFileBaseConfig
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AutoService generates the ServiceLoader registration that lets this class be discovered as an
 * IApplicationSpi implementation.
 */
@AutoService(IApplicationSpi::class)
class MatterApplication : Application(), IApplicationSpi {

    override fun onCreate() {
        super.onCreate()
        init(this, false)
    }

    // Refreshes the Firebase remote config in the background when the network is available.
    override fun init(application: Application, isTestEnv: Boolean) {
        // The work runs on Dispatchers.IO so the network check stays off the main thread, and its
        // lifetime follows CommonApplication.mScope.
        CommonApplication.mScope.launch(Dispatchers.IO) {
            try {
                // When the check reports offline, the whole fetch is skipped and nothing is
                // logged.
                val isNetOnLine = WifiUtils.checkNetOnLine(CommonApplication.application)
                if (isNetOnLine) {
                    MatterLogUtil.d("MatterFileBaseConfig start getMatterFireBaseConfig ")
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    // A one-second minimum fetch interval means almost every start asks the server
                    // again instead of reusing a recent fetch.
                    val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(1)
                        .build()

                    mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                    mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
                        // The complete listener fires on both success and failure, so after a
                        // failed fetch this logs whatever value is currently active.
                        val resultVar = mFirebaseRemoteConfig.getString(MatterFileBaseConfig.FILE_KEY)
                        MatterLogUtil.d(
                            "MatterFileBaseConfig mFirebaseRemoteConfig onCompleteListener resultVar: $resultVar"
                        )
                    }.addOnFailureListener {
                    }
                }
            } catch (e: Exception) {
                // Only exceptions thrown synchronously in this block land here, such as from the
                // network check; a failed fetch task is reported through the listeners instead.
                MatterLogUtil.e("MatterFileBaseConfig firebase Exception error : $e")
            }
        }
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    }

    override fun destroy() {
        LogUtil.d("destroy")
    }
}
