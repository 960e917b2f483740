/*
 * Shows a transparent, non-cancelable dialog while the view model connects to a scanned device. On
 * success it moves to a room page or the device's control page. On failure, a 60-second timeout,
 * or loss of Wi-Fi or AP state, it shows a failure page. show() must set the device, callback,
 * toast text and flags before the dialog starts, because onCreateView, onViewCreated and onResume
 * all read mCurrentScannedDeviceInfo; after recreation the device and scan channel come back from
 * the saved state. onViewCreated starts the connection, and onResume attaches the connect-state
 * observer. Every failure path goes through go2FailedPage, which updates or adds the failure page
 * and then dismisses this dialog.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`

import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.ui.databinding.FragmentDeviceConnectingDialogBinding
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectStatusViewModel
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

/**
 * Implements DialogInterface.OnKeyListener so that onKey, registered in onViewCreated, can handle
 * the back key even though show() makes the dialog non-cancelable.
 */
class ConnectingFragment : DialogFragment(), DialogInterface.OnKeyListener {
    /**
     * Injected lazily through Koin; the same instance is handed to the view model in onCreateView
     * and is also observed for Wi-Fi and AP state.
     */
    private val mDeviceRequest: IDeviceManagerSpi by inject()
    private lateinit var binding: FragmentDeviceConnectingDialogBinding
    /**
     * Set by show() or restored in onViewCreated; reading it before either happens throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCurrentScannedDeviceInfo: SybenexDevice.IScannedDeviceInfo

    lateinit var mConnectViewModel: ConnectStatusViewModel
    /**
     * Receives 1 from go2FailedPage and 0 on every connect-state emission; it is set to null in
     * onDestroyView, so later events reach no caller.
     */
    private var mConnectCallBack: ((Int) -> Unit)? = null
    /**
     * Chooses the branch in go2FailedPage: true updates a failure page already in the activity,
     * and false creates and adds a new one.
     */
    private var mFromFailed: Boolean = false
    /**
     * When not blank, this text replaces the default success toast.
     */
    private var mToastMsg: String? = null

    private val TAG = "ConnectingFragment"
    /**
     * 60 * 1000 = 60000 ms before the timeout coroutine in onCreateView gives up.
     */
    private val CONNECT_TIME_OUT = 60 * 1000L //连接超时时间
    private val CURRENT_DEVICE = "mCurrentDevice" //绑定的device
    private val TAG_CONNECT_FAILED = "tagConnectFailed" //连接失败的页面

    private val SCAN_CHANNEL = "scanChannel"
    /**
     * show() resets this to 255; the Wi-Fi and AP observers compare it with 120 and 130, and it
     * survives recreation through onSaveInstanceState.
     */
    private var mScanChannel: Int = 255


    /**
     * The callback fires at once. The page work then runs in the activity's lifecycleScope rather
     * than this fragment's, and dismissAllowingStateLoss comes last inside that coroutine. Nothing
     * happens beyond the callback when the fragment has no activity.
     */
    private fun go2FailedPage(scanChannel: Int) {
        mConnectCallBack?.invoke(1)
        activity?.let {
            it.lifecycleScope.launch {
                if (mFromFailed) {
                    // Looks the failure page up by the tag it was added with; when none is found,
                    // nothing is updated but the dialog is still dismissed.
                    val fragment = it.supportFragmentManager.findFragmentByTag(
                        TAG_CONNECT_FAILED
                    ) as ConnectFailedFragment?
                    if (fragment != null) {
                        // For example, scanChannel 120 gives true and 255 gives false.
                        fragment.mViewModel.isNeedOpenHardware.value =
                            scanChannel != 255
                        fragment.updateHardwareText(scanChannel)
                        //如果是从蓝牙配网，重新定位页面是或者复位的时候，如果手机没有开蓝牙，提示手机蓝牙未打开
                        if (fragment.mCurrentScannedDeviceInfo?.pid?.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE) {
                            // For BLE devices, the Bluetooth state overrides the value set above:
                            // true with the Bluetooth hardware name when Bluetooth is off, false
                            // when it is on.
                            if (!fragment.mDeviceRequest.isBleEnabled()) {
                                fragment.mViewModel.isNeedOpenHardware.value = true
                                fragment.mViewModel.hardwareName.value =
                                    fragment.getString(R.string.module_device_watch_bluetooth)
                            } else {
                                fragment.mViewModel.isNeedOpenHardware.value = false
                            }
                        }
                    }
                } else {
                    // When loadFirstClass returns null, the safe call yields null, "== true" is
                    // false, and the plain ConnectFailedFragment is used.
                    val fragment = if (ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.isMatterDevice(
                            mCurrentScannedDeviceInfo.pid
                        ) == true
                    ) {
                        `Transition$1`.getInstance()
                        // The page is built from the path with pid and did under bundle keys. The
                        // unchecked cast throws if navigation() returns anything that is not a
                        // Fragment, including null.
                        `Transition$1`
                            .build("/devicemanager_ui/connectFailFragment")
                            .withString("bundle_key_device_pid", mCurrentScannedDeviceInfo.pid)
                            .withString(
                                "bundle_key_device_address",
                                mCurrentScannedDeviceInfo.did
                            ).navigation() as Fragment
                    } else {
                        ConnectFailedFragment.newInstance(
                            mCurrentScannedDeviceInfo, scanChannel
                        )
                    }
                    // The add is skipped when isFastClick(1500, TAG_CONNECT_FAILED) returns true;
                    // the dialog is dismissed in either case.
                    if (!ClickUtil.isFastClick(
                            1500, TAG_CONNECT_FAILED
                        )
                    ) with(FragmentUtil) {
                        // Added under TAG_CONNECT_FAILED so that a later call with mFromFailed set
                        // can find this page by tag.
                        it.addFragment(
                            fragment,
                            R.id.fl_container,
                            TAG_CONNECT_FAILED,
                            R.anim.slide_in_right
                        )
                    }
                }
                // The allowing-state-loss variant avoids IllegalStateException if the activity has
                // already saved its state when the coroutine runs.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The !! operators throw if the dialog or its window is null; the transparent background
        // leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_device_connecting_dialog, container, false
        )
        mConnectViewModel = ViewModelProvider(this)[ConnectStatusViewModel::class.java]
        mConnectViewModel.mDeviceRequest = mDeviceRequest
        // This coroutine runs in the fragment's own lifecycleScope, which is cancelled when the
        // fragment is destroyed. It reaches go2FailedPage(255) and the disconnect of did only if
        // the dialog is still alive after 60000 ms.
        lifecycleScope.launch {
            delay(CONNECT_TIME_OUT)
            withContext(Dispatchers.Main) {
                go2FailedPage(255)
            }
            mConnectViewModel.mDeviceRequest?.disconnect(mCurrentScannedDeviceInfo.did)
        }
        // A dim amount of 0 plus clearing FLAG_DIM_BEHIND leaves the screen behind the dialog
        // undimmed.
        dialog?.window?.setDimAmount(0f)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        return binding.root
    }

    override fun onDestroyView() {
        // Releases the loading view and drops the caller's callback before the view goes away.
        binding.ivLoading.release()
        mConnectCallBack = null
        activity?.let {
            mConnectViewModel.connectStateLiveData.removeObservers(it)
        }
        mDeviceRequest.observerWifiState().removeObservers(this)
        mDeviceRequest.observerApState().removeObservers(this)
        super.onDestroyView()
    }


    /**
     * The back key dismisses the dialog, disconnects the device's did and sends the quit event
     * with pid, then returns true to consume the key. Any other key returns false, so default
     * handling continues.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAllowingStateLoss()
            activity?.applicationContext?.let { appContext ->
                mConnectViewModel.mDeviceRequest?.disconnect(mCurrentScannedDeviceInfo.did)
            }
            //手动退出连接
            AthenaUtil.sendAthenaData(Bundle().apply {
                putString("pid", mCurrentScannedDeviceInfo.pid)
            }, "wl_bind_device_flow_quit")
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(
            TAG + ",parentFragment :" + parentFragment + ",parentFragmentManager child:" + getParentFragmentManager().fragments + ",parentFragmentManager:" + getParentFragmentManager()
        )
        // Logs each fragment in the parent manager with its index, for tracing the back stack.
        parentFragmentManager.fragments.forEachIndexed { index, fragment ->
            LogUtil.d("$TAG,parentFragmentManager index:$index,stack:$fragment")
        }
        // The !! operators throw if the dialog or window is null. Reassigning attributes after
        // setting gravity applies the centered position to the window.
        val window: Window = dialog!!.window!!
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        window.run {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
        }
        // Sent on every resume; link_way is 3 when the pid's wireless channel is BLE and 2
        // otherwise.
        AthenaUtil.sendAthenaData(Bundle().apply {
            putString(
                "mod_id", mCurrentScannedDeviceInfo.deviceName
            )
            putInt(
                "link_way",
                if (mCurrentScannedDeviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE) 3 else 2
            )
        }, "wl_device_link_show")

        // onResume runs again each time the dialog returns to the foreground, and the hasObservers
        // check stops a second observer from being added.
        activity?.let { fragmentActivity ->
            if (!mConnectViewModel.connectStateLiveData.hasObservers()) mConnectViewModel.connectStateLiveData.observe(viewLifecycleOwner) {
                // The callback gets 0 for every emission, including null, before the null check
                // below.
                mConnectCallBack?.invoke(0)
                if (it == null) return@observe
                if (it) {
                    AthenaUtil.sendAthenaData(Bundle().apply {
                        putString(
                            "mod_id", mCurrentScannedDeviceInfo.deviceName
                        )
                        putInt(
                            "link_way",
                            if (mCurrentScannedDeviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE) 3 else 2
                        )
                    }, "wl_link_success")
                    AthenaUtil.sendAthenaData(Bundle().apply {
                        putString(
                            "device_type",
                            mCurrentScannedDeviceInfo.pid.getDeviceSubType().toString()
                        ) //配网成功
                    }, "wl_device_link_success")
                    // 当配网成功后，调用发现列表页的退出
                    fragmentActivity.supportFragmentManager.findFragmentByTag(
                        DeviceListDialogFragment::class.simpleName
                    )?.let { fragment ->
                        fragment.activity?.let { activity ->
                            with(FragmentUtil) {
                                // Removes the device list fragment, found by its simple class name
                                // used as a tag, from its own activity.
                                activity.removeFragment(fragment)
                            }
                        }
                    }
                    // The paired device comes from a separately loaded IDeviceManagerSpi. If that
                    // SPI or the paired device is null, no page opens and the scanned data is not
                    // cleared.
                    lifecycleScope.launch {
                        val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        val pairedDevice =
                            deviceManagerSpi?.getPairedDevice(
                                mCurrentScannedDeviceInfo.pid, mCurrentScannedDeviceInfo.did
                            )

                        LogUtil.d("$TAG DeviceManagerBusinessCore navigation2DeviceSettingFragment pairedDevice : $pairedDevice")

                        // Devices with the room property open the add-room page; all others open
                        // the control page named by their own aRouterControlPagePath.
                        pairedDevice?.let { device ->
                            if (device.isSupportRoomProperty) {
                                `Transition$1`.getInstance()
                                val fragment =
                                    `Transition$1`.build("/family/add_device_room")
                                        .withString(
                                            "bundle_key_device_pid", device.pid
                                        ).withString(
                                            "bundle_key_device_address", device.mDid
                                        ).navigation() as Fragment
                                // Null when there are no arguments, so only an explicit true from
                                // newInstance picks replaceParentFragment.
                                val replaceParent =
                                    arguments?.getBoolean("KEY_REPLACE_PARENT", false)
                                LogUtil.d("$TAG,replaceParent:$replaceParent")
                                if (replaceParent == true) {
                                    with(FragmentUtil) {
                                        this@ConnectingFragment.replaceParentFragment(
                                            fragment,
                                            R.id.fl_container
                                        )
                                    }
                                } else {
                                    with(FragmentUtil) {
                                        this@ConnectingFragment.replaceFragment(
                                            fragment,
                                            R.id.fl_container
                                        )
                                    }
                                }
                            } else {
                                // Copies the paired device's name, did, icons, pid and extra
                                // object into the parcelable passed as "deviceInfo" to the control
                                // page.
                                val aRouterDeviceInfo = ARouterDeviceInfo(
                                    device.displayName,
                                    device.mDid,
                                    device.icons,
                                    device.pid,
                                    device.extraObject
                                )
                                LogUtil.d("$TAG 手动连接 跳转到设备主页 aRouterDeviceInfo：$aRouterDeviceInfo")

                                `Transition$1`.getInstance()
                                `Transition$1`.build(device.aRouterControlPagePath).withParcelable("deviceInfo", aRouterDeviceInfo).navigation()
                            }
                            // Runs after either navigation, and only when a paired device was
                            // found.
                            deviceManagerSpi?.clearScanedDeviceData()
                        }
                    }
                    // The default success text is shown only with no custom message and outside
                    // the 3000 ms fast-click window. A given message is always shown.
                    if (mToastMsg.isNullOrBlank()) {
                        if (!ClickUtil.isFastClick(3000)) {
                            ToastUtil.showForce(fragmentActivity, R.string.module_device_manger_connect_success)
                        }
                    } else {
                        ToastUtil.showForce(fragmentActivity, mToastMsg ?: "")
                    }
                    // Closes the dialog after the success handling; navigation continues in the
                    // coroutine launched above.
                    dismiss()
                } else {
                    // When the fragment is detached, it returns without showing a failure page.
                    context ?: return@observe
                    go2FailedPage(255)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelable requires IScannedDeviceInfo to be Parcelable; the device and channel are
        // read back in onViewCreated.
        outState.putParcelable(CURRENT_DEVICE, mCurrentScannedDeviceInfo)
        outState.putInt(SCAN_CHANNEL, mScanChannel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores only when recreated; the cast throws if the saved bundle lacks the device.
        savedInstanceState?.let {
            mCurrentScannedDeviceInfo = it.get(CURRENT_DEVICE) as SybenexDevice.IScannedDeviceInfo
            mScanChannel = it.getInt(SCAN_CHANNEL)
        }
        dialog?.setOnKeyListener(this@ConnectingFragment)

        // Emissions are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        mDeviceRequest.observerWifiState().observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Fails only when Wi-Fi is off, the device's wireless channel is 16 and the scan
            // channel is 120.
            if (!it && mCurrentScannedDeviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI && mScanChannel == 120) {
                go2FailedPage(mScanChannel)
            }
        }
        mDeviceRequest.observerApState().observe(viewLifecycleOwner) {
            // The AP state is treated like the Wi-Fi state above, except that it fails only when
            // the scan channel is 130 and there is no null check first.
            if (!it && mCurrentScannedDeviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI && mScanChannel == 130) {
                go2FailedPage(mScanChannel)
            }
        }
        // Scanning is stopped before the connect call, with 255 passed as the argument.
        mConnectViewModel.mDeviceRequest?.stopScan(255) //停止一进来的时候停止扫描
        LogUtil.d("开始调用连接了")
        // The result arrives through connectStateLiveData, which onResume observes later. LiveData
        // delivers its latest value to a new observer, so an early result still reaches it.
        mConnectViewModel.connect(requireContext(), mCurrentScannedDeviceInfo)
    }

    companion object {

        /**
         * The flag goes into the argument bundle so it survives when the system recreates the
         * fragment; on success the next page replaces the parent's container when it is true.
         */
        fun newInstance(replaceParent: Boolean): ConnectingFragment {
            val fragment = ConnectingFragment()
            val bundle = Bundle()
            bundle.putBoolean("KEY_REPLACE_PARENT", replaceParent)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Returns without showing anything when the manager is already destroyed. Otherwise it
         * sets every field that the lifecycle methods read, resets the scan channel to 255 and
         * makes the dialog non-cancelable, so only onKey handles the back key. An exception from
         * show(), such as one thrown after state is saved, is printed and the dialog is not shown.
         */
        fun show(
            fragment: ConnectingFragment,
            scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo,
            manager: FragmentManager,
            connectCallBack: ((Int) -> Unit)? = null,
            toastMsg: String? = null,
            fromFailed: Boolean = false
        ) {
            if (manager.isDestroyed) return   //释放后
            fragment.run {
                mToastMsg = toastMsg
                mFromFailed = fromFailed
                mConnectCallBack = connectCallBack
                mCurrentScannedDeviceInfo = scannedDeviceInfo
                mScanChannel = 255
                isCancelable = false
                try {
                    show(manager, "ConnectingFragment")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
