/*
 * Click handler that performs back navigation on the click proxy's fragment activity; does nothing
 * while mClickProxy is null.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.view.View

class BackClickAction(private val fragment: TwsSupportSppMainPageFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.mClickProxy?.let { clickProxy ->
            clickProxy.fragment.requireActivity().onBackPressed()
        }
    }
}
