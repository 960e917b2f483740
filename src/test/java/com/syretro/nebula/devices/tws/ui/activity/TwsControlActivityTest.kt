package com.syretro.nebula.devices.tws.ui.activity

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.databinding.TwsFragmentMainPageBindingImpl
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.transsion.widgetslistitemlayout.OSListItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 5.1 from its start: the earbuds' route opens the control page, which for an SPP model is
 * the main page bound through the earbud mapper, and shows the battery the SPP link reports.
 */
@RunWith(RobolectricTestRunner::class)
class TwsControlActivityTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun routeOpensTheSppMainPageThatShowsTheReportedBattery() {
        val app: Application = RuntimeEnvironment.getApplication()
        val mac = "11:22:33:44:55:66"
        ARouter.getInstance().build("/ModuleTws/ControlActivity")
            .withParcelable("deviceInfo", ARouterDeviceInfo("Buds", mac, null, "0x000200030503103006"))
            // Entered from the main page: a page whose earbuds are not linked yet stays open.
            .withString("device_control_enter_type", "Goto_TwsMAIN")
            .navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TwsControlActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(TwsControlActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_container_tws)
        assertTrue(page is TwsSupportSppMainPageFragment)
        val view = page!!.requireView()
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(view) is TwsFragmentMainPageBindingImpl)

        // What the SPP link reports once the earbuds connect.
        TwsConnectManager.setSppTwsConnected(mac, true)
        TwsDeviceManager.updateTwsBattery(mac, TwsBatteryBean(80, 60, 40))
        val left = view.findViewById<TextView>(R.id.tv_left_power)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (left.text.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertEquals("80%", left.text.toString())
        assertEquals("60%", view.findViewById<TextView>(R.id.tv_right_power).text.toString())

        // The settings rows show their titles, and a switch row the state the earbuds report.
        val inEar = view.findViewById<OSListItemView>(R.id.liv_inear_test)
        assertEquals(activity.getString(R.string.tws_row_in_ear_detection), inEar.viewTitle.text.toString())
        TwsDeviceManager.updateTwsInfoBean(mac, TwsInfoBean(currentMacAddress = mac, inearOutearSwitch = true))
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (!inEar.switch.isChecked && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(inEar.switch.isChecked)
        assertTrue(activity.isFinishing.not())
    }
}
