/*
 * Observer that refreshes noise-select-mode visibility in the SPP view model whenever a non-null
 * TwsInfoBean arrives.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.bean.TwsInfoBean

class NoiseSelectModeVisibilityObserver(private val fragment: TwsSupportSppMainPageFragment) :
    Function1<TwsInfoBean?, Unit> {
    override fun invoke(mWearMode: TwsInfoBean?) {
        if (mWearMode != null) {
            // The emitted bean is only a trigger: the bean passed on is looked up by the current
            // device address.
            fragment.mTwsSupportSppViewModel.updateNoiseSelectModeVisible(
                TwsViewModel.getTwsInfoBean(
                    fragment.mTwsViewModel.mCurrentDeviceAddress
                )
            )
        }
    }
}
