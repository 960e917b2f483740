/*
 * Shows the watch's incoming-call and reject controls, and enables them only once phone
 * permissions and a notification check pass. onCreate binds CallInViewModel to the layout and runs
 * initPermission. initPermission requests four permissions and collects the denied ones. It then
 * either hides the hint and enables call-in, or names the missing permissions in tvOpenPermission
 * and turns call-in off. notificationDialog's callback sets mOpenNotification, so the next
 * onResume reruns the check once. onResume loads the watch config for the "mac" extra only when
 * every check passes.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityCallInBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.isNotificationUsedEnabled
import com.syretro.nebula.devices.modulewatch.utils.notificationDialog
import com.syretro.nebula.devices.modulewatch.viewmodel.CallInViewModel
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.ArrayList

/**
 * 来电/拒接控制详情
 */
class WatchCallInActivity : BaseControlActivity() {

    /**
     * Set in onCreate; every later use goes through ?., so a null binding just skips the view
     * update.
     */
    private var mBinding: WatchActivityCallInBinding? = null
    /**
     * Created in onCreate before initPermission runs; both initPermission's onComplete and
     * onResume read it, so neither may run earlier.
     */
    lateinit var mCallInViewModel: CallInViewModel
    /**
     * Set only by notificationDialog's callback; onResume resets it before rerunning
     * initPermission, so each callback triggers a single recheck.
     */
    private var mOpenNotification = false

    @SuppressLint("CheckResult", "AutoDispose")
    private fun initPermission() {
        val rxPermission = RxPermissions(this)
        // Filled during onNext and read only in onComplete, after requestEach has emitted a result
        // for all four permissions.
        val permissionLists = ArrayList<String>()
        rxPermission.requestEach(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ANSWER_PHONE_CALLS
        ).subscribeBy(onNext = {
            LogUtil.i("permission $it")
            if (!it.granted) {
                // For example, if only READ_CALL_LOG and READ_CONTACTS are refused, the list ends
                // as [READ_CALL_LOG, READ_CONTACTS].
                permissionLists.add(it.name)
            }
        }, onError = {
            LogUtil.e("error:${it.message}")
        }, onComplete = {
            LogUtil.i("onComplete")
            val isOpenNotification = notificationDialog {
                // The callback only sets the flag; onResume acts on it later.
                mOpenNotification = true
            }
            if (permissionLists.isEmpty() && isOpenNotification) {
                mBinding?.tvOpenPermission?.visibility = View.GONE
                // postValue queues the LiveData update for the main thread rather than setting it
                // directly.
                mCallInViewModel.callInEnable.postValue(true)
            } else {
                LogUtil.i("has permission no allow")
                // Switches call-in off as well as disabling it below.
                mCallInViewModel.callIn.postValue(false)
                val stringBuilder = StringBuilder()
                // ANSWER_PHONE_CALLS has no string of its own here, so it is named by its system
                // label.
                permissionLists.forEach {
                    when (it) {
                        Manifest.permission.READ_PHONE_STATE -> {
                            stringBuilder.append(getString(R.string.module_device_watch_phone_status))
                            stringBuilder.append("/")
                        }
                        Manifest.permission.READ_CALL_LOG -> {
                            stringBuilder.append(getString(R.string.module_device_watch_call_log))
                            stringBuilder.append("/")
                        }
                        Manifest.permission.READ_CONTACTS -> {
                            stringBuilder.append(getString(R.string.module_device_watch_contacts))
                            stringBuilder.append("/")
                        }
                        Manifest.permission.ANSWER_PHONE_CALLS -> {
                            // If the label lookup throws, runCatching falls back to the raw
                            // permission name.
                            stringBuilder.append(runCatching { packageManager.getPermissionInfo(it, 0).loadLabel(packageManager) }.getOrDefault(it))
                            stringBuilder.append("/")
                        }
                    }
                }
                LogUtil.i("stringBuilder:$stringBuilder")
                // Every branch appends a separator, so "A/B/" becomes "A/B". If only the
                // notification check failed, the builder stays empty and the hint shows an empty
                // list.
                if (stringBuilder.endsWith("/")) {
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                }
                LogUtil.i("stringBuilder:$stringBuilder")
                mBinding?.tvOpenPermission?.text =
                    getString(R.string.module_device_watch_open_permission, "$stringBuilder")
                mBinding?.tvOpenPermission?.visibility = View.VISIBLE
                mCallInViewModel.callInEnable.postValue(false)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity scope keeps one view model instance for this screen; the factory hands it
        // the application.
        mCallInViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(CallInViewModel::class.java)
        mBinding = DataBindingUtil.setContentView(this, R.layout.watch_activity_call_in)
        mBinding?.setCallInViewModel(mCallInViewModel)
        // Without a lifecycle owner, the layout's LiveData bindings would not update.
        mBinding?.lifecycleOwner = this
        mBinding?.toolbar?.setNavigationOnClickListener {
            finish()
        }
        initPermission()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("CallInActivity onResume")
        // Runs initPermission again after the notification prompt sent the user away.
        if (mOpenNotification) {
            mOpenNotification = false
            initPermission()
        }
        // The double negation means this block runs only when all four permissions are granted and
        // isNotificationUsedEnabled() returns true.
        if (!(
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) != PackageManager.PERMISSION_GRANTED
                        || !isNotificationUsedEnabled())
        ) {
            // A missing extra becomes an empty string passed to getWatchConfigEntity.
            val mac = intent.getStringExtra("mac") ?: ""
            LogUtil.i("call in init")
            mCallInViewModel.mWatchConfig = GlobalBean.getWatchConfigEntity(mac)
            mCallInViewModel.callIn.postValue(mCallInViewModel.mWatchConfig?.callIn)
            // rejectEnable follows callIn, so the reject switch is enabled only while call-in is
            // on; a null config posts nulls.
            mCallInViewModel.rejectEnable.postValue(mCallInViewModel.mWatchConfig?.callIn)
            mCallInViewModel.reject.postValue(mCallInViewModel.mWatchConfig?.reject)
        }
    }
}
