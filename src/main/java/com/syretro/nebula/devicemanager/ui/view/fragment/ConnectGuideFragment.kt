/*
 * Hosts a device connection guide that places one child page into R.id.container, chosen from the
 * pid string stored in the arguments under "deviceInfo". onCreate launches a coroutine on
 * lifecycleScope. When restoring from saved state it picks the page by the pid's wireless channel;
 * on a fresh start it picks by sub type. It then stores the matching supported-device entity in
 * the view model. Both the system back press and the toolbar's left icon go to backPress, which
 * either swaps a child page back in or removes this fragment. mViewModel is assigned only in
 * initViewModel, so that must run before anything reads it.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectGuideViewModel
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import kotlinx.coroutines.launch

class ConnectGuideFragment : BaseFragment() {

    override fun getDataBindingConfig(): DataBindingConfig {
        // Passes mViewModel into the layout binding, so initViewModel must already have run;
        // reading the lateinit field earlier throws UninitializedPropertyAccessException.
        val config = DataBindingConfig(R.layout.connect_guide_activity, 93, mViewModel)
        config.addBindingParam(14, HeaderClick(this, 2))
        return config
    }

    override fun initViewModel() {
        // Fragment-scoped, so currentDeviceEntityInfo is kept alongside this fragment and read
        // later by backPress.
        mViewModel = getFragmentScopeViewModel(ConnectGuideViewModel::class.java)
    }

    lateinit var mViewModel: ConnectGuideViewModel
    /**
     * Always consumes the back event; backPress decides whether to step back within the guide or
     * leave it.
     */
    override fun onBackPressed(): Boolean {
        backPress()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Child replacement and the service lookup run inside this coroutine rather than directly
        // in onCreate.
        lifecycleScope.launch {
            if (savedInstanceState != null) {
                // Prefers a value saved under "deviceInfo" and falls back to the arguments; if
                // both are null, no child page is added and the view model entity stays unset.
                val deviceInfo = savedInstanceState.getString("deviceInfo")
                    ?: arguments?.getString("deviceInfo")
                if (deviceInfo != null) {
                    // Pick the guide page by the device's wireless channel
                    when (deviceInfo.getWirelessChannel()) {
                        1 -> {
                            FragmentUtil.replaceChildFragment(
                                this@ConnectGuideFragment,
                                BleConnectGuideFragment(),
                                R.id.container
                            )
                        }

                        // The TV connect-type page is added under a tag so the child fragment
                        // manager can find it later.
                        16 -> {
                            FragmentUtil.replaceChildFragment(
                                this@ConnectGuideFragment,
                                TvConnectTypeFragment.newInstance(deviceInfo),
                                R.id.container,
                                "tagTvConnectTypeFragment"
                            )
                        }
                        // For example, a pid whose wireless channel is 8 gets a
                        // MifiConnectGuideFragment with arguments {"deviceInfo": pid}, registered
                        // under the same tag as the TV page.
                        8 -> {
                            val fragment = MifiConnectGuideFragment()
                            val bundle = Bundle()
                            bundle.putString("deviceInfo", deviceInfo)
                            fragment.arguments = bundle
                            FragmentUtil.replaceChildFragment(
                                this@ConnectGuideFragment,
                                fragment,
                                R.id.container,
                                "tagTvConnectTypeFragment"
                            )
                        }

                        else -> Unit
                    }

                    // Takes the first IDeviceManagerSpi the loader finds; if there is none, the
                    // entity becomes null and backPress later skips the page swap.
                    val deviceManager =
                        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    mViewModel.currentDeviceEntityInfo = deviceManager?.getSupportDevice(deviceInfo)
                }

            } else {
                // Fresh start reads only the arguments; sub type 7 shows the TV page, 8 the Mifi
                // page, and any other sub type adds no child page.
                arguments?.let {
                    val deviceInfo = it.getString("deviceInfo")
                    if (deviceInfo != null) {
                        // Pick the guide page by the device's sub type
                        when (deviceInfo.getDeviceSubType()) {
                            7 -> {
                                FragmentUtil.replaceChildFragment(
                                    this@ConnectGuideFragment,
                                    TvConnectTypeFragment.newInstance(deviceInfo),
                                    R.id.container,
                                    "tagTvConnectTypeFragment"
                                )
                            }

                            8 -> {
                                val fragment = MifiConnectGuideFragment()
                                val bundle = Bundle()
                                bundle.putString("deviceInfo", deviceInfo)
                                fragment.arguments = bundle
                                FragmentUtil.replaceChildFragment(
                                    this@ConnectGuideFragment,
                                    fragment,
                                    R.id.container,
                                    "tagTvConnectTypeFragment"
                                )
                            }

                            else -> {}
                        }
                        // Same lookup as the restore path, so backPress sees an entity whichever
                        // path ran.
                        val deviceManager =
                            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        mViewModel.currentDeviceEntityInfo =
                            deviceManager?.getSupportDevice(deviceInfo)
                    }


                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<OSLiquidToolBar>(R.id.liquid_bar)
        // Hides the toolbar mask for this screen.
        toolbar.setMaskVisibility(View.GONE)
        // The toolbar's back icon takes the same route as the system back press.
        toolbar.setOnLeftIconClickListener {
            backPress()
        }
    }

    fun backPress() {
        // Finding a child under this tag chooses the step-back path; otherwise the whole guide is
        // removed.
        val tagTvConnectGuideFragment = childFragmentManager.findFragmentByTag(
            "tagTvConnectGuideFragment",
        )

        if (tagTvConnectGuideFragment != null) {
            val deviceInfo = mViewModel.currentDeviceEntityInfo

            // Without a stored entity, pressing back while that child is present does nothing.
            if (deviceInfo != null) {
                // Only sub type 7 devices report the return from page guide2_1, keyed by the pid
                // from the arguments.
                if (arguments?.getString("deviceInfo")
                        ?.let { it.getDeviceSubType() } == 7
                ) {
                    arguments?.getString("deviceInfo")?.let {
                        AthenaUtil.sendAthenaData(
                            bundleOf(
                                "pid" to it,
                                "wl_device_bind_page" to "guide2_1"
                            ),

                            "wl_bind_device_flow_tv_return"
                        )
                    }
                }
                // Go back to the page matching the device's wireless channel
                 when(deviceInfo.pid.getWirelessChannel()){
                    1 ->{
                        FragmentUtil.replaceChildFragment(
                            this@ConnectGuideFragment,
                            BleConnectGuideFragment(),
                            R.id.container
                        )
                    }
                    // Channels 16 and 18 both return to the TV connect-type page, animating the
                    // outgoing page to the right.
                    16 ->{
                        FragmentUtil.replaceChildFragment(
                            this@ConnectGuideFragment,
                            TvConnectTypeFragment.newInstance(deviceInfo.pid),
                            R.id.container,
                            "tagTvConnectTypeFragment",
                            animationOut = R.anim.slide_out_right
                        )
                    }
                    18 ->{
                        FragmentUtil.replaceChildFragment(
                            this@ConnectGuideFragment,
                            TvConnectTypeFragment.newInstance(deviceInfo.pid),
                            R.id.container,
                            "tagTvConnectTypeFragment",
                            animationOut = R.anim.slide_out_right
                        )
                    }
                    else ->{

                    }
                }
            }
        } else {
            // Sub type 7 devices report leaving the flow as "quit" before the fragment is removed.
            if (arguments?.getString("deviceInfo")
                    ?.let { it.getDeviceSubType() } == 7
            ) {
                arguments?.getString("deviceInfo")?.let {
                    AthenaUtil.sendAthenaData(
                        bundleOf(
                            "pid" to it,
                            "wl_device_bind_page" to "quit"
                        ),
                        "wl_bind_device_flow_tv_return"
                    )
                }
            }
            // Removes this fragment itself, which ends the guide.
            FragmentUtil.removeFragment(
                this@ConnectGuideFragment,
                this@ConnectGuideFragment,
                true
            )
        }
    }

    companion object {
        /**
         * The pid goes into the arguments as "deviceInfo"; onCreate picks the guide page from it.
         */
        fun newInstance(pid: String): ConnectGuideFragment {
            // The only shown factory; it leaves savedInstanceState empty, so the first onCreate
            // takes the sub-type path.
            val fragment = ConnectGuideFragment()
            fragment.arguments = bundleOf("deviceInfo" to pid)
            return fragment
        }
    }
}
