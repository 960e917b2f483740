/*
 * Shows and keeps the watch's do-not-disturb (zen) settings for the one device picked by the "mac"
 * intent extra. onCreate binds the layout to a ZenViewModel and routes the start and end tiles to
 * its time dialog. onResume reloads the device's stored config from GlobalBean, checks the
 * immediate mode against the clock and the scheduled window, saves any change with
 * GlobalBean.refreshWatchConfigEntity, and pushes each field into the view model's LiveData.
 * Because this runs in onResume, the screen re-syncs with the stored config each time it returns
 * to the foreground.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.app.Application
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.devices.modulewatch.viewmodel.timeToString
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityZenBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.receiver.TimeReceiver
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.ZenViewModel

class WatchZenActivity : BaseControlActivity() {

    /**
     * Assigned in onCreate, which runs before onResume reads it, so the lateinit field is set by
     * the time onResume uses it.
     */
    lateinit var mZenViewModel: ZenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.color_F7F7F7)
        // AndroidViewModelFactory is used because the view model needs the Application, which
        // onResume reads through getApplication; the instance is scoped to this activity.
        mZenViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
                .get(ZenViewModel::class.java)
        val viewDataBinding = DataBindingUtil.setContentView<WatchActivityZenBinding>(
            this,
            R.layout.watch_activity_zen
        )
        viewDataBinding.setMZenViewModel(mZenViewModel)
        // The lifecycle owner lets the layout's LiveData bindings update while the activity is
        // active.
        viewDataBinding.lifecycleOwner = this
        viewDataBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
        viewDataBinding.flZenStart.setOnClickListener {
            // The two tiles differ only in the flag string they pass to timeDialog.
            mZenViewModel.timeDialog(this, "flag_start")
        }
        viewDataBinding.flZenEnd.setOnClickListener {
            mZenViewModel.timeDialog(this, "flag_end")
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing "mac" extra falls back to an empty string, which is still used as the lookup
        // key.
        mZenViewModel.mWatchConfig =
            GlobalBean.getWatchConfigEntity(intent.getStringExtra("mac") ?: "")
        // A zenDisableTime of 0 means no end time is set. A non-zero time already in the past ends
        // the immediate mode, and the time is cleared and saved before anything is shown.
        if (mZenViewModel.mWatchConfig.zenDisableTime != 0L) {
            if (System.currentTimeMillis() > mZenViewModel.mWatchConfig.zenDisableTime) {
                mZenViewModel.mWatchConfig.zenImmediately = false
                mZenViewModel.mWatchConfig.zenDisableTime = 0
                GlobalBean.refreshWatchConfigEntity(mZenViewModel.mWatchConfig)
            }
        }
        mZenViewModel.mirrorZen.postValue(mZenViewModel.mWatchConfig.mirrorZen)
        // showUse is always the inverse of mirrorZen.
        mZenViewModel.showUse.postValue(!mZenViewModel.mWatchConfig.mirrorZen)
        // postValue delivers only the latest value, so a corrected zenImmediately posted further
        // down replaces this one.
        mZenViewModel.zenImmediately.postValue(mZenViewModel.mWatchConfig.zenImmediately)
        mZenViewModel.zenTiming.postValue(mZenViewModel.mWatchConfig.zenTiming)
        mZenViewModel.showTime.postValue(mZenViewModel.mWatchConfig.zenTiming)
        mZenViewModel.startTime.postValue(
            timeToString(
                mZenViewModel.mWatchConfig.zenFromTimeHour,
                mZenViewModel.mWatchConfig.zenFromTimeMinute, mZenViewModel.getApplication<Application>()
            )
        )
        mZenViewModel.endTime.postValue(
            timeToString(
                mZenViewModel.mWatchConfig.zenToTimeHour,
                mZenViewModel.mWatchConfig.zenToTimeMinute, mZenViewModel.getApplication<Application>()
            )
        )
        // This is true when the window crosses midnight. For example, 22:30 to 07:00 gives 22 > 7,
        // and 23:10 to 23:05 ties on the hour with 10 > 5. Equal start and end times give false.
        mZenViewModel.showNextDay.postValue(
            mZenViewModel.mWatchConfig.zenFromTimeHour > mZenViewModel.mWatchConfig.zenToTimeHour
                    ||
                    (
                            mZenViewModel.mWatchConfig.zenFromTimeHour == mZenViewModel.mWatchConfig.zenToTimeHour && mZenViewModel.mWatchConfig.zenFromTimeMinute > mZenViewModel.mWatchConfig.zenToTimeMinute
                            )
        )
        if (GlobalBean.inZenTime(mZenViewModel.mWatchConfig)) {//在时间循环范围内,需要备注选项状态
            if (!mZenViewModel.mWatchConfig.zenImmediately) {//判断目前状态
                if (mZenViewModel.mWatchConfig.closeTimingDisableTime == 0L) {//判断之前是否有临时退出定时
                    LogUtil.i("service:it.closeTimingDisableTime == 0L")
                    mZenViewModel.zenImmediately.postValue(true)
                    mZenViewModel.mWatchConfig.zenImmediately = true
                    GlobalBean.refreshWatchConfigEntity(mZenViewModel.mWatchConfig)
                } else {//有临时退出设置,是否时间反转了
                    // A temporary exit lasts until closeTimingDisableTime; only after the clock
                    // passes it does being inside the window turn immediate mode back on.
                    if (System.currentTimeMillis() > mZenViewModel.mWatchConfig.closeTimingDisableTime) {
                        LogUtil.i("currentTime > it.closeTimingDisableTime")
                        mZenViewModel.zenImmediately.postValue(true)
                        mZenViewModel.mWatchConfig.zenImmediately = true
                        GlobalBean.refreshWatchConfigEntity(mZenViewModel.mWatchConfig)
                    }
                }
            }
        }
        // This mirrors the block above. With the schedule enabled and the clock outside the
        // window, immediate mode is switched off and saved when it has no end time of its own.
        if (mZenViewModel.mWatchConfig.zenTiming) {
            if (!GlobalBean.inZenTime(mZenViewModel.mWatchConfig)) {
                if (mZenViewModel.mWatchConfig.zenImmediately) {
                    if (mZenViewModel.mWatchConfig.zenDisableTime == 0L) {
                        mZenViewModel.zenImmediately.postValue(false)
                        mZenViewModel.mWatchConfig.zenImmediately = false
                        GlobalBean.refreshWatchConfigEntity(mZenViewModel.mWatchConfig)
                    } else {
                        if (System.currentTimeMillis() > mZenViewModel.mWatchConfig.zenDisableTime) {
                            LogUtil.i("currentTime > it.closeTimingDisableTime")
                            mZenViewModel.zenImmediately.postValue(false)
                            mZenViewModel.mWatchConfig.zenImmediately = false
                            GlobalBean.refreshWatchConfigEntity(mZenViewModel.mWatchConfig)
                        }
                    }
                }

            }
        }
        // The view model's tick callback is registered with TimeReceiver on every resume, after
        // the config is loaded.
        TimeReceiver.addOnTimeTick(mZenViewModel.mOnTimeTick)
    }
}
