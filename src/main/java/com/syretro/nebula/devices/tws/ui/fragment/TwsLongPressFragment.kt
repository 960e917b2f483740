/*
 * Shows the long-press settings page and tells the shared TwsViewModel whether to show its switch.
 * newInstance stores that flag in the fragment arguments, and onViewCreated posts it to
 * mIsShowLongPressPageSwitch, where other views that share the view model can observe it. Several
 * click proxies go to the layout, one of them forwarding back presses to this fragment.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.os.Bundle
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsBaseClickProxy
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 长按界面
 */
class TwsLongPressFragment : BaseFragment() {

    private val mTwsViewModel: TwsViewModel by sharedViewModel()

    private val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel()

    private lateinit var mTwsSupportSppClickProxy: TwsSupportSppClickProxy

    override fun getDataBindingConfig(): DataBindingConfig {
        // The proxy is built here, before the binding config is returned, so the lateinit field is
        // set before the layout uses it.
        mTwsSupportSppClickProxy = TwsSupportSppClickProxy(this, mTwsViewModel, mTwsSupportSppViewModel)
        return DataBindingConfig(R.layout.tws_fragment_long_press, 92, mTwsViewModel)
            .addBindingParam(89, mTwsSupportSppClickProxy)
            .addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(14, TwsLongPressClickProxy())
    }

    override fun initViewModel() {

    }

    /**
     * Gives the layout a back action that runs the fragment's own onBackPressed.
     */
    inner class TwsLongPressClickProxy :
        TwsBaseClickProxy(this@TwsLongPressFragment, mTwsViewModel, mTwsSupportSppViewModel) { fun onBackPressed() = this@TwsLongPressFragment.onBackPressed() }

    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // postValue delivers the flag on the main thread later; without arguments the posted value
        // is null.
        mTwsViewModel.mIsShowLongPressPageSwitch.postValue(arguments?.getBoolean("ShowLongPressPageSwitchTag"))
    }

    companion object {
        /** The flag tells the page whether to show its switch (read in onViewCreated). */
        fun newInstance(showLongPressPageSwitch: Boolean) = TwsLongPressFragment().apply {
            arguments = Bundle().apply { putBoolean("ShowLongPressPageSwitchTag", showLongPressPageSwitch) }
        }
    }
}
