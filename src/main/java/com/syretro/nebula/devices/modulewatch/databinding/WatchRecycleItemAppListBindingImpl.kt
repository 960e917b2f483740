package com.syretro.nebula.devices.modulewatch.databinding

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageItemInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.NotifyAppUIBean
import com.syretro.nebula.devices.modulewatch.service.WatchConnectNotificationService
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.AppListViewModel
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.db.NotificationAppInfo
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.devices.modulewatch.generated.callback.OnCheckedChangeListener

class WatchRecycleItemAppListBindingImpl(root: View) :
    WatchRecycleItemAppListBinding(1, root, null),
    com.syretro.nebula.devices.modulewatch.generated.callback.`OnClickListener$Listener`,
    com.syretro.nebula.devices.modulewatch.generated.callback.`OnCheckedChangeListener$Listener` {
    // 0x1: enable LiveData, 0x2: view model, 0x4: item bean, 0x8: invalidate all
    var mDirtyFlags: Long = -1

    val mboundView0: FrameLayout

    val mboundView1: ImageView

    val mboundView2: TextView

    val mboundView3: SwitchCompat
    val mCallback30: OnClickListener
    val mCallback31: OnCheckedChangeListener

    init {
        // Views tagged 0 to 3 in the layout are found by index; clearing each tag afterwards keeps
        // them from being mapped again.
        val bindings = ViewDataBinding.mapBindings(null, root, 4, null, null)
        mboundView0 = bindings[0] as FrameLayout
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as ImageView
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as TextView
        mboundView2.setTag(null)
        mboundView3 = bindings[3] as SwitchCompat
        mboundView3.setTag(null)
        setRootTag(root)
        // listeners
        mCallback30 = OnClickListener(1, 3, this)
        mCallback31 = OnCheckedChangeListener(2, 1, this)
        // Needed so the first executeBindings() sees 0x8 and attaches both listeners.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing: 0x8 alone satisfies both the 0xd and 0xc masks, so every
            // view is rebound.
            mDirtyFlags = 8
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Other ids return false and change nothing. The view model bit 0x2 is in no
        // executeBindings mask; the view model is read only inside the callbacks.
        if (45 == variableId) {
            mMAppListViewModel = variable as AppListViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(45)
            super.requestRebind()
        } else if (48 == variableId) {
            mMNotifyAppUIBean = variable as NotifyAppUIBean?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            notifyPropertyChanged(48)
            super.requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    public override fun onFieldChange(localFieldId: Int, mMNotifyAppUIBeanEnable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeMMNotifyAppUIBeanEnable(mMNotifyAppUIBeanEnable as MutableLiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeMMNotifyAppUIBeanEnable(mMNotifyAppUIBeanEnable: MutableLiveData<*>?, fieldId: Int): Boolean {
        // Only fieldId 0 marks the enable LiveData dirty; other ids are ignored.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }

    public override fun executeBindings() {
        var mMNotifyAppUIBeanEnableUnbox = false
        var packageInfo: PackageInfo? = null
        val mMNotifyAppUIBean = this.mMNotifyAppUIBean as NotifyAppUIBean?
        var dirtyFlags: Long
        // The flags are read and cleared under the lock, so a change that arrives during binding
        // sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var mMNotifyAppUIBeanEnable: MutableLiveData<Boolean>? = null
        if (dirtyFlags and 0xdL != 0L) {
            if (mMNotifyAppUIBean != null) {
                // read mMNotifyAppUIBean.enable
                mMNotifyAppUIBeanEnable = mMNotifyAppUIBean.enable
            }
            // Registering even a null value drops the previous bean's LiveData, so its later
            // changes no longer trigger rebinds.
            updateLiveDataRegistration(0, mMNotifyAppUIBeanEnable)

            if (mMNotifyAppUIBeanEnable != null) {
                // read mMNotifyAppUIBean.enable.getValue()
                mMNotifyAppUIBeanEnableUnbox = ViewDataBinding.safeUnbox(mMNotifyAppUIBeanEnable.getValue())
            }
            // packageInfo is re-read only when the bean or everything changes, so toggling enable
            // does not reload the icon and label.
            if (dirtyFlags and 0xcL != 0L) {
                if (mMNotifyAppUIBean != null) {
                    // read mMNotifyAppUIBean.packageInfo
                    packageInfo = mMNotifyAppUIBean.packageInfo
                }
            }
        }
        // batch finished
        if (dirtyFlags and 0x8L != 0L) {
            mboundView0.setOnClickListener(mCallback30)
            mboundView3.setOnCheckedChangeListener(mCallback31)
        }
        if (dirtyFlags and 0xcL != 0L) {

            // The bean and its packageInfo must be non-null whenever 0x4 or 0x8 is pending, or !!
            // throws.
            val applicationIcon: Drawable =
                mboundView1.getContext().getPackageManager().getApplicationIcon(packageInfo!!.packageName)
            mboundView1.setImageBitmap(applicationIcon.toBitmap())

            val applicationInfo: PackageItemInfo? = packageInfo.applicationInfo
            // A null applicationInfo sets the label text to null.
            mboundView2.setText(applicationInfo?.loadLabel(mboundView2.getContext().getPackageManager()))
        }
        if (dirtyFlags and 0xdL != 0L) {
            // Runs on enable changes alone (bit 0x1) as well as on a bean change.
            CompoundButtonBindingAdapter.setChecked(this.mboundView3, mMNotifyAppUIBeanEnableUnbox)
        }
    }

    // callback impls
    override fun _internalCallbackOnClick(callbackArg_0: View?, sourceId: Int) {
        // localize variables for thread safety
        // mMAppListViewModel
        val mMAppListViewModel = this.mMAppListViewModel as AppListViewModel?
        // mMNotifyAppUIBean
        val mMNotifyAppUIBean = this.mMNotifyAppUIBean as NotifyAppUIBean?

        if (mMAppListViewModel != null) {
            // mMNotifyAppUIBean.getEnable()
            val mMNotifyAppUIBeanEnable = mMNotifyAppUIBean!!.enable
            // toggle the switch; an unset value becomes false
            mMNotifyAppUIBeanEnable.setValue(mMNotifyAppUIBeanEnable.getValue() == false)
        }
    }

    /**
     * Writes the new switch state into the shared watch config, asks the service to reload it,
     * then sends the analytics event. Nothing happens while no view model is set.
     */
    override fun _internalCallbackOnCheckedChanged(sourceId: Int, callbackArg_0: CompoundButton?, callbackArg_1: Boolean) {
        // localize variables for thread safety
        // mMNotifyAppUIBean
        val mMNotifyAppUIBean = this.mMNotifyAppUIBean as NotifyAppUIBean?
        // mMAppListViewModel
        val mMAppListViewModel = this.mMAppListViewModel as AppListViewModel?

        if (mMAppListViewModel != null) {
            LogUtil.i("onSwitchChange checked:$callbackArg_1")
            val packageInfo: PackageInfo = mMNotifyAppUIBean!!.packageInfo!!
            val watchConfigEntity: WatchConfigEntity? = mMAppListViewModel.mWatchConfig
            val appList: List<NotificationAppInfo>? = watchConfigEntity?.appList
            if (appList != null) {
                for (notificationAppInfo in appList) {
                    // Only the first entry with a matching package name is updated. With no match,
                    // the config is left unchanged but is still refreshed and reloaded.
                    if (notificationAppInfo.packageName == packageInfo.packageName) {
                        notificationAppInfo.enable = callbackArg_1
                        break
                    }
                }
            }
            // The global copy is refreshed before the reload request is sent.
            GlobalBean.refreshWatchConfigEntity(mMAppListViewModel.mWatchConfig)
            val application: Context = mMAppListViewModel.getApplication()
            var service: Intent = Intent(
                application,
                WatchConnectNotificationService::class.java
            )
            service.putExtra("behavior", "reload_config")
            // The mac extra is null when mWatchConfig is null.
            service.putExtra("mac", mMAppListViewModel.mWatchConfig?.macAddress)
            application.startService(service)

            val bundle = Bundle()
            bundle.putString("mod_id", GlobalBean.modId)
            // Reported as 1 for on and 0 for off.
            bundle.putInt("status", if (callbackArg_1) 1 else 0)
            bundle.putString("pkg", packageInfo.packageName)
            AthenaUtil.sendAthenaData(bundle, "wl_app_reminder_cl")
        }
    }
}
