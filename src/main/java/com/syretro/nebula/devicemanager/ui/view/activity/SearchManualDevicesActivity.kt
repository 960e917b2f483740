/*
 * Screen for manually adding a device: ARouter fills its fields from the launch extras, then it
 * hosts SearchManualDevicesFragment in fl_container, passing all eight injected values to
 * newInstance. Any field whose extra is absent keeps its initializer, such as 0, empty string or
 * false.
 */
package com.syretro.nebula.devicemanager.ui.view.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.utils.FragmentUtil
import kotlin.jvm.JvmField

/**
 * Description 手动添加设备, 搜索页面
 */

@Route(path = "/devicemanager_ui/SearchManualDevicesActivity")
class SearchManualDevicesActivity : BaseActivity() {

    @Autowired( name = "device_destination")
    @JvmField
    var mDestination = 0

    @Autowired( name = "scanChannel")
    @JvmField
    var mScanChannel = 0

    /** 进入蓝牙扫描界面传递的 pid */
    @Autowired( name = "device_pid")
    @JvmField
    var mPid: String? = ""

    /** 进入蓝牙扫描界面传递的 did */
    @Autowired( name = "device_did")
    @JvmField
    var mDid: String? = ""

    /**
     *  设备是否已经绑定
     */
    @Autowired(name = "manual_add_device_external")
    @JvmField
    var mDeviceHasBind: Int = 0

    /**
     * 手动绑定时, 绑定之前是否已经登录
     */
    @Autowired(name = "before_bind_has_login")
    @JvmField
    var mBeforeBindHasLogin: String? = ""

    @Autowired(name = "bleFirmwareVersion")
    @JvmField
    var mBleFirmwareVersion: String? = ""

    @Autowired(name = "to_audio_connect_manager")
    @JvmField
    var mGoAudioManager = false

    override fun onCreate(savedInstanceState: Bundle?) {

        window?.statusBarColor = resources.getColor(R.color.color_F7F7F7)
        super.onCreate(savedInstanceState)
        // The layout must be set first so fl_container exists when the fragment is placed into it.
        setContentView(R.layout.activity_search_manual_device)


        // Injection must precede building the fragment, or newInstance would receive only the
        // default values.
        ARouter.getInstance().inject(this)
        // On recreation the fragment manager restores the fragment already shown, so a new
        // instance is created only on a fresh start and the restored one keeps its state.
        if(savedInstanceState == null) {
            FragmentUtil.replaceFragment(this, SearchManualDevicesFragment.newInstance(mDestination, mScanChannel, mPid, mDid, mDeviceHasBind, mBeforeBindHasLogin, mBleFirmwareVersion, mGoAudioManager), R.id.fl_container, null, false)
        }

    }

}
