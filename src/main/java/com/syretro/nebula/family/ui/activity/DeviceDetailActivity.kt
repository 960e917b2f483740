/*
 * Hosts the device detail screen and makes the status bar transparent. On first creation it
 * injects the pid and address extras. It then passes them, plus a flag marking this activity as
 * the opener, to the routed detail fragment and shows that fragment in the container. Back presses
 * reach the fragment first.
 */
package com.syretro.nebula.family.ui.activity

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.utils.BackHandlerHelper
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils

import kotlin.jvm.JvmField

@Route(path = "/family/device_detail_activity")
class DeviceDetailActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "bundle_key_device_pid")
    var mPid: String? = null
    @JvmField
    @Autowired(name = "bundle_key_device_address")
    var mDeviceAddress: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT

        // The light navigation bar color is applied only with button navigation; under gesture
        // navigation the bar is left unchanged.
        if (!PhoneUtils.isGestureNavigationEnabled(this)) {
            window.navigationBarColor = resources.getColor(R.color.color_F7F7F7)
        }
        setContentView(R.layout.activity_device_detail)
        // Injection comes after setContentView but before the fragment is built, so the fields are
        // filled when passed on.
        ARouter.getInstance().inject(this)

        // A recreated activity keeps its restored fragment instead of adding a new one.
        if (null == savedInstanceState) {
            val fragment = ARouter.getInstance()
                    .build("/family/device_detail_fragment")
                    .withString("bundle_key_device_pid", mPid)
                    .withString("bundle_key_device_address", mDeviceAddress)
                    .withBoolean("from_detail_activity", true)
                    .navigation() as Fragment

            FragmentUtil.replaceFragment(this, fragment, R.id.fl_container, null, false)
        }
    }

    override fun onBackPressed() {
        //检查具体的 fragment 里有没有要处理的回退事件
        if (!BackHandlerHelper().handleBackPress(this)) {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
