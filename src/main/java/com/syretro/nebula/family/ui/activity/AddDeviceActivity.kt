/*
 * Hosts the add-device-to-room screen. On first creation it fills the device pid and address
 * through ARouter injection, builds the routed fragment with them as string arguments and puts it
 * in the container. Back presses go to the fragment first; default activity handling runs only if
 * no fragment consumes them.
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

import kotlin.jvm.JvmField

@Route(path = "/family/add_device_room_activity")
class AddDeviceActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "bundle_key_device_pid")
    var mPid: String? = null
    @JvmField
    @Autowired(name = "bundle_key_device_address")
    var mDeviceAddress: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_device_detail)
        // Must run before the fragment is built below, or null pid and address would be passed on.
        ARouter.getInstance().inject(this)

        // On recreation the fragment manager restores the existing fragment, so a second replace
        // is skipped.
        if (null == savedInstanceState) {
            val fragment = ARouter.getInstance()
                    .build("/family/add_device_room")
                    .withString("bundle_key_device_pid", mPid)
                    .withString("bundle_key_device_address", mDeviceAddress)
                    .navigation() as Fragment

            FragmentUtil.replaceFragment(this, fragment, R.id.fl_container, null, false)
        }
    }

    override fun onBackPressed() {
        // 检查具体的 fragment 里有没有要处理的回退事件
        if (!BackHandlerHelper().handleBackPress(this)) {
            super.onBackPressed()
        }
    }
}
