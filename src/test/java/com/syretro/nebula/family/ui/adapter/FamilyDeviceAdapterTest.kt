/*
 * Creates one view holder and binds it three times: twice to the same earbuds, then to a second
 * pair. Afterwards the first device's uiState LiveData must have no observers left. Each bean gets
 * its own PairedDevice built on TwsDefaultDevice, so each device has a separate uiState to
 * inspect. The link helper is a dynamic proxy that answers null to every call.
 */
package com.syretro.nebula.family.ui.adapter

import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devices.tws.device.TwsDefaultDevice
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.ui.fragment.FamilyDeviceAdapterRef
import com.syretro.nebula.family.ui.fragment.FamilyDeviceSwitchClickHandler
import com.syretro.nebula.family.ui.fragment.FamilyMainFragment
import com.syretro.nebula.link.ILinkConnectHelper
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The Home tab's device cards, as its list binds and rebinds them. */
@RunWith(RobolectricTestRunner::class)
class FamilyDeviceAdapterTest {
    /**
     * A java.lang.reflect.Proxy implements ILinkConnectHelper, and its handler returns null for
     * every method.
     */
    private val link = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILinkConnectHelper::class.java)) { _, _, _ -> null }
        as ILinkConnectHelper

    /**
     * Beans share one pid and differ only by did, which is also the address given to their
     * PairedDevice.
     */
    private fun earbuds(did: String) = FamilyDeviceBean(pid = "0x0002000100000000AB", did = did).apply {
        pairedDevice = PairedDevice(TwsDefaultDevice(), did, link)
    }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun aCardBoundAgainAndThenToAnotherDeviceNoLongerWatchesTheFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = FamilyDeviceAdapter(activity, activity, { _, _ -> }, FamilyDeviceAdapterRef(FamilyMainFragment()),
            FamilyDeviceSwitchClickHandler(FamilyMainFragment()))
        // A FrameLayout serves as the inflation parent, and the inflated item view carries the
        // data binding that the next line reads back.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        val first = earbuds("AA:BB:CC:DD:EE:01")

        // The repeat bind to the same device checks that rebinding leaves no extra observer on it.
        // The third bind, to another device, must then remove every observer from the first.
        adapter.onBindItem(binding, first, holder)
        adapter.onBindItem(binding, first, holder)
        adapter.onBindItem(binding, earbuds("AA:BB:CC:DD:EE:02"), holder)

        // LiveData.hasObservers is true while any observer is still registered, whether or not it
        // is active.
        assertFalse(first.pairedDevice!!.uiState.hasObservers())
    }
}
