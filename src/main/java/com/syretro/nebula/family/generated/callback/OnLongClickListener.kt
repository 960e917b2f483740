/*
 * Handles a long press on a family device item: it reads the listener and device from the item's
 * binding, checks the host fragment's current member, and may replace the container with a delete
 * page for that device.
 */
package com.syretro.nebula.family.generated.callback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.databinding.AdapterItemFamilyDeviceBinding
import com.syretro.nebula.family.databinding.AdapterItemFamilyDeviceBindingImpl
import com.syretro.nebula.family.ui.fragment.DeleteDeviceFragment
import com.syretro.nebula.librarybase.utils.FragmentUtil

class OnLongClickListener(val mListener: Listener) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // The cast only succeeds for the generated binding implementation; any other Listener
        // throws ClassCastException here.
        val binding: AdapterItemFamilyDeviceBinding = mListener as AdapterItemFamilyDeviceBindingImpl
        val mLongClickListener = binding.mLongClickListener
        val mDevice = binding.mDevice
        var handled = false
        if (mLongClickListener != null) {
            val hostFragment = mLongClickListener.fragment
            val value = hostFragment.mFamilyViewModel.mCurMember.value as FamilyMemberBean?
            // The delete page is opened unless the current member's rule is 3
            if (value == null || value.memberRule != 3) {
                val did = mDevice.did
                val fragment: Fragment = DeleteDeviceFragment()
                val bundle = Bundle()
                // The delete page receives the device id under this argument key.
                bundle.putString("family_device_id", did)
                fragment.arguments = bundle
                FragmentUtil.replaceFragment(hostFragment, fragment, R.id.fl_container)
                handled = true
            }
        }
        // Returning false leaves the press unconsumed, so Android may still treat it as a click.
        return handled
    }

    interface Listener
}
