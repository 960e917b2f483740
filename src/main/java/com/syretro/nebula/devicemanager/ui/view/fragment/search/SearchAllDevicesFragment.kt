/*
 * Shows the list of all scanned devices and routes a tapped device to the matching connect flow.
 * In onViewCreated it creates the scan dialog helper and starts view-lifecycle observation of scan
 * state, Bluetooth state and the scanned device list through mSearchViewModel. A tap stops
 * scanning, then branches on the device sub-type derived from its pid: routers, TWS devices (after
 * a pair-mode check) or a generic connect. onDestroyView and onDestroy undo the observers,
 * binding, helpers and TWS dialog.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.content.Context
import android.os.Bundle
import android.util.ArraySet
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.family.ui.adapter.RoomDeviceAdapter
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlinx.coroutines.launch

class SearchAllDevicesFragment : BaseSeachFragment() {
    override val TAG: String = "SearchAllDevicesFragment"
    val mUserIgnoreScanType: ArraySet<Int> = ArraySet<Int>()

    /**
     * The adapter gets a SearchItemClickListener built on this fragment, and the header click
     * handler is built on it too.
     */
    override fun getDataBindingConfig()= DataBindingConfig(R.layout.fragment_search_all_device_list, 93, mSearchViewModel).apply {
        addBindingParam(14, HeaderClick(this@SearchAllDevicesFragment, 6))
        addBindingParam(2, RoomDeviceAdapter(requireContext(), SearchItemClickListener(this@SearchAllDevicesFragment)))
    }

    override fun initViewModel() {
        LogUtil.i("initViewModel ")
    }

    /**
     * 处理用户手机的返回事件
     */
    override fun onBackPressed(): Boolean {
        // Returning true marks the back event as handled here, after the fragment removes itself.
        FragmentUtil.removeFragment(this@SearchAllDevicesFragment, this@SearchAllDevicesFragment, true)
        return true
    }

    override fun onDestroy() {
        LogUtil.d("$TAG  onDestroy ----------")
        // The helpers are nulled so that onViewCreated's null check would build a fresh dialog
        // helper rather than reuse a destroyed one.
        mDialogHelper?.onDestroy()
        mDialogHelper = null
        mPermissionHelper?.destroy()
        mPermissionHelper = null
        ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.releaseDialog()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These remove observers registered with the fragment itself as owner on the device
        // manager's three live data sources, before the binding is released.
        mSearchViewModel.iDeviceManagerSpi.getScanStateMutableLiveData().removeObservers(this)
        mSearchViewModel.iDeviceManagerSpi.getScannedDeviceListLiveData().removeObservers(this)
        mSearchViewModel.iDeviceManagerSpi.observerBluetoothState().removeObservers(this)
        getBinding()?.unbind()
    }

    override fun onDetach() {
        activity?.let {
        }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back to this list from another screen reports it again.
        AthenaUtil.sendAthenaData(null, "wl_scan_list_show")
    }

    override fun onStop() {
        super.onStop()
    }

    @Suppress("deprecation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //非手势导航时设置导航栏颜色
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.setNavigationBarColor(resources.getColor(R.color.color_F7F7F7))
        }

        activity?.let {
            // The helper is only cleared in onDestroy, so the guard keeps one instance across view
            // recreations.
            if (null == mDialogHelper) {
                mDialogHelper = ScanProcessDialogHelper(it)
            }
        }

        mSearchViewModel.observerScanState(viewLifecycleOwner)
        mSearchViewModel.observerBleState(viewLifecycleOwner, mPermissionHelper, null)
        mSearchViewModel.observerAllScanDeviceList(viewLifecycleOwner)
    }

    fun stopScan(stopBleScan: Boolean) {
        LogUtil.w("$TAG,stopScan")
        mSearchViewModel.iDeviceManagerSpi.stopScan(stopBleScan)
    }

    fun onAllDevicesItemClick(item: SearchDeviceUIModel) {
        // Passing false forwards stopBleScan = false to the device manager's stopScan.
        stopScan(false)

        // 子类型 11：路由器，2：TWS 耳机
        when {
            // The router check runs before the TWS check; any other sub-type falls through to
            // connectDevice with a null second argument.
            item.scannedDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER -> {
                connectRouter(item)
            }
            item.scannedDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS -> {
                // performDeviceConnect suspends, so it runs in lifecycleScope and is cancelled
                // with the fragment's lifecycle.
                lifecycleScope.launch{
                    performDeviceConnect(item)
                }
            }
            else -> {
                connectDevice(item, null)
            }

        }
    }

    private suspend fun performDeviceConnect(data: SearchDeviceUIModel) {
        val iTwsDeviceSpi = ServiceLoaderExt.loadFirstClass(
            ITwsDeviceSpi::class.java
        )

        // The dialog appears only when the SPI loads and pair mode is exactly false; a missing SPI
        // or a true or null result connects directly, and confirming the dialog starts a TWS scan
        // that updates pair mode for the device's did.
        if (iTwsDeviceSpi != null && iTwsDeviceSpi.getTwsPairMode(data.scannedDeviceInfo.pid, true, data.scannedDeviceInfo.did) == false) {
            iTwsDeviceSpi.showPairedModeDialog(requireContext()) {
                iTwsDeviceSpi.startTwsScanAndUpdatePairedMode(requireContext(), lifecycleScope, data.scannedDeviceInfo.did)
            }
        } else {
            connectDevice(data, null)
        }
    }
}
