/*
 * Builds the watch's notification app list. On create it binds the layout to an AppListViewModel
 * and starts the notification monitor service if NotificationUtil.notificationDialog returns true.
 * On every resume it loads the watch config for the "mac" extra and scans the installed packages.
 * It keeps only those on a list made of the default SMS app plus a resource array, and pairs each
 * with an enable flag from the config, or false for packages the config lacks, which are appended
 * to it. The list goes to the view model and the config is written back through GlobalBean.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Telephony
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.devices.modulewatch.utils.NotificationUtil
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityAppMesBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.NotifyAppUIBean
import com.syretro.nebula.devices.modulewatch.service.AppNotificationManager
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.AppListViewModel
import com.syretro.nebula.librarybase.db.NotificationAppInfo

/**
 * 通知
 */
class WatchAppMesActivity : BaseControlActivity() {

    /**
     * Assigned in onCreate, which runs before onResume reads it.
     */
    lateinit var mAppListViewModel: AppListViewModel
    /**
     * Set only by the dialog callback; onResume clears it and runs the dialog check again.
     */
    var mOpenNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding: WatchActivityAppMesBinding =
            DataBindingUtil.setContentView(this, R.layout.watch_activity_app_mes)
        dataBinding.lifecycleOwner = this
        val factory =
            ViewModelProvider.AndroidViewModelFactory(this@WatchAppMesActivity.application)
        // The factory is needed because the view model calls getApplication; the instance is
        // scoped to this activity.
        mAppListViewModel = ViewModelProvider(this, factory).get(AppListViewModel::class.java)
        LogUtil.i("mAppListViewModel:$mAppListViewModel")

        dataBinding.setMAppListViewModel(mAppListViewModel)

        dataBinding.headView.setOnLeftClick { finish() }
        val result = NotificationUtil.notificationDialog(this) {
            mOpenNotification = true
        }
        if (result) {
            AppNotificationManager.startWatchtNotificationMonitorService(this, true)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("onResume")

        // A missing extra becomes an empty string, so getWatchConfigEntity never receives null.
        val mac = intent.getStringExtra("mac") ?: ""
        mAppListViewModel.mWatchConfig = GlobalBean.getWatchConfigEntity(mac)
        val pm: PackageManager = mAppListViewModel.getApplication<android.app.Application>().packageManager
        val packageList = pm.getInstalledPackages(0)

        // The allowed packages are the default SMS app, skipped when null, plus the resource
        // array; duplicates do no harm because only contains is used.
        val stayAppList = ArrayList<String>()
        val smsPackage = Telephony.Sms.getDefaultSmsPackage(mAppListViewModel.getApplication<android.app.Application>())
        LogUtil.i("smsPackage:$smsPackage")
        if (smsPackage != null) {
            stayAppList.add(smsPackage)
        }
        stayAppList.addAll(mAppListViewModel.getApplication<android.app.Application>().resources.getStringArray(R.array.module_watch_notify_app_list))

        // Positions here match mWatchConfig.appList, so indexOf below finds the matching entry.
        // This is null when the config or its list is null, which sends every allowed package to
        // the else branch.
        val configAppList = mAppListViewModel.mWatchConfig?.appList?.map { app -> app.packageName }
        LogUtil.i("loop begin")

        val appList = ArrayList<NotifyAppUIBean>()
        for (packageInfo in packageList) {
            if (stayAppList.contains(packageInfo.packageName)) {
                LogUtil.i("contained:${packageInfo.packageName}")
                LogUtil.i("value is no null")
                if (configAppList != null && configAppList.contains(packageInfo.packageName)) {
                    LogUtil.i("get packageInfo.packageName:${packageInfo.packageName}")
                    // With duplicate package names in the config, the first entry wins.
                    val index = configAppList.indexOf(packageInfo.packageName)
                    val notificationAppInfo = mAppListViewModel.mWatchConfig?.appList?.get(index)
                    // Enabled only when the config entry exists and its enable is true.
                    val enabledApp = mAppListViewModel.mWatchConfig != null
                        && notificationAppInfo != null
                        && notificationAppInfo.enable
                    val enable = MutableLiveData<Boolean>(enabledApp)
                    val watchAppUIBean = NotifyAppUIBean().apply {
                        this.packageInfo = packageInfo
                        this.enable = enable
                    }
                    appList.add(watchAppUIBean)
                } else {
                    LogUtil.i("add packageInfo.packageName:${packageInfo.packageName}")
                    // configAppList is a separate mapped list, so appending here does not change
                    // the lookups above; with a null config the append is skipped.
                    mAppListViewModel.mWatchConfig?.appList?.add(
                        NotificationAppInfo(
                            packageInfo.packageName, false
                        )
                    )
                    //默认不可用
                    val enable = MutableLiveData<Boolean>(false)
                    val watchAppUIBean = NotifyAppUIBean().apply {
                        this.packageInfo = packageInfo
                        this.enable = enable
                    }
                    appList.add(watchAppUIBean)
                }
            }
        }
        // postValue delivers later on the main thread, so the log below may still show the
        // previous list.
        mAppListViewModel.appList.postValue(appList)
        // Persists the config, including entries appended in this pass.
        GlobalBean.refreshWatchConfigEntity(mAppListViewModel.mWatchConfig)
        LogUtil.i("appList:${mAppListViewModel.appList.value}")

        if (mOpenNotification) {
            // Cleared before the dialog so its callback can set the flag again for the next
            // resume.
            mOpenNotification = false

            val result = NotificationUtil.notificationDialog(this) {
                mOpenNotification = true
            }
            if (result) {
                AppNotificationManager.startWatchtNotificationMonitorService(this, true)
            }
        }
    }
}
