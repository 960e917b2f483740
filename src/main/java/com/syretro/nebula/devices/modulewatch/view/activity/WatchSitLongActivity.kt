/*
 * Shows and edits the sit-long reminder time window for the watch named by the "mac" intent extra.
 * onCreate gets a SitLongViewModel from ViewModelProvider, so it outlives configuration changes,
 * binds it to the layout and wires the start and end rows to its time dialog. onResume loads the
 * watch config and posts the formatted times and a next-day flag into the view model's LiveData.
 * Whether a time dialog was open, and which one, is saved in onSaveInstanceState and reopened in
 * onCreate.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.app.Application
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.devices.modulewatch.viewmodel.timeToString
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivitySitLongBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.viewmodel.SitLongViewModel

class WatchSitLongActivity : BaseControlActivity() {

    /**
     * Set in onCreate; onResume and onSaveInstanceState read it, so they rely on onCreate having
     * run first.
     */
    lateinit var mSitLongViewModel: SitLongViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_activity_sit_long)
        mSitLongViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(SitLongViewModel::class.java)
        val dataBinding = DataBindingUtil.setContentView<WatchActivitySitLongBinding>(
            this,
            R.layout.watch_activity_sit_long
        )
        dataBinding.setMSitLongViewModel(mSitLongViewModel)
        // Lets the binding observe the view model's LiveData, so values posted in onResume reach
        // the views.
        dataBinding.lifecycleOwner = this
        dataBinding.toolbar.setNavigationOnClickListener {
            finish()
        }

        dataBinding.flStart.setOnClickListener {
            mSitLongViewModel.timeDialog(this@WatchSitLongActivity, "flag_start")
        }
        dataBinding.flEnd.setOnClickListener {
            mSitLongViewModel.timeDialog(this@WatchSitLongActivity, "flag_end")
        }

        // Restored values overwrite the view model's LiveData; when the view model survived a
        // configuration change, it already holds these values.
        if (savedInstanceState != null) {
            val isDialogShow = savedInstanceState.getBoolean("is_dialog_show")
            val dialogType = savedInstanceState.getString("dialog_type")
            mSitLongViewModel.isDialogShow.value = isDialogShow
            mSitLongViewModel.dialogType.value = dialogType
        }
        val dialogType = mSitLongViewModel.dialogType.value
        // Reopens the dialog only when it was marked shown and its type ("flag_start" or
        // "flag_end") is known.
        if (mSitLongViewModel.isDialogShow.value == true && dialogType != null) {
            mSitLongViewModel.timeDialog(this, dialogType)
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing extra falls back to an empty string, which is still passed to GlobalBean as
        // the key.
        val mac = intent.getStringExtra("mac") ?: ""
        mSitLongViewModel.mWatchConfig = GlobalBean.getWatchConfigEntity(mac)
        mSitLongViewModel.startTime.postValue(
            timeToString(
                mSitLongViewModel.mWatchConfig.fromTimeHour,
                mSitLongViewModel.mWatchConfig.fromTimeMinute,
                mSitLongViewModel.getApplication<Application>()
            )
        )
        mSitLongViewModel.endTime.postValue(
            timeToString(
                mSitLongViewModel.mWatchConfig.toTimeHour,
                mSitLongViewModel.mWatchConfig.toTimeMinute,
                mSitLongViewModel.getApplication<Application>()
            )
        )
        // True when the window ends on the next day. For 22:00 to 07:00, 22 > 7. For 09:30 to
        // 09:15, the hours are equal and 30 > 15. Equal start and end times give false.
        mSitLongViewModel.showNextDay.postValue(
            (mSitLongViewModel.mWatchConfig.fromTimeHour > mSitLongViewModel.mWatchConfig.toTimeHour)
                    ||
                    ((mSitLongViewModel.mWatchConfig.fromTimeHour == mSitLongViewModel.mWatchConfig.toTimeHour) && mSitLongViewModel.mWatchConfig.fromTimeMinute > mSitLongViewModel.mWatchConfig.toTimeMinute)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_dialog_show", mSitLongViewModel.isDialogShow.value ?: false)
        // A null dialog type is stored as null and read back as null, so onCreate does not reopen
        // a dialog.
        outState.putString("dialog_type", mSitLongViewModel.dialogType.value)
        super.onSaveInstanceState(outState)
    }
}
