/*
 * Base for family-screen fragments: once the view is created, it paints the activity's navigation
 * bar a fixed light gray.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.utils.PhoneUtils

abstract class BaseFamilyFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The color is applied only when the device uses button navigation rather than gestures.
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            val color = resources.getColor(R.color.color_F7F7F7)
            requireActivity().window.navigationBarColor = color
        }
    }
}
