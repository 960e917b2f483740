/*
 * Shows a setup guide for a MiFi device, then opens the manual device search page. On view
 * creation it finds the device named by the "deviceInfo" argument through the first loaded
 * IDeviceManagerSpi. It picks a guide picture by pid and wires the next button. If Wi-Fi is on,
 * the button opens the search page directly; otherwise it opens system Wi-Fi settings, and
 * returning from there through onActivityResult also opens the search page. Both paths read
 * mDeviceInfo; while it is null, no picture is set and go2SearchPage does nothing.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.devicemanager.ui.databinding.FragmentMifiConnectGuideBinding
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.viewmodel.MifiConnectGuideViewModel
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MifiConnectGuideFragment : BaseFragment() {

    private lateinit var mViewModel: MifiConnectGuideViewModel
    /**
     * Stays null if there are no arguments, no IDeviceManagerSpi implementation is loaded, or
     * getSupportDevice finds no match.
     */
    private var mDeviceInfo: IDeviceType? = null


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_mifi_connect_guide, 93, mViewModel)
    }

    override fun initViewModel() {
        mViewModel = getFragmentScopeViewModel(MifiConnectGuideViewModel::class.java)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lifecycleScope dispatches on Dispatchers.Main.immediate, so from the main thread this
        // block has no suspension point and sets mDeviceInfo before the when below reads it.
        lifecycleScope.launch {
            arguments?.let {
                val deviceInfo = it.getString("deviceInfo")
                // A missing "deviceInfo" argument is looked up as an empty string rather than
                // skipped.
                mDeviceInfo = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(deviceInfo ?: "")
            }
        }

        val viewBinding = getBinding()
        if (viewBinding is FragmentMifiConnectGuideBinding) {
            // Any other pid, or a null device, leaves whatever image the layout already sets.
            when (mDeviceInfo?.pid) {
                PidConsts.MIFI_TR109V_PID -> {
                    viewBinding.ivGuidePic.setImageResource(R.drawable.ic_guide_mifi_tr109v)
                }
                PidConsts.MIFI_TR109_PID -> {
                    viewBinding.ivGuidePic.setImageResource(R.drawable.ic_guide_mifi_tr109)
                }
                PidConsts.MIFI_OM100_PID -> {
                    viewBinding.ivGuidePic.setImageResource(R.drawable.ic_guide_mifi_m100)
                }
            }
        }
        view.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (WifiUtils.isWifiOpen()) {
                it.isClickable = false
                // Re-enable the button after a short delay to avoid repeated clicks
                lifecycleScope.launch {
                    delay(1000)
                    it.isClickable = true
                }
                go2SearchPage()

            } else {
                // The request code 10001 is the one matched in onActivityResult.
                startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 10001)
            }
        }
    }


    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code leads to the search page, and Wi-Fi state is not checked again here.
        if (requestCode == 10001) {
            LogUtil.d("MifiConnectGuideFragment, SearchManualDevicesFragment onActivityResult")
            go2SearchPage()
        }
    }

    fun go2SearchPage() {
        mDeviceInfo?.let {
            // The search page is looked up by tag in the parent's parent fragment manager, so the
            // click path and the settings-return path cannot add a second copy. The analytics
            // event is sent only when a page is actually added.
            val fragment = parentFragment?.parentFragmentManager?.findFragmentByTag("SearchManualDevicesFragment")
            if (null == fragment) {
                AthenaUtil.sendAthenaData(Bundle().apply {
                    putString("mod_id", it.displayName)
                }, "wl_guide_next_cl")
                LogUtil.d("MifiConnectGuideFragment, SearchManualDevicesFragment addFragment")
                FragmentUtil.addParentFragment(
                    host = this,
                    fragment = SearchManualDevicesFragment.newInstance(5, pid = it.pid),
                    frameId = R.id.fl_container,
                    tag = "SearchManualDevicesFragment"
                )
            }
        }
    }

}
