/*
 * Shows scanned devices in a dialog pinned to the bottom of the screen and sends a tap on one
 * device to the connect flow that matches its type. When a Wi-Fi AP device's SSID differs from the
 * phone's current network, the user goes to system Wi-Fi settings first, and onActivityResult
 * resumes the flow from mCurrentScanInfo. Router devices go through connectRouter, which either
 * opens AddRouterDeviceFragment or sends the user back to Wi-Fi settings, with mData kept across
 * that round trip. TWS devices may need a pairing-mode dialog first. A device whose SPI reports no
 * connect support gets showUpdateDialog instead.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.devicemanager.ui.databinding.FragmentDeviceListDialogBinding
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceListDialogViewModel
import com.syretro.nebula.librarybase.abs.ItemViewClickListener
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.iot.communication.packet.resp.BasicInfo
import com.transsion.iot.communication.udp.UDPClient
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Callers set mScannedDeviceList, mDeviceIcon and optionally mClickCallback before the dialog is
 * created. onCreateView seeds the view model from them, and onSaveInstanceState writes them out so
 * a recreated dialog can read them back.
 */
class DeviceListDialogFragment : DialogFragment() {
    private lateinit var binding: FragmentDeviceListDialogBinding
    /**
     * Assigned in onCreateView, so nothing may touch it before the view is created; onViewCreated
     * relies on it for the adapter's data source.
     */
    lateinit var mViewModel: DeviceListDialogViewModel

    /**
     * Router device from the most recent tap. The REQUEST_CONNECT_WIFI_ROUTER result reads it, so
     * it is saved under the routerDevice key to survive recreation.
     */
    private lateinit var mData: SybenexDevice.IScannedDeviceInfo
    /**
     * Must stay different from REQUEST_CONNECT_WIFI_ROUTER (1004), because onActivityResult tells
     * the two Wi-Fi settings round trips apart only by this code.
     */
    private val REQUEST_CONNECT_WIFI = 1003
    /**
     * Created in onCreate and released in onDestroy; list taps use it to ask the user to join a
     * device's Wi-Fi.
     */
    private var mDialogHelper: ScanProcessDialogHelper? = null
    /**
     * Set only after the user confirms the connect-Wi-Fi dialog, and not written to saved state.
     */
    private var mCurrentScanInfo: SybenexDevice.IScannedDeviceInfo? = null
    /**
     * Dismisses this dialog, reports pid and psn (as did) to analytics, then adds the router page
     * into the parent's fl_container. newInstance takes pid, mac, psn, which is a different order
     * from this method's parameters.
     */
    fun go2AddRouterPage(
        pid: String,
        psn: String,
        mac: String
    ) {
        dismiss()
        val wl_add_device_router_auto = Bundle().apply {
            putString("pid", pid)
            putString("did", psn)
        }
        AthenaUtil.sendAthenaData(
            wl_add_device_router_auto,
            "wl_add_device_router_auto"
        )
        FragmentUtil.addParentFragment(
            this@DeviceListDialogFragment,
            AddRouterDeviceFragment.newInstance(pid, mac, psn),
            R.id.fl_container
        )
    }

    /**
     * Runs a connection check for a tapped router, then compares the router identity reported over
     * UDP with the phone's current SSID to decide where the user goes next.
     */
    private fun connectRouter(data: SybenexDevice.IScannedDeviceInfo) {
        lifecycleScope.launch {
            val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            val supportDevice = spi?.getSupportDevice(data.pid)
            // A null supportDevice, which also covers a missing SPI, counts as connectable; only
            // an explicit false from supportConnect leads to the update dialog.
            if (supportDevice == null || supportDevice.supportConnect()) {
                DeviceConnectCheckUtils().checkConnect(
                    lifecycleScope,
                    activity,
                    this@DeviceListDialogFragment,
                    data.pid
                ) { state ->
                    if (state != 4) return@checkConnect
                    // Only state 4 from checkConnect gets this far; it then waits 100 ms before
                    // reading the SSID and UDPClient.mBasicInfo.
                    delay(100)
                    val ssID = WifiUtils.getCurrentSSID(requireContext())
                    val info: BasicInfo? = UDPClient.mBasicInfo
                    // The add page opens only when the UDP info belongs to this router and the
                    // phone is on neither of its networks. Example: did "A1", psn "A1", SSID
                    // "Home", router SSIDs "R-2G"/"R-5G" opens the page; SSID "R-2G", a null info
                    // or psn "B2" sends the user to Wi-Fi settings.
                    if (info != null && data.did == info.psn && ssID != info.ssid_v_2_4g && ssID != info.ssid_v_5g) {
                        go2AddRouterPage(
                            info.pid,
                            info.psn,
                            info.mac
                        )
                    } else {
                        // Router is not reachable yet, let the user pick its wifi
                        val intent = Intent()
                        intent.action = Settings.ACTION_WIFI_SETTINGS
                        // The second branch of onActivityResult handles the return and repeats the
                        // same check using mData.
                        startActivityForResult(intent, REQUEST_CONNECT_WIFI_ROUTER)
                    }
                }
            } else {
                // lifecycleScope already dispatches on Main, so the dialog is built on the UI
                // thread either way.
                withContext(Dispatchers.Main) {
                    showUpdateDialog()
                }
            }
        }
    }

    private val REQUEST_CONNECT_WIFI_ROUTER: Int = 1004
    /**
     * Read only on first creation to fill the view model's list, and saved under deviceListDialog
     * so a restored instance keeps it.
     */
    var mScannedDeviceList: ArrayList<SybenexDevice.IScannedDeviceInfo>? = null
    var mDeviceIcon: DeviceTypeIcon? = null

    /**
     * resultCode is never read; the phone's SSID after returning from settings is the only thing
     * that decides what happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_CONNECT_WIFI) {
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                val ssID = WifiUtils.getCurrentSSID(requireContext())
                if (!TextUtils.isEmpty(ssID)) {
                    val scanInfo = mCurrentScanInfo
                    // Goes on only if the user actually joined the device's own network
                    // (extraString); any other SSID, or a null mCurrentScanInfo, ends here
                    // silently.
                    if (scanInfo != null && ssID == scanInfo.extraString) {
                        lifecycleScope.launch {
                            val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                            val supportDevice = spi?.getSupportDevice(scanInfo.pid)
                            if (supportDevice == null || supportDevice.supportConnect()) {
                                // Unlike the list-tap paths, no completion callback is passed, so
                                // this path neither dismisses the dialog nor fires mClickCallback.
                                ConnectViewHelper().go2Connect(
                                    viewLifecycleOwner,
                                    fragmentActivity,
                                    scanInfo,
                                    this@DeviceListDialogFragment,
                                    mDeviceRequest,
                                    null,
                                    false,
                                    true
                                )
                            } else {
                                withContext(Dispatchers.Main) {
                                    showUpdateDialog()
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CONNECT_WIFI_ROUTER) {
            if (activity != null) {
                val ssID = WifiUtils.getCurrentSSID(requireContext())
                val info: BasicInfo? = UDPClient.mBasicInfo
                if (info != null) {
                    // mData is set by the router tap before connectRouter starts this round trip.
                    // If the check fails here, nothing happens and the dialog stays open.
                    if (mData.did == info.psn && ssID != info.ssid_v_2_4g && ssID != info.ssid_v_5g) {
                        go2AddRouterPage(
                            info.pid,
                            info.psn,
                            info.mac
                        )
                    }
                }
            }
        }
    }


    /**
     * Restores the router device before super.onCreate, so mData is ready for an activity result
     * delivered after recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (dialog != null) {
            // A window feature has to be requested before the dialog's content is set, which is
            // why this comes before super.onCreate.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        mDialogHelper = ScanProcessDialogHelper(activity)
        // A missing key leaves mData uninitialized; onSaveInstanceState checks isInitialized for
        // this reason.
        savedInstanceState?.getParcelable<SybenexDevice.IScannedDeviceInfo>("routerDevice")?.let {
            mData = it
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The icon is restored only when a saved device list exists; otherwise both fields keep
        // their current values.
        if (savedInstanceState != null) {
            val savedDeviceList =
                savedInstanceState.getParcelableArrayList<SybenexDevice.IScannedDeviceInfo>("deviceListDialog")
            if (savedDeviceList != null) {
                mDeviceIcon = savedInstanceState.getParcelable<DeviceTypeIcon>("deviceIcon")
                mScannedDeviceList = savedDeviceList
            }
        }

        mViewModel = ViewModelProvider(this).get(
            DeviceListDialogViewModel::class.java
        )
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Seeding happens only on first creation. ViewModelProvider(this) keeps the same view
        // model across configuration changes, so seeding again would add every device twice.
        if (savedInstanceState == null) {
            mViewModel.deviceIcon = mDeviceIcon
            // If the LiveData holds null, nothing is seeded and the list stays empty.
            val deviceList = mViewModel.deviceList.value as MutableList<Any?>?
            if (deviceList != null) {
                if (mScannedDeviceList != null)
                    deviceList.addAll(mScannedDeviceList!!)
                // postValue delivers the change asynchronously, and the adapter created later in
                // onViewCreated still receives it because it observes this LiveData.
                mViewModel.deviceList.postValue(deviceList)
            }
        }
        binding = DataBindingUtil.inflate<FragmentDeviceListDialogBinding>(
            inflater, R.layout.fragment_device_list_dialog,
            container, false
        )

        return binding.root
    }

    /**
     * Releases everything this dialog may have opened: the Wi-Fi helper, the adapter, any TWS SPI
     * dialog and a visible upgrade prompt.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDialogHelper != null) {
            mDialogHelper!!.onDestroy()
        }
        if (mSampleAdapter != null) {
            mSampleAdapter!!.destroy()
        }
        val loadFirstClass: ITwsDeviceSpi? =
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
        loadFirstClass?.releaseDialog()
        if (mUpgradeDialog != null) {
            if (mUpgradeDialog!!.isShowing()) {
                mUpgradeDialog!!.dismiss()
            }
        }
    }

    /**
     * Sizes the window each time it resumes: bottom-aligned, full width or a fixed width on large
     * screens, and 66.2% of the display height.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog!!.window!!
        val displayMetrics = DisplayMetrics()
        if (activity != null) {
            val windowManager = activity!!.windowManager
            if (windowManager != null) {
                val defaultDisplay = windowManager.defaultDisplay
                // If activity or the display is null, displayMetrics stays all zero and the height
                // computed below becomes 0.
                defaultDisplay?.getMetrics(displayMetrics)
            }
        }
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        val partition = PhoneUtils.isLargeScreen(requireContext())
        if (partition) {
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.folding_screen_dialog_width)
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Example: heightPixels 2400 gives 0.662 × 2400 = 1588.8, which toInt truncates to 1588
        // px.
        layoutParams.height = (0.662f * displayMetrics.heightPixels).toInt()
        window.attributes = layoutParams
        AthenaUtil.sendAthenaData(null, "wl_same_device_show")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreate and onCreateView.
        outState.putParcelableArrayList("deviceListDialog", mScannedDeviceList)
        outState.putParcelable("deviceIcon", mDeviceIcon)
        // mData is lateinit and only set by a router tap or a restore, so writing it without this
        // check would throw.
        if (::mData.isInitialized) {
            outState.putParcelable("routerDevice", mData)
        }
        super.onSaveInstanceState(outState)
    }

    private var mSampleAdapter: SampleAdapter<*>? = null

    /**
     * Invoked with true only when go2Connect reports flag 2; the dialog has already been dismissed
     * by then.
     */
    var mClickCallback: ((device: Boolean) -> Unit?)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter observes mViewModel.deviceList through viewLifecycleOwner, so list updates
        // reach the RecyclerView only while the view exists.
        mSampleAdapter = SampleAdapter(
            viewLifecycleOwner,
            mViewModel.deviceList,
            R.layout.module_device_manger_dialog_device_list,
            // data binding variable ids
            18,
            93,
            mViewModel,
            object : ItemViewClickListener<Any?>() {
                override fun onClick(v: View, data: Any?) {
                    // Assumes every list item is an IScannedDeviceInfo; any other item type throws
                    // ClassCastException here.
                    val deviceInfo = data as SybenexDevice.IScannedDeviceInfo
                    // For Wi-Fi AP devices, the phone must already be on the device's SSID before
                    // any connect path runs.
                    if (deviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP) {
                        val ssID = WifiUtils.getCurrentSSID(requireContext())
                        if (ssID != deviceInfo.extraString) {
                            // Only flag 1 continues; it remembers the device and opens settings,
                            // and any other flag leaves things as they are.
                            mDialogHelper?.showConnectWifiDialog(deviceInfo.extraString) { flag ->
                                if (flag == 1) {
                                    mCurrentScanInfo = deviceInfo
                                    startActivityForResult(
                                        Intent(Settings.ACTION_WIFI_SETTINGS),
                                        REQUEST_CONNECT_WIFI
                                    )
                                }
                            }
                            // The tap ends here; onActivityResult picks up the flow once the user
                            // returns from settings.
                            return
                        }
                    }
                    lifecycleScope.launch {
                        // Devices are routed by sub type: routers, TWS devices, then everything
                        // else.
                        if (deviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                            mData = deviceInfo
                            if (activity == null) return@launch
                            LogUtil.d("data did=" + deviceInfo.did + "  mBasicInfo psn = " + UDPClient.mBasicInfo)
                            connectRouter(deviceInfo)
                        } else if (deviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) {
                            val spi =
                                ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                            // pair is null when the TWS SPI is absent, and that case skips the
                            // dialog and goes to the else branch.
                            val pair = spi?.getTwsPairMode(
                                deviceInfo.pid,
                                true,
                                deviceInfo.did
                            )
                            // Only an explicit false shows the pairing-mode dialog, and a TWS scan
                            // starts once the user goes ahead.
                            if (pair == false) {
                                spi?.showPairedModeDialog(requireContext()) {
                                    spi.startTwsScanAndUpdatePairedMode(
                                        requireContext(),
                                        lifecycleScope,
                                        deviceInfo.did
                                    )
                                }
                            } else {
                                val spi =
                                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

                                val supportDevice = spi?.getSupportDevice(
                                    deviceInfo.pid
                                )
                                LogUtil.i("supportDevice:$supportDevice supportConnect:${supportDevice?.supportConnect()}")
                                if (supportDevice == null
                                    || supportDevice.supportConnect()
                                ) {
                                    // With no activity, for example after detaching, no connect
                                    // attempt is made.
                                    activity?.let {
                                        ConnectViewHelper().go2Connect(
                                            viewLifecycleOwner,
                                            it,
                                            deviceInfo,
                                            this@DeviceListDialogFragment,
                                            mDeviceRequest,
                                            null,
                                            false,
                                            true
                                        ) { flag ->
                                            dismiss()
                                            // Any completion flag dismisses the dialog, but only 2
                                            // notifies the caller.
                                            if (flag == 2) mClickCallback?.invoke(true)
                                        }
                                    }

                                } else {
                                    withContext(Dispatchers.Main) {
                                        showUpdateDialog()
                                    }
                                }
                            }
                        } else {
                            // Other sub types follow the same support check and connect call as
                            // the paired TWS path.
                            activity?.let {
                                val spi =
                                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

                                val supportDevice = spi?.getSupportDevice(
                                    deviceInfo.pid
                                )
                                if (supportDevice == null
                                    || supportDevice.supportConnect()
                                ) {
                                    ConnectViewHelper().go2Connect(
                                        this@DeviceListDialogFragment.viewLifecycleOwner,
                                        it,
                                        deviceInfo,
                                        this@DeviceListDialogFragment,
                                        mDeviceRequest,
                                        null,
                                        false,
                                        true
                                    ) { flag ->
                                        dismiss()
                                        if (flag == 2) mClickCallback?.invoke(true)
                                    }
                                } else {
                                    withContext(Dispatchers.Main) {
                                        showUpdateDialog()
                                    }
                                }
                            }
                        }
                    }
                }
            },
            14
        )
        binding.recyclerDeviceList.setAdapter(mSampleAdapter)
    }

    private var mUpgradeDialog: PromptDialog? = null
    /**
     * Builds a new prompt only when none is showing, so repeated taps on unsupported devices don't
     * stack dialogs.
     */
    fun showUpdateDialog() {
        if (mUpgradeDialog == null || !mUpgradeDialog!!.isShowing()) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_update_layout_one_text, null)
            val builder = PromptDialog.Builder(
                context,
                0
            )
            builder.setView(view)
            // The prompt can't be dismissed by tapping outside it; only its two buttons close it.
            builder.P.mCancelOutSide = false
            builder.setNegativeButton(
                requireContext().getString(R.string.mine_not_update),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog?.cancel()
                })
            builder.setPositiveButton(
                requireContext().getString(R.string.mine_update_now)
            ) { dialog: DialogInterface?, which: Int ->
                dialog?.dismiss()
            }
            // Shows the dialog and keeps the returned instance so later calls and onDestroy can
            // check and dismiss it.
            mUpgradeDialog = builder.sybeNexShow(
                resources.getColor(R.color.color_A6000000),
                resources.getColor(R.color.color_0A69FE)
            )

            val titleView = view.findViewById<TextView>(R.id.tv_title)
            val appName = view.findViewById<TextView>(R.id.tv_app_name)
            val version = view.findViewById<TextView?>(R.id.tv_app_version)
            val size = view.findViewById<TextView?>(R.id.tv_app_size)
            val detailsView = view.findViewById<TextView>(R.id.tv_details)
            // Typeface.create with a numeric weight needs API 28; older releases fall back to
            // plain bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val defaultTypeface = Typeface.DEFAULT
                titleView.setTypeface(Typeface.create(defaultTypeface, 500, false))
                detailsView.setTypeface(Typeface.create(defaultTypeface, 500, false))
                appName.setTypeface(Typeface.create(defaultTypeface, 500, false))
            } else {
                val defaultTypeface: Typeface = Typeface.DEFAULT
                titleView.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD))
                detailsView.setTypeface(
                    Typeface.create(
                        defaultTypeface,
                        Typeface.BOLD
                    )
                )
                appName.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD))
            }
            // Version and size views are looked up as nullable, so a layout without them skips
            // these assignments.
            version?.text = getString(
                R.string.mine_update_version, "3.14.0.616"
            )
            size?.text = getString(R.string.mine_update_size, "100 MB")
        }
    }

    /**
     * Koin resolves this lazily on first access, which is the first go2Connect call.
     */
    private val mDeviceRequest: IDeviceManagerSpi by inject()
}
