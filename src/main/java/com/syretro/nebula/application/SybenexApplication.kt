/*
 * Starts up the app process. Density adaptation runs in every process, but dependency injection,
 * the routing init, the common base and each module found through the service loader are set up
 * only in the main process. The list of discovered modules is kept in a field and reused later, to
 * pass on configuration changes and to call destroy on each module when the app terminates. Every
 * stage catches and logs its own exceptions, so one failing stage or module does not stop the ones
 * after it.
 */
package com.syretro.nebula.application

import android.app.Application
import android.content.res.Configuration
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.transition.`Transition$1`
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.GlobalLogUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.transsion.widgetslib.util.OSScreenDensityAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.logger.EmptyLogger
import org.koin.core.logger.Level

open class SybenexApplication: Application() {
    private val TAG = "SybenexApplication"

    /**
     * Stays null outside the main process or when module loading throws, and then the forwarding
     * in onConfigurationChanged and onTerminate does nothing.
     */
    private var mApplicationList: List<IApplicationSpi>? = null


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Density is set again here as well as in onCreate, before any module is told of the
        // change.
        OSScreenDensityAdapter.setCustomDensity(applicationContext)

        val moduleTag = TAG
        // A module that throws is logged and passed over, so the other modules still receive the
        // new configuration.
        mApplicationList?.forEach {
            try {
                it.onConfigurationChanged(this@SybenexApplication, newConfig)
            } catch (e: Exception) {
                LogUtil.e("$moduleTag, module onConfigurationChanged error: $it, exception: $e")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        OSScreenDensityAdapter.setCustomDensity(this@SybenexApplication)

        System.setProperty("kotlinx.coroutines.debug", "off")
        val pkgName = applicationContext.packageName
        Log.i(TAG, "sybenex versionName:${PackageUtil.getVersion(applicationContext, pkgName)} GlobalLogUtil open:${GlobalLogUtil.mLogOpen}")

        // only the main process runs the full initialization
        val mainProcessName = "com.syretro.nebula"
        val pid = Process.myPid()
        // The name returned for the current pid must equal the main process name; a null, empty or
        // different name skips all setup below.
        val processName: String? = AppUtils.getAppName(this, pid)
        if (!TextUtils.isEmpty(processName) && processName == mainProcessName) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

            val isDebug = false
            startKoin {
                // The level is passed to an EmptyLogger, so Koin startup writes no log output at
                // either level.
                val koinLogLevel = if (isDebug) Level.NONE else Level.INFO
                this.logger(EmptyLogger().apply { level = koinLogLevel })
                this.androidContext(this@SybenexApplication)
            }

            val moduleTag = TAG
            LogUtil.d("$moduleTag, init arouter early")
            try {
                // 初始化路由
                LogUtil.d("$moduleTag, ARouter initializing...")
                // If this throws, the error is logged and startup goes on without it.
                `Transition$1`.init(this@SybenexApplication)
                LogUtil.d("$moduleTag, ARouter initialized successfully")
            } catch (e: Exception) {
                LogUtil.e("$moduleTag, ARouter init error: $e")
                e.printStackTrace()
                LogUtil.w("$moduleTag, Using fallback navigation due to ARouter failure")
            }
                try {
                    // The common base is built and initialized directly, before any discovered
                    // module is initialized.
                    val commonApplication = CommonApplication()
                    commonApplication.init(this@SybenexApplication, false)
                } catch (e: Exception) {
                    LogUtil.e("$moduleTag, CommonApplication init error: $e")
                }
            try {
                this.mApplicationList = ServiceLoaderExt.loadAll(IApplicationSpi::class.java)
                mApplicationList?.forEach {
                    // Loaded instances of CommonApplication are skipped, so they are not
                    // initialized a second time.
                    if (it is CommonApplication) {
                        // already created
                        return@forEach
                    }

                    try {
                        it.init(this@SybenexApplication, false)
                        LogUtil.d("$moduleTag, init module application success: $it")
                    } catch (e: Exception) {
                        LogUtil.e("$moduleTag, init module application error: $it, exception: $e")
                        return@forEach
                    }
                }

            } catch (e: Exception) {
                LogUtil.e("$moduleTag, load application modules error: $e")
            }

            // Reached after every stage has been tried, whether or not loading or initializing the
            // modules threw.
            CommonApplication.completeInit()
        }

    }

    override fun onTerminate() {
        super.onTerminate()

        val moduleTag = TAG
        // Each destroy call has its own try, so one failure does not skip the modules after it.
        mApplicationList?.forEach {
            try {
                it.destroy()
            } catch (e: Exception) {
                LogUtil.e("$moduleTag, module destroy error: $it, exception: $e")
            }
        }
    }
}
