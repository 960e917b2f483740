/*
 * Registered through AutoService as an IApplicationSpi provider, it acts as the app-level entry
 * for setup and teardown and as a ViewModelStoreOwner with one store. init() saves the Application
 * in the companion at once, then starts one background job on the shared scope. That job sets up
 * the database, analytics, the hub SDK, logging, Retrofit and Firebase. destroy() cancels that
 * same scope. The isInit flag is separate from this work and changes only through completeInit().
 */
package com.syretro.nebula.librarybase.app

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.utils.GlobalLogUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.transsion.core.log.LogUtils
import com.transsion.hubsdk.common.init.TranHubSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AutoService(IApplicationSpi::class)
class CommonApplication : IApplicationSpi,
    ViewModelStoreOwner{

    /**
     * One store, created with the object, returned on every viewModelStore read.
     */
    private val mAppViewModelStoreOwner = ViewModelStore()

    override fun destroy() {
        LogUtil.i("CommonApplication destroy ")
        // mScope lives in the companion, so this cancels background work for every instance;
        // anything launched on it afterwards is cancelled at once.
        mScope.cancel(null)
    }

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStoreOwner

    override fun init(application: Application, isTestEnv: Boolean) {
        LogUtil.i("CommonApplication init ")
        // Saved before the launch so getApplication() works as soon as init returns, while setup
        // is still running.
        initApplication(application)

        // The steps run one after another on IO; if one throws, the later ones never run.
        mScope.launch (Dispatchers.IO){
            DbUtils.initDb(application)
            AthenaUtil.init(application)
            TranHubSdkManager.getInstance().init(application)
            GlobalLogUtil.iniLog(isTestEnv)
            LogUtils.sLogSwitch = isTestEnv
            LogUtils.sLogHeadSwitch = true
            // Only the first IRetrofitClientSpi provider found is used; with none, the ?. call
            // skips Retrofit setup.
            ServiceLoaderExt.loadFirstClass<IRetrofitClientSpi>(IRetrofitClientSpi::class.java)?.initRetrofit(isTestEnv)
            FireBaseBuryPointUtil.init(application)
        }
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    }

    companion object {

        private lateinit var mApplication: Application

        /** The same as getApplication(), for the callers that read it as a property. */
        val application: Application
            @JvmName("application") get() = getApplication()
        /**
         * Shared across instances because it sits in the companion.
         */
        val mScope = CoroutineScope(Dispatchers.IO)
        /**
         * init() never sets this; it stays false until completeInit() is called.
         */
        var isInit: Boolean = false
            private set

        /**
         * Throws NullPointerException until initApplication has been called at least once.
         */
        fun getApplication(): Application = if (this::mApplication.isInitialized) mApplication else throw NullPointerException("please transfer initApplication() first")

        fun initApplication(application: Application) {
            this.mApplication = application
        }

        fun completeInit(){
            isInit = true
        }

    }

}
