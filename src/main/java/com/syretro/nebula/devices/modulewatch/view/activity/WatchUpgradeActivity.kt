/*
 * Drives the watch upgrade screen. It seeds UpgradeViewModel with a "checking" status, the upgrade
 * button label and showUpdating = true. It then makes sure a single Updates instance exists and
 * shares it through WatchBleUtil, together with a shared Handler and a callback listener. Next it
 * registers the view model's receiver for the battery and BLE version actions and asks the watch
 * for its BLE version. Changes to showUpdating start or stop an endless spin of the loading image,
 * and onDestroy tears that down.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityUpgradeBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel
import com.yc.pedometer.update.OnServerCallBackListener
import com.yc.pedometer.update.Updates
import mifi.logging.DisplayUtils

class WatchUpgradeActivity : BaseControlActivity() {
    /**
     * This field holds the current rotation animator so it can be cancelled; a new one is created
     * each time showUpdating turns true.
     */
    private var animator: ObjectAnimator? = null
    private lateinit var mViewModel: UpgradeViewModel
    private var iv_loading: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBinding =  DataBindingUtil.setContentView<WatchActivityUpgradeBinding>(this,R.layout.watch_activity_upgrade)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(UpgradeViewModel::class.java)
        mBinding.lifecycleOwner = this
        mBinding.setViewModel(mViewModel)
        mBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        iv_loading = mBinding.ivLoading
        // These values are set before the observer is attached further down; LiveData hands the
        // current value to a new observer once the activity is active, so the spinner starts then.
        mViewModel.showUpdating.value = true
        mViewModel.statusText.value =
            mViewModel.getApplication<Application>().getString(R.string.module_device_watch_update_checking)
        mViewModel.bottomBtnText.value =
            mViewModel.getApplication<Application>().getString(R.string.module_device_watch_upgrade)

        /**
         * 初始化Updates的消息回调
         */
        WatchBleUtil.mBLEServiceOperate.let { mBleUtils ->
            val application = mViewModel.getApplication<Application>()
            try {
                // 单例模式
                DisplayUtils.debug(
                    "Instance =" + Updates.Instance,
                    "onServerDiscorver"
                )// 日志
                // The existing Updates instance is reused; it is created only once, with the
                // application context, so it does not hold on to this activity.
                if (Updates.Instance == null) {
                    Updates.Instance = Updates(application) // 传入上下文参数
                }

                WatchBleUtil.mUpdates = Updates.Instance
                WatchBleUtil.mUpdates?.let { updates ->
                    if (WatchBleUtil.mHandler == null){
                        if (Looper.myLooper() == null) {
                            Looper.prepare()
                            Looper.loop()
                        }
                        // This Handler constructor binds to the current thread's Looper, and its
                        // callback returns false, so it consumes no message itself.
                        WatchBleUtil.mHandler = Handler { false }
                    }
                    updates.mHandler = WatchBleUtil.mHandler!!
                }

                // 注册广播
                WatchBleUtil.mUpdates?.registerBroadcastReceiver()

                // 蓝牙方式回调
                WatchBleUtil.mUpdates?.mOnServerCallbackListener = object : OnServerCallBackListener {
                    // 设备连接
                    override fun onServerConnection(deviceAddress: String?, state: Boolean) {

                    }
                    // 搜索到设备
                    override fun onServerDiscorver(mComServer: Updates?, isDiscorver: Boolean) {}
                    // 搜索完设备
                    override fun onServerDiscorverEnd() {}
                }
            } catch (e: SecurityException) {
                // Only SecurityException is caught here; any other exception propagates out of
                // onCreate.
                LogUtil.e("WatchBleUtil initUpdate SecurityException : $e")
            }
        }
        // 注册监听广播
        val filter = IntentFilter().apply {
            addAction("read_battery_action")
            addAction("read_ble_version_action")
        }
        // Both branches register with the application context and with RECEIVER_NOT_EXPORTED;
        // Android 13 and later use the platform overload that takes flags, and older versions go
        // through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mViewModel.getApplication<Application>().registerReceiver(mViewModel.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(mViewModel.getApplication<Application>(), mViewModel.mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        // 读取ble版本号
        WatchBleUtil.readBleVersion()

        mViewModel.showUpdating.observe(this) {show ->
            if (show) {
                iv_loading?.let {
                    // Any running animator is cancelled first so that two rotations never drive
                    // the same view.
                    animator?.cancel()
                    animator = ObjectAnimator.ofFloat(
                        it,
                        "rotation",
                        0f,
                        360f
                    )
                    animator?.apply {
                        interpolator = LinearInterpolator()
                        // The loader turns from 0 to 360 degrees every 1000 ms and repeats without
                        // end; the linear interpolator keeps the speed constant.
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ValueAnimator.RESTART
                        duration = 1000
                        start()
                    }
                }
            } else {
                // cancel stops the property animation at its current angle, and clearAnimation
                // removes any view Animation that may be attached.
                animator?.cancel()
                iv_loading?.clearAnimation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the infinite animator once the screen is gone.
        animator?.cancel()
        iv_loading?.clearAnimation()
        mViewModel.showUpdating.removeObservers(this)
    }

}
