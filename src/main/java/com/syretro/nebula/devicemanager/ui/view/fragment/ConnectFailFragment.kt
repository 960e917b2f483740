/*
 * Shows the screen for a failed device connection, reached by ARouter path, and offers two
 * choices: go home or retry. ARouter injection in onCreate fills the pid and address fields, which
 * the retry button later passes to the scan-and-connect flow. The back arrow, onBackPressed and
 * the bottom button each clear scanned device data in a coroutine and then open the main activity.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.databinding.FragmentConnectFailBinding
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView

import kotlinx.coroutines.launch

@Route(path = "/devicemanager_ui/connectFailFragment")
class ConnectFailFragment : BaseFragment() {

    @JvmField
    @Autowired(name = "bundle_key_device_pid")
    var mPid: String? = null

    @JvmField
    @Autowired(name = "bundle_key_device_address")
    var mDeviceAddress: String? = null

    var mBinding: FragmentConnectFailBinding? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_connect_fail,
            93,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before any click handler reads mPid or mDeviceAddress,
        // because the generated syringe fills them from the arguments here.
        ARouter.getInstance().inject( this)
    }


    override fun initViewModel() {
    }

    override fun onBackPressed(): Boolean {
        lifecycleScope.launch {
            // The clear runs in lifecycleScope, so the navigation below starts without waiting for
            // it to finish. If no IDeviceManagerSpi implementation is found, nothing is cleared.
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                ?.clearScanedDeviceData()
        }
        ARouter.getInstance()
            .build("/app/MainActivity")
            .navigation()
        // Returning true reports the back press as handled.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentConnectFailBinding.inflate(layoutInflater, container, false)
        return mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released here so it does not outlive its views; onCreateView inflates a
        // fresh one if the view is created again.
        mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding?.apply {
            //返回
            headView.setOnLeftClick {
                LogUtil.i("ConnectFailFragment# back2Home")
                // Calling onBackPressed makes the arrow share the same clear-and-go-home path.
                onBackPressed()
            }

            twvBackRetry.setOnBottomClick(object : TwoButtonView.OnBottomClickListener {
                override fun onClick(view: View?) {
                    lifecycleScope.launch {
                        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                            ?.clearScanedDeviceData()
                    }
                    // Unlike onBackPressed, this path also removes this fragment before opening
                    // the main activity.
                    FragmentUtil.removeFragment(this@ConnectFailFragment, this@ConnectFailFragment, true)
                    ARouter.getInstance()
                        .build("/app/MainActivity")
                        .navigation()
                }
            })

            twvBackRetry.setOnTopBtnClick(object : TwoButtonView.OnTopBtnClickListener {
                override fun onClick(view: View?) {
                    LogUtil.i("ConnectFailFragment# retry")
                    lifecycleScope.launch {
                        // Passes the injected pid and address (null if they were absent from the
                        // arguments), the add_device tag and the fl_container id to the first
                        // IMatterInfoSpi found. If none is found, the retry does nothing.
                        ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                            ?.toScanPageAndConnectDevice(
                                this@ConnectFailFragment,
                                mPid,
                                mDeviceAddress,
                                "add_device",
                                R.id.fl_container
                            )
                    }
                }
            })
        }

    }


}
