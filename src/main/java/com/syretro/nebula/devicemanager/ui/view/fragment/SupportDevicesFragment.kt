package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.`Transition$1`
import com.google.android.material.appbar.AppBarLayout
import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.iot.communication.udp.UDPClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 支持添加的设备页面
 */
class SupportDevicesFragment : BaseFrameworkFragment() {

    companion object

    protected var adapter: RVAdapter? = null

    private val mSupportDevices = arrayListOf<DeviceGroup>()
    private var deviceTitle: TextView? = null
    private var deviceAppBar: AppBarLayout? = null
    private var deviceListContent: RecyclerView? = null

    var needScan = false

    val mDeviceRequest: IDeviceManagerSpi by lazy {
        DeviceRequest()
    }
    private val mConnectViewHelper = ConnectViewHelper()


    override fun getLayoutId(): Int {
        return R.layout.fragment_support_devices
    }


    override fun initView(rootView: View?) {
        deviceTitle = rootView?.findViewById(R.id.tv_device_title)
        deviceAppBar = rootView?.findViewById(R.id.al_device_appbar)

        //用于切换toolbar
        deviceTitle?.let {
            // The offset listener is registered only if the title already has text here. An empty
            // title never toggles, and onAppBarOffsetChanged relies on deviceTitle being non-null.
            if (deviceTitle?.text?.isNotEmpty() == true)
                deviceAppBar?.addOnOffsetChangedListener(
                    AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                        onAppBarOffsetChanged(appBarLayout, verticalOffset)
                    }
                )
        }

        deviceListContent = rootView?.findViewById(R.id.rv_device_list_content)

        // Each emission replaces the whole list and rebuilds the adapter from it.
        mDeviceRequest.mDeviceTypeList.observe(viewLifecycleOwner) {
            mSupportDevices.clear()
            mSupportDevices.addAll(it)
            refreshDeviceView()
        }
        mConnectViewHelper.mMsgReminderLiveData.observe(viewLifecycleOwner) {
            onDeviceCanConnect(it.device, lifecycleScope, it.reminderType)
        }
        mConnectViewHelper.mConnectDeviceLiveData.observe(viewLifecycleOwner) {
            // The connect check runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                checkReconnect(it.device, requireActivity())
            }
        }
    }

    override fun initData() {
        // This renders whatever mSupportDevices already holds. Fetched devices arrive through the
        // mDeviceTypeList observer.
        mDeviceRequest.getSupportedDevices()
        refreshDeviceView()
    }

    private fun refreshDeviceView() {
        adapter?.view = this

        deviceListContent?.let { recyclerView ->
            recyclerView.apply {
                // Every refresh replaces the layout manager with a fresh two-column grid.
                layoutManager = GridLayoutManager(requireContext(), 2)
                val verticalDecoration = GridMarginDecoration(
                    context, R.dimen.space_14, R.dimen.space_8, R.dimen.space_8, R.dimen.space_24
                )
                addItemDecoration(verticalDecoration)
                itemAnimator = DefaultItemAnimator()
            }
            // An empty list keeps the previous adapter, so the grid is never cleared by an empty
            // emission.
            if (mSupportDevices.isNotEmpty()) {
                adapter = object : RVAdapter(mSupportDevices) {
                    override fun getItemViewType(position: Int): Int {
                        // Each row's view type comes from its DeviceGroup, so the adapter must
                        // support every viewType a group can carry.
                        return mSupportDevices[position].viewType
                    }
                }

                recyclerView.adapter = adapter
            }
        }
    }

    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Hides the title once its top has scrolled above the app bar edge and shows it only when
        // the bar is fully expanded again. Offsets in between keep the current state. With top 40:
        // offset -40 hides it, -10 leaves it hidden, 0 shows it.
        if (deviceTitle?.top!! + verticalOffset <= 0) {
            deviceTitle?.isInvisible = true
        } else if (verticalOffset >= 0) {
            deviceTitle?.isInvisible = false
        }
    }

    /**
     * 查询设备支持信息：未查到或支持连接时进入连接流程，否则提示升级
     */
    private suspend fun checkReconnect(devBasicInfo: SybenexDevice.IScannedDeviceInfo, activity: FragmentActivity) {
        // Support info comes from the first SPI implementation found by the service loader, not
        // from mDeviceRequest.
        val deviceManagerSpi =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        val support = deviceManagerSpi?.getSupportDevice(devBasicInfo.pid)
        // A null result, whether from no SPI implementation or no record for the pid, still goes
        // to connect. Only an explicit false from supportConnect shows the update dialog.
        if (support?.supportConnect() != false) {
            // This uses a fresh ConnectViewHelper, so its LiveData is not the one observed in
            // initView.
            ConnectViewHelper().go2Connect(
                viewLifecycleOwner,
                activity,
                devBasicInfo,
                this,
                mDeviceRequest
            )
        } else {
            // The dialog must be shown on the main thread; this function can resume on whatever
            // dispatcher getSupportedDevice used.
            withContext(Dispatchers.Main) {
                showUpdateDialog()
            }
        }
    }

    private fun onDeviceCanConnect(
        deviceType: IDeviceType,
        coroutineScope: CoroutineScope,
        remindType: Int
    ) {
        LogUtil.i("device click# canConnectDevice${remindType}")
        // Reminder type 4 hides the loading dialog and routes by device subtype. Types 1 to 3 show
        // the loading dialog, and any other value hides it.
        when (remindType) {
            4 -> {
                if (isLoadingDialogShowing()) hideLoadingDialog()

                AthenaUtil.sendAthenaData(
                    Bundle().apply {
                        putString("mod_id", deviceType.displayName)
                    },
                    "wl_manual_add_cl"
                )
                val pid = deviceType.pid
                LogUtil.i("device click# pid:${pid}")
                LogUtil.i("device click# SubType:${pid.getDeviceSubType()}")
                when (pid.getDeviceSubType()) {
                    0, 1 -> {
                        go2ManualAddPage(deviceType)
                    }

                    2 -> {
                        // needScan is set before these pages are added. The subtype 4, 11 and 16
                        // routes leave it unchanged.
                        needScan = true
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            SearchManualDevicesFragment.newInstance(4, 3, pid),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    4 -> {
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            WifiDeviceGuideFragment.newInstance(deviceType.pid, null),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    11 -> {
                        val basicInfo = UDPClient.mBasicInfo
                        // A dialog is shown only when UDP basic info exists and userInit is 0.
                        // Otherwise the Wi-Fi guide page opens, as for subtypes 4 and 16.
                        if (basicInfo != null && basicInfo.userInit == 0) {
                            `Transition$1`.getInstance()
                            val dialog = `Transition$1`
                                .build("/ModuleRouter/ConfigureRouterDialogFragment")
                                .withString("pid", basicInfo.pid)
                                .navigation() as DialogFragment
                            dialog.show(
                                this@SupportDevicesFragment.parentFragmentManager,
                                coroutineScope::class.java.simpleName
                            )
                        } else {
                            FragmentUtil.addFragment(
                                this@SupportDevicesFragment,
                                WifiDeviceGuideFragment.newInstance(deviceType.pid, null),
                                R.id.fl_container,
                                null,
                                true
                            )
                        }
                    }

                    16 -> {
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            WifiDeviceGuideFragment.newInstance(deviceType.pid, null),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    7 -> {
                        // Subtype 7 opens the guide page only for these three pids. Any other pid
                        // of this subtype does nothing and logs nothing.
                        if (pid == PidConsts.SYINIX_32A1S || pid == PidConsts.SYINIX_43A1S || pid == PidConsts.SYINIX_65F1S) {
                            needScan = true
                            //辅导语页面
                            FragmentUtil.addFragment(
                                this@SupportDevicesFragment,
                                ConnectGuideFragment.newInstance(deviceType.pid),
                                R.id.fl_container,
                                null,
                                true
                            )
                        }
                    }

                    8 -> {
                        //辅导语页面
                        needScan = true
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            ConnectGuideFragment.newInstance(deviceType.pid),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    else -> {
                        LogUtil.w("$TAG,click do nothing device name:${deviceType.displayName},pid:$pid")
                    }

                }
            }


            else -> {
                if (remindType < 4 && remindType > 0) {
                    if (!isLoadingDialogShowing()) showLoadingDialog()
                } else {
                    if (isLoadingDialogShowing()) hideLoadingDialog()
                }
            }
        }

    }

    /**
     * Opens manual search with the Wi-Fi network category and sets needScan first.
     */
    fun go2ManualAddPage(deviceType: IDeviceType) {
        needScan = true
        FragmentUtil.addFragment(
            this@SupportDevicesFragment,
            SearchManualDevicesFragment.newInstance(
                DeviceTypeEnum.CategoryEnum.NET, DeviceTypeEnum.SubTypeEnum.WI_FI, deviceType.pid
            ),
            R.id.fl_container,
            null,
            true
        )
    }
}
