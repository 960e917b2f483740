/*
 * Runs the automatic device scan page and routes taps on its results. getDataBindingConfig binds a
 * horizontal list and a multi-type adapter whose clicks go through SearchItemClickListener back
 * into performDeviceConnect. onViewCreated reads the optional device_mac and device_pid arguments,
 * observes scan and Bluetooth state on the view lifecycle, starts a scan, and waits for the first
 * non-empty filtered list to connect the requested device. performDeviceConnect picks the
 * all-devices page, a same-type chooser dialog, router setup, a TWS pair-mode check or a plain
 * connect. onPause reports found counts per pid, and onDestroy and onDetach tear down helpers,
 * observers and any visible dialog.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.bean.TwsScanExtraBean
import com.syretro.nebula.devicemanager.ui.databinding.FragmentSearchAddDeviceBinding
import com.syretro.nebula.devicemanager.ui.view.adapter.SearchDeviceDiffCallback
import com.syretro.nebula.devicemanager.ui.view.adapter.MultiTypeDevicesAdapter
import com.syretro.nebula.devicemanager.ui.view.fragment.DeviceListDialogFragment
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.CommonAthenUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.iot.communication.udp.UDPClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Built on BaseSeachFragment, which supplies the inherited members used here: mSearchViewModel,
 * mDialogHelper, mPermissionHelper, replaceParent, connectRouter and connectDevice.
 */
class SearchFragment : BaseSeachFragment() {

    /**
     * Set in onViewCreated only when the base returns a binding; onDestroy uses it to clear the
     * list adapter.
     */
    private var mBinding: FragmentSearchAddDeviceBinding? = null
    /**
     * Builds the config from the layout and view model, adds a header click handler, and, when a
     * context is available, adds a horizontal layout manager and the results adapter.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // Data binding variable ids
        val config = DataBindingConfig(
            R.layout.fragment_search_add_device,
            93,
            mSearchViewModel
        ).apply {
            addBindingParam(14, HeaderClick(this@SearchFragment, 7))
        }
        // requireContext throws when the fragment is not attached; the config is then returned
        // without layout manager or adapter, so the list gets nothing bound.
        val context = try {
            requireContext()
        } catch (e: Exception) {
            e.printStackTrace()
            return config
        }
        val layoutManager =
            WrapLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        config.addBindingParam(41, layoutManager)
        // Passing this makes the listener take its SearchFragment branch, which stops the scan and
        // then calls performDeviceConnect.
        val itemClickListener =
            SearchItemClickListener(
                this
            )
        val diffCallback =
            SearchDeviceDiffCallback()
        val deviceListAdapter = MultiTypeDevicesAdapter(context, diffCallback)
        deviceListAdapter.apply {
            onItemClickListener = itemClickListener
        }
        config.addBindingParam(2, deviceListAdapter)
        return config
    }

    override fun initViewModel() {
    }

    /**
     * Releases the helpers, then removes the observers that used this fragment as owner on the
     * device manager's scan state, scanned list and Bluetooth state, and detaches the adapter from
     * the list.
     */
    override fun onDestroy() {
        mDialogHelper?.onDestroy()
        mDialogHelper = null
        mPermissionHelper?.destroy()
        mPermissionHelper = null
        mDialogFragment = null
        mSearchViewModel.iDeviceManagerSpi.getScanStateMutableLiveData().removeObservers(this@SearchFragment)
        mSearchViewModel.iDeviceManagerSpi.getScannedDeviceListLiveData().removeObservers(this@SearchFragment)
        mSearchViewModel.iDeviceManagerSpi.observerBluetoothState().removeObservers(this@SearchFragment)
        mBinding?.recycleDeviceResult?.adapter = null
        viewLifecycleOwnerLiveData.removeObservers(this@SearchFragment)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // A chooser dialog still showing at detach is dismissed with state loss allowed, and the
        // TWS service is asked to release its dialog as well.
        if (mDialogFragment != null && mDialogFragment!!.isVisible) {
            mDialogFragment!!.dismissAllowingStateLoss()
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.releaseDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i("SearchFragment onPause : ${mSearchViewModel.filteredDeviceList.value?.size.toString()}")
        // Counts the filtered devices per pid on the IO dispatcher and sends one event per pid to
        // both Athena and Firebase; for pids [A, A, B] it sends A with scanned_num 2 and B with 1.
        lifecycleScope.launch(Dispatchers.IO) {
            mSearchViewModel.filteredDeviceList.value?.let {
                it.groupingBy { it.scannedDeviceInfo.pid }.eachCount().forEach { (pid, count) ->
                    val params = Bundle().apply {
                        putString("pid", pid)
                        putString("scanned_num", count.toString())
                    }
                    AthenaUtil.sendAthenaData(params, "wl_auto_scan_device_found")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(params, "wl_auto_scan_device_found")
                }
            }
        }
    }

    private var mDialogFragment: DeviceListDialogFragment? = null
    private var filteredDeviceObserver: Observer<Any?>? = null

    /**
     * Target device passed by the caller; each is empty when absent, and either being empty turns
     * off the auto-connect in the filtered-list observer.
     */
    private var mDeviceAddress: String = ""
    private var mDevicePid: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDeviceAddress = arguments?.getString("device_mac")?:""
        mDevicePid = arguments?.getString("device_pid")?:""
        if (getBinding() != null) {
            mBinding = getBinding() as FragmentSearchAddDeviceBinding
        }
        activity?.let {
            // The helper is created once per fragment instance and kept across view recreation
            // until onDestroy clears it.
            if (mDialogHelper == null) {
                mDialogHelper = ScanProcessDialogHelper(it)
            }
        }
        // Makes the chooser callback replace the parent container instead of this fragment's own
        // container.
        replaceParent = true
        // Scan and Bluetooth observers are tied to viewLifecycleOwner, so they stop with the view;
        // startScan only scans if isVisible is already true here.
        mSearchViewModel.observerScanState(viewLifecycleOwner)
        mSearchViewModel.observerBleState(viewLifecycleOwner, mPermissionHelper, null)

        startScan()

        mSearchViewModel.observerAllScanDeviceShortList(viewLifecycleOwner)
        // On the first non-empty result, connect to the device passed in the arguments if it was found
        filteredDeviceObserver = Observer { deviceList ->
            val list = (deviceList as List<SearchDeviceUIModel>).takeIf { it.isNotEmpty() }

            // The observer removes itself on the first non-empty list, so the argument device is
            // handled once; empty lists leave it registered.
            if (list != null) {
                mSearchViewModel.filteredDeviceList.removeObserver(filteredDeviceObserver!!)

                LogUtil.d("SearchFragment tcircle get deviceAddress=$mDeviceAddress,devicePid=$mDevicePid")
                if (mDeviceAddress.isNotEmpty() && mDevicePid.isNotEmpty()){
                    lifecycleScope.launch {
                        // The device is built from the arguments with a TwsScanExtraBean of
                        // version 1.0 carrying the pid, then added as a single item; a connect
                        // follows only if the observed list holds a row with the same pid and did,
                        // and it uses the newly built model.
                        val extraInfo = JsonUtil.obj2JsonStr(TwsScanExtraBean("1.0", pid = mDevicePid))
                        val scanedDevice = mSearchViewModel.iDeviceManagerSpi.creatScanedDevice(mDevicePid, mDeviceAddress,extraInfo, ScanModel.getBleScanModel())
                        LogUtil.d("SearchFragment 创建的scanedDevice=$scanedDevice")
                        // A null result from creatScanedDevice means nothing is added or
                        // connected.
                        if (scanedDevice != null){
                            val searchDeviceUIModel = mSearchViewModel.addSingleDeviceItem(scanedDevice)
                            LogUtil.d("SearchFragment 创建的searchDeviceUIModel=$searchDeviceUIModel")

                            val findSearchDeviceUIModel = list.firstOrNull { it.scannedDeviceInfo.pid == searchDeviceUIModel.scannedDeviceInfo.pid && it.scannedDeviceInfo.did == searchDeviceUIModel.scannedDeviceInfo.did }
                            if (findSearchDeviceUIModel != null){
                                performDeviceConnect(searchDeviceUIModel, view)
                            }
                        }
                    }
                }
            }
        }
        mSearchViewModel.filteredDeviceList.observe(viewLifecycleOwner, filteredDeviceObserver!!)
    }

    /**
     * Items whose showText equals the "more" string, or whose sameTypeDeviceList is null, open
     * SearchAllDevicesFragment on fl_container. With more than one same-type device a chooser
     * dialog appears; otherwise routers go to connectRouter, TWS devices get a pair-mode check and
     * all others go to connectDevice. The scan connect-type buried point is sent after every
     * branch.
     */
    internal fun performDeviceConnect(it: SearchDeviceUIModel, view: View) {
        if (it.showText == view.context.getString(R.string.module_device_manger_more)) {
            FragmentUtil.addParentFragment(
                this@SearchFragment,
                SearchAllDevicesFragment(),
                R.id.fl_container
            )
        } else if (it.sameTypeDeviceList != null) {
            if (it.sameTypeDeviceList!!.size > 1) {
                AthenaUtil.sendAthenaData(null, "wl_same_device_cl")
                // Picking any device navigates to the /family/MainFragment route, replacing the
                // parent container when replaceParent is set, else this fragment's container with
                // no entry animation.
                mDialogFragment = DeviceListDialogFragment().apply {
                    mClickCallback = { deviceInfo ->
                        val addWifiFragment = `Transition$1`.getInstance().build("/family/MainFragment")
                            .navigation() as Fragment
                        if (replaceParent) {
                            FragmentUtil.replaceParentFragment(
                                this@SearchFragment,
                                addWifiFragment,
                                R.id.fl_container
                            )
                        } else {
                            FragmentUtil.replaceFragment(
                                this@SearchFragment,
                                addWifiFragment,
                                R.id.fl_container,
                                tag = null,
                                isAnimationIn = false
                            )
                        }
                    }
                }
                mDialogFragment?.let { dialogFragment ->
                    val fm = parentFragmentManager
                    // The dialog is shown only while the parent fragment manager is alive; it gets
                    // the same-type list and icon and can be cancelled.
                    if (!fm.isDestroyed) {
                        dialogFragment.mScannedDeviceList = it.sameTypeDeviceList
                        dialogFragment.mDeviceIcon = it.deviceTypeIcon
                        dialogFragment.setCancelable(true)
                        dialogFragment.show(fm, "DeviceListDialogFragment")
                    }
                }
            } else if (it.showText == view.context.getString(R.string.module_device_manger_more)) {
                FragmentUtil.addParentFragment(
                    this@SearchFragment,
                    SearchAllDevicesFragment(),
                    R.id.fl_container
                )
            } else if (it.scannedDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                // Router analytics takes pid and did from UDPClient's current basic info (its
                // psn), not from the tapped item; both can be null.
                AthenaUtil.sendAthenaData(
                    Bundle().apply {
                        putString("pid", UDPClient.mBasicInfo?.pid)
                        putString("did", UDPClient.mBasicInfo?.psn)
                    },
                    "wl_add_device_router_auto"
                )
                connectRouter(it)
            } else if (it.scannedDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) {
                lifecycleScope.launch {
                    //tws耳机

                    // 查询当前配对状态，如果和当前选择查询一致，则直接搜索连接
                    // 否则提示配对改成查询的配对方式进行配对

                    val deviceManagerService = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                    // A null service or null result counts as the right mode and connects
                    // directly; only an explicit false, with the fragment still added, shows the
                    // paired-mode dialog, whose action restarts a TWS scan that updates the pair
                    // mode for this did.
                    val isRightMode = deviceManagerService?.getTwsPairMode(it.scannedDeviceInfo.pid, true, it.scannedDeviceInfo.did)
                    if ((isRightMode?:true).not() && isAdded && activity != null){
                        // If requireActivity throws here, the coroutine ends without connecting or
                        // showing a dialog.
                        val activity = try {
                            requireActivity()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@launch
                        }
                        deviceManagerService?.showPairedModeDialog(activity){
                            deviceManagerService.startTwsScanAndUpdatePairedMode(activity, lifecycleScope, it.scannedDeviceInfo.did)
                        }
                    } else {
                        connectDevice(it)
                    }
                }
            } else {
                connectDevice(it)
            }
        } else {
            FragmentUtil.addParentFragment(
                this@SearchFragment,
                SearchAllDevicesFragment(),
                R.id.fl_container
            )
        }
        CommonAthenUtil.connectTypeBuriedPoint(
            it.scannedDeviceInfo.pid,
            it.scannedDeviceInfo.did,
            "scan"
        )
    }

    /**
     * Starts the view model scan with the permission helper only while the fragment is visible;
     * otherwise it only logs.
     */
    fun startScan() {
        LogUtil.d("SearchFragment isVisible : $isVisible ")
        if (isVisible) {
            mSearchViewModel.startScan(mPermissionHelper, null)
        }
    }

    /**
     * Returns false so back presses are not consumed here.
     */
    override fun onBackPressed(): Boolean = false
}
