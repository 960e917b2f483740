/*
 * Base search fragment that starts connecting a scanned device or router and walks the user
 * through Wi-Fi setup when the phone is on the wrong network. Each entry point first asks the
 * first loaded IDeviceManagerSpi whether the scanned pid supports connecting, and shows the update
 * dialog only when that answer is an explicit false. Devices on the Wi-Fi AP channel whose
 * extraString differs from the current SSID, and routers that fail the router checks, send the
 * user to the system Wi-Fi settings. On return, the settings result callback reads
 * mCurrentScanInfo and mToastMsg, so those fields must be set before the settings screen is
 * launched. Loading dialogs follow the numeric status codes that checkConnect and go2Connect pass
 * back.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.view.fragment.AddRouterDeviceFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectViewHelper
import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.permission.PermissionHelper
import com.transsion.iot.communication.udp.UDPClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

abstract class BaseSeachFragment : BaseFragment() {
    /**
     * Open so subclasses can change the tag that onDestroyView logs.
     */
    open val TAG = "BaseSeachFragment"

    val mSearchViewModel: SearchViewModel by inject()

    val mDeviceRequest: IDeviceManagerSpi by inject()

    val mDeviceConnectCheckUtils = DeviceConnectCheckUtils()

    /**
     * Only used through safe calls, so while it is null the connect-Wi-Fi prompt is skipped and
     * onDestroyView has nothing to release.
     */
    var mDialogHelper: ScanProcessDialogHelper? = null

    /**
     * Holds the scanned device across the trip to system Wi-Fi settings; the result callback
     * connects only when this is non-null.
     */
    protected var mCurrentScanInfo: SybenexDevice.IScannedDeviceInfo? = null

    /**
     * Kept so the settings result callback can pass the same toast text to go2Connect.
     */
    protected var mToastMsg: String? = null

    /**
     * Passed to go2Connect and used to choose between the parent-level and own-level FragmentUtil
     * transactions.
     */
    var replaceParent = false

    fun connectDevice(data: SearchDeviceUIModel, toastMsg: String? = null) {
        // for channel 17 the phone has to be on the Wi-Fi named by extraString first
        if (data.scannedDeviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP &&
            WifiUtils.getCurrentSSID(requireContext()) != data.scannedDeviceInfo.extraString
        ) {
            lifecycleScope.launch {
                // The != false test means a missing provider, a null device, or true all continue;
                // only an explicit false leads to the update dialog.
                if (ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        ?.getSupportDevice(data.scannedDeviceInfo.pid)?.supportConnect() != false) {
                    // checkConnect reports numeric status codes into this lambda: code 4 hides
                    // loading and offers the Wi-Fi prompt, codes 1 to 3 show loading, and any
                    // other code, such as 0 or 5, hides it.
                    mDeviceConnectCheckUtils.checkConnect(lifecycleScope, activity, this@BaseSeachFragment, data.scannedDeviceInfo.pid) {
                        if (it == 4) {
                            // 只检测数据非连接到设备wifi的情况
                            if (isLoadingDialogShowing()) {
                                hideLoadingDialog()
                            }
                            // Only dialog result 1 opens Wi-Fi settings; any other result leaves
                            // the user on this screen.
                            mDialogHelper?.showConnectWifiDialog(data.scannedDeviceInfo.extraString, callback = {
                                if (it == 1) {
                                    // Set before launching so the result callback knows which
                                    // device and SSID to check when the user comes back.
                                    mCurrentScanInfo = data.scannedDeviceInfo
                                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                                    wifiConnectResultConnectLaunch.launch(intent)
                                }
                            })
                        } else if (it < 4 && it > 0) {
                            if (!isLoadingDialogShowing()) {
                                showLoadingDialog()
                            }
                        } else if (isLoadingDialogShowing()) {
                            hideLoadingDialog()
                        }
                    }
                } else {
                    // lifecycleScope already dispatches on the main thread, so the dialog stays on
                    // the UI thread.
                    withContext(Dispatchers.Main) {
                        showUpdateDialog()
                    }
                }
            }
            // Returns so the direct connect below does not also run while the user is being sent
            // to Wi-Fi settings.
            return
        }
        lifecycleScope.launch {
            // Read once; if the fragment is detached when the coroutine runs, nothing happens.
            val activity = activity ?: return@launch
            if (ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getSupportDevice(data.scannedDeviceInfo.pid)?.supportConnect() != false) {
                // Stored in the field that the settings result callback passes to go2Connect.
                mToastMsg = toastMsg
                ConnectViewHelper().go2Connect(viewLifecycleOwner,
                    activity,
                    data.scannedDeviceInfo,
                    this@BaseSeachFragment,
                    mDeviceRequest,
                    toastMsg,
                    replaceParent = replaceParent,
                    clickCallback = {
                        when (it) {
                            // Click code 3 shows loading, 4 hides it, and 2 routes to the main
                            // family fragment; other codes are ignored.
                            3 -> {
                                if (!isLoadingDialogShowing()) {
                                    showLoadingDialog()
                                }
                            }

                            4 -> {
                                if (isLoadingDialogShowing()) {
                                    hideLoadingDialog()
                                }
                            }

                            2 -> {
                                // Both branches put the routed MainFragment into fl_container;
                                // replaceParent decides which fragment manager level the
                                // replacement happens on.
                                if (replaceParent) {
                                    with(FragmentUtil) {
                                        this@BaseSeachFragment.replaceParentFragment(
                                            `Transition$1`.build("/family/MainFragment").navigation() as Fragment,
                                            R.id.fl_container
                                        )
                                    }
                                } else {
                                    with(FragmentUtil) {
                                        this@BaseSeachFragment.replaceFragment(
                                            `Transition$1`.build("/family/MainFragment").navigation() as Fragment,
                                            R.id.fl_container,
                                            null,
                                            false
                                        )
                                    }
                                }
                            }
                        }
                    })
            } else {
                withContext(Dispatchers.Main) {
                    showUpdateDialog()
                }
            }
        }
    }

    /**
     * Created as a property initializer so registration happens while the fragment is being
     * constructed, as the Activity Result API requires. The result code is ignored; only the SSID
     * the phone is on now decides what happens.
     */
    private val wifiConnectResultConnectLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val activity = activity ?: return@registerForActivityResult
        lifecycleScope.launch {
            // 说明连接到的wifi是当前要连接的wifi
            val currentSSID = WifiUtils.getCurrentSSID(activity)
            // An empty or null SSID means no Wi-Fi is joined, so nothing is attempted.
            if (TextUtils.isEmpty(currentSSID)) {
                return@launch
            }
            // Null after connectRouter clears it, so a router trip to settings ends here.
            val info = mCurrentScanInfo ?: return@launch
            LogUtil.d("${this@BaseSeachFragment.javaClass.simpleName},currentSSID:$currentSSID,scanInfo:${info.extraString}")
            // For example, if extraString is "Dev_AP" and the phone joined "Home", the callback
            // stops without connecting.
            if (currentSSID != info.extraString) {
                return@launch
            }
            val device = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                ?.getSupportDevice(info.pid)
            // As in the other checks, a null device still connects; only an explicit false shows
            // the update dialog.
            if (device?.supportConnect() == false) {
                withContext(Dispatchers.Main) {
                    showUpdateDialog()
                }
            } else {
                // No clickCallback is given here, so the loading and navigation codes handled on
                // the direct path are not acted on after returning from settings.
                ConnectViewHelper().go2Connect(viewLifecycleOwner,
                    activity, info, this@BaseSeachFragment, mDeviceRequest, mToastMsg, replaceParent = replaceParent)
            }
        }
    }

    /**
     * Same support check and status-code handling as the Wi-Fi AP path of connectDevice, but code
     * 4 leads to router setup instead of a device connect.
     */
    fun connectRouter(data: SearchDeviceUIModel) {
        lifecycleScope.launch {
            if (ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getSupportDevice(data.scannedDeviceInfo.pid)?.supportConnect() != false) {
                mDeviceConnectCheckUtils.checkConnect(lifecycleScope, activity, this@BaseSeachFragment, data.scannedDeviceInfo.pid) {
                    if (it == 4) {
                        // Runs inside the suspending callback and waits 100 ms before hiding the
                        // dialog and reading the SSID.
                        delay(100)
                        if (isLoadingDialogShowing()) {
                            hideLoadingDialog()
                        }
                        val currentSSID = WifiUtils.getCurrentSSID(requireContext())
                        // Shared UDPClient state: router setup opens only when its psn equals the
                        // scanned did and the phone is on neither the 2.4G nor the 5G SSID;
                        // otherwise, including when it is null or the phone is already on one of
                        // those SSIDs, Wi-Fi settings open.
                        val basicInfo = UDPClient.mBasicInfo
                        if (basicInfo != null && data.scannedDeviceInfo.did == basicInfo.psn &&
                            currentSSID != basicInfo.ssid_v_2_4g &&
                            currentSSID != basicInfo.ssid_v_5g
                        ) {
                            // userInit 0 opens the routed configure dialog with the router pid;
                            // any other value adds AddRouterDeviceFragment with the scanned pid
                            // plus the router mac and psn.
                            if (basicInfo.userInit == 0) {
                                val fragment: DialogFragment =
                                    `Transition$1`.build("/ModuleRouter/ConfigureRouterDialogFragment").withString("pid", basicInfo.pid).navigation() as DialogFragment

                                fragment.show(parentFragmentManager, javaClass.simpleName)
                            } else {
                                // Added rather than replaced, so the search fragment stays
                                // underneath the router page.
                                if (replaceParent) {
                                    with(FragmentUtil) {
                                        this@BaseSeachFragment.addParentFragment(
                                            AddRouterDeviceFragment.newInstance(
                                                data.scannedDeviceInfo.pid,
                                                basicInfo.mac,
                                                basicInfo.psn
                                            ),
                                            R.id.fl_container,
                                            null,
                                            0,
                                            0
                                        )
                                    }
                                } else {
                                    with(FragmentUtil) {
                                        this@BaseSeachFragment.addFragment(
                                            AddRouterDeviceFragment.newInstance(
                                                data.scannedDeviceInfo.pid,
                                                basicInfo.mac,
                                                basicInfo.psn
                                            ),
                                            R.id.fl_container,
                                            null,
                                            0,
                                            0
                                        )
                                    }
                                }
                            }
                        } else {
                            // Routers never go through go2Connect, so no scan info is left for
                            // the result callback to connect.
                            mCurrentScanInfo = null
                            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            wifiConnectResultConnectLaunch.launch(intent)
                        }
                    } else if (it < 4 && it > 0) {
                        if (!isLoadingDialogShowing()) {
                            showLoadingDialog()
                        }
                    } else if (isLoadingDialogShowing()) {
                        hideLoadingDialog()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    showUpdateDialog()
                }
            }
        }
    }

    override fun onDestroyView() {
        LogUtil.d("$TAG onDestroyView------------")
        // Cleanup runs before super so the dialog helper is released while the
        // fragment is still fully attached.
        mDialogHelper?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistered with the fragment itself, not the view, because the launcher belongs to the
        // fragment instance; it cannot be launched after this.
        wifiConnectResultConnectLaunch.unregister()
        super.onDestroy()
    }

    var mPermissionHelper: PermissionHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment instance outlives its view, so when the view is rebuilt the existing helper
        // is reused instead of creating a second one.
        if (mPermissionHelper == null) {
            mPermissionHelper = PermissionHelper(this)
        }

    }
}
