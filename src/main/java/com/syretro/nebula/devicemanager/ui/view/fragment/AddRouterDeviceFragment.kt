/*
 * Drives adding a router over Wi-Fi. onCreate starts an IO coroutine that reads the arguments.
 * onViewCreated waits for it, registers the fragment in TCPClient's shared listener list and
 * connects a scanned device built from the pid and PSN. On connect state 3 the fragment reads the
 * router's IP and MAC and opens the router search page; errors show a failure dialog. Separately,
 * Save sends the typed admin password through WIFIClient; a code 200 answer lets the view model
 * bind the device and opens the room page, otherwise an error tip and a toast appear.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`

import com.airbnb.lottie.LottieAnimationView
import com.syretro.nebula.R
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.viewmodel.AddRouterDeviceViewModel
import com.syretro.nebula.devicemanager.ui.viewmodel.AddRouterDeviceViewModel.DeviceConnectState
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView
import com.transsion.iot.communication.ConnectListener
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.RequestData
import com.transsion.iot.communication.packet.req.AdminPassword
import com.transsion.iot.communication.tcp.TCPClient

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddRouterDeviceFragment : BaseFragment() ,
    ConnectListener {

    /**
     * Filled from the arguments; connectRouter does nothing while the pid or the PSN is null.
     */
    internal var mPid: String? = null
    internal var mPsn: String? = null
    /**
     * Starts from the arguments, then notifyConnected overwrites it with the MAC read from the
     * router's address; checkAdminPassword needs it non-null.
     */
    internal var mRouterMac: String? = null
    /**
     * The scanned device created by connectRouter; onDestroy drops it.
     */
    internal var device: ScanedDevice? = null
    /**
     * The connection is attempted only if this is non-null when onViewCreated's coroutine runs
     * after mInitJob.
     */
    internal var mDeviceManagerSpi: IDeviceManagerSpi? = null
    /**
     * onViewCreated joins this job, so connecting never starts before the arguments are read.
     */
    private var mInitJob: Job? = null

    internal lateinit var mViewModel: AddRouterDeviceViewModel

    private lateinit var ivShowOrHintPassword: ImageView
    internal lateinit var etPassword: EditText
    private lateinit var ivClear: ImageView
    internal var tvPwdErrorTip: TextView? = null
    private lateinit var btSave: TwoButtonView

    /**
     * Created with the fragment and nulled in onDestroy; after that, connectRouter no longer calls
     * connect.
     */
    internal var mConnectStateCallback: ConnectStateCallback? = ConnectStateCallback(this)

    override fun initViewModel() {
        // getDataBindingConfig reads mViewModel, so this must run first, or the lateinit field
        // throws.
        getFragmentScopeViewModel(AddRouterDeviceViewModel::class.java).also {
            mViewModel = it
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds mViewModel and a HeaderClick for the router header into
        // fragment_add_router_device.
        val config = DataBindingConfig(R.layout.fragment_add_router_device, 93, mViewModel)
        config.addBindingParam(14, HeaderClick(this, HeaderClick.INDEX_ADD_ROUTER))
        return config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup runs off the main thread; onViewCreated waits for it before connecting.
        mInitJob = lifecycleScope.launch(Dispatchers.IO) {
            initRouterDevice()
        }
    }

    override fun onDestroyView() {
        // onViewCreated registers again when the view is recreated.
        TCPClient.mConnectListeners.remove(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Nulling the callback stops a connectRouter still waiting on mInitJob from connecting
        // after destruction.
        mConnectStateCallback = null
        device = null
        if (TCPClient.mConnectListeners.contains(this)) {
            TCPClient.mConnectListeners.remove(this)
        }
        super.onDestroy()

    }

    /**
     * The router's pid, PSN and MAC come from the arguments newInstance wrote.
     */
    private suspend fun initRouterDevice() {
        loadDeviceArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TCPClient.mConnectListeners is shared across instances, so this check keeps the fragment
        // from being registered, and notified, twice.
        if (!TCPClient.mConnectListeners.contains(this)) {
            TCPClient.mConnectListeners.add(this)
        }

        // Set before the coroutine starts, so the page shows connecting at once; notifyConnected
        // or reportError move it on later.
        mViewModel.connectState.set(DeviceConnectState.DEVICE_CONNECTING.ordinal)
        lifecycleScope.launch(Dispatchers.IO) {
            mInitJob?.join()
            mDeviceManagerSpi?.also {
                LogUtil.d("AddRouterDeviceFragment connect  start ")
                connectRouter(it)
            }
        }
        ivShowOrHintPassword = view.findViewById(R.id.ivShowOrHintPassword)
        etPassword = view.findViewById(R.id.etPassword)
        ivClear = view.findViewById(R.id.ivClear)

        tvPwdErrorTip = view.findViewById(R.id.tvPwdErrorTip)

        btSave = view.findViewById(R.id.btSave)
        var ivFailed = view.findViewById<LottieAnimationView>(R.id.ivFailed)

        // An empty listener still makes the root clickable, so taps on empty space stop here.
        view.findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener {
        }

        ivClear.setOnClickListener {
            etPassword.text?.clear()
        }

        etPassword.transformationMethod = if (mViewModel.showPassword.value == true) {
            PasswordTransformationMethod.getInstance()
        } else {
            HideReturnsTransformationMethod.getInstance()
        }

        // showPassword must hold a value before the first tap, because the !! throws on null.
        ivShowOrHintPassword.setOnClickListener {
            mViewModel.showPassword.value = !mViewModel.showPassword.value!!
            if (!mViewModel.showPassword.value!!) {
                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the caret back to the end of the text after the transformation is swapped.
            etPassword.setSelection(etPassword.text?.length ?: 0)
        }

        // This watcher enables Save only while the field is non-empty.
        etPassword.addTextChangedListener(
            PasswordTextWatcher()
        )
        // The top-level watcher: it hides the refused password's tip and sets mHasInputText, which shows ivClear.
        etPassword.addTextChangedListener(com.syretro.nebula.devicemanager.ui.view.fragment.PasswordTextWatcher(this))
        // Save runs TopBtnClick, which shows the loading dialog and then checks the password.
        btSave.setOnTopBtnClick(
            TopBtnClick()
        )
    }

    override fun onBackPressed(): Boolean {
        // The fragment is removed first; then the keyboard is hidden through the password field's
        // window token, and true marks the back press as handled.
        FragmentUtil.removeFragment(this, this)
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            etPassword?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        return true
    }

    /**
     * The request id comes from WIFIClient.nextId, distinct from every other request. Only a
     * non-null response with code 200 counts as a correct password.
     */
    suspend fun checkAdminPassword(password: String) {

        val requestData = RequestData(
            id = WIFIClient.nextId(),
            params = AdminPassword(password),
            serviceId = "passwordAuthentication"
        )

        // The router link blocks until the answer: off the main thread, which meanwhile shows the loading dialog.
        val responseData = withContext(Dispatchers.IO) { WIFIClient.getData(requestData) }
        val bundle = Bundle()
        bundle.putString("pid", mPid)
        // The analytics event records the pid and whether the check passed; a null response counts
        // as a failure.
        bundle.putBoolean("result", responseData != null && responseData.code == 200)
        AthenaUtil.sendAthenaData(bundle, "wl_add_device_auth_confirm")

        if (responseData != null && responseData.code == 200) {
            LogUtil.d("check password success")
            // The !! operators throw unless mPid, mPsn and mRouterMac are all set; mRouterMac is
            // filled by notifyConnected. The callback gets a Boolean success flag, and its UI work
            // is launched on Main.
            mViewModel.bindDevcice(mPid!!, mPsn!!, mRouterMac!!, etPassword.text.toString()) {
                lifecycleScope.launch(Dispatchers.Main) {
                    // The loading dialog shown by TopBtnClick stays up until the bind answers.
                    hideLoadingDialog()
                    if (it) {
                        // A successful bind opens the room page and passes it the pid, PSN and
                        // router MAC under the bundle keys.
                        var fragment =
                            `Transition$1`.getInstance().build("/family/add_device_room")
                                .withString("bundle_key_device_pid", mPid)
                                .withString("bundle_key_device_address", mPsn)
                                .withString("bundle_key_device_router_mac", mRouterMac)
                                .navigation() as Fragment

                        FragmentUtil.replaceFragment(
                            this@AddRouterDeviceFragment,
                            fragment,
                            R.id.fl_container,
                            isAddToBackStack = true
                        )
                    } else {
                        // A failed bind leaves the user on this page with a toast.
                        ToastUtil.show(requireContext(), R.string.module_device_wifi_router_no_network)
                    }
                }
            }

        } else {
            LogUtil.d("check password fail")
            // A refused password shows the error tip and a toast on the main thread.
            withContext(Dispatchers.Main) {
                showPasswordError()
                checkPasswordFailed()
            }
        }

    }

    internal suspend fun getRouterIp(): String {
        var curIp = WifiUtils.getCurrentIp(requireContext())
        LogUtil.d("curIp:${curIp}")
        // Fallback address, used when the current IP is invalid and the host ping doesn't replace
        // it.
        var routerIp = "192.168.188.1"
        // For example, a curIp equal to the fallback is returned at once, without pinging.
        if (routerIp == curIp) {
            return routerIp
        }
        if (WifiUtils.isValidIP(curIp)) {
            routerIp = curIp
        }
        // The router's host name is resolved off the main thread and replaces routerIp when it
        // resolves.
        val routerIpRef = Ref.ObjectRef<String>()
        routerIpRef.element = routerIp
        withContext(Dispatchers.IO) {
            pingRouterHost(curIp, routerIpRef)
        }

        return routerIpRef.element
    }


    private inner class TopBtnClick :
        TwoButtonView.OnTopBtnClickListener {
        /**
         * Save: the loading dialog is shown before the password check starts, on the main
         * dispatcher.
         */
        override fun onClick(view: View?) {
            lifecycleScope.launch(Dispatchers.Main) {
                showLoadingDialog()
                checkAdminPassword(etPassword.text.toString())
            }
        }
    }

    private inner class PasswordTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // For example, an empty field disables Save, and a single typed character enables it.
            btSave.setTopBtnEnable(etPassword.text.toString().isNotEmpty())
        }
    }

    override fun onConnectStateChanged(state: Int) {
        when (state) {
            // Only state 3 is acted on; every other value is ignored.
            3 -> {
                lifecycleScope.launch(Dispatchers.Main) {

                    notifyConnected()

                }
            }
        }

    }

    override fun onError(errMsg: String, errorCode: Int) {
        LogUtil.d("onError errorCode:${errorCode}, errMsg:${errMsg}")
        // The failure dialog is built on Main; the error text and code only go to the log.
        lifecycleScope.launch(Dispatchers.Main) {
            reportError()
        }
    }

    private suspend fun notifyConnected() {
        // Success is shown before the IP and MAC lookups, which can still fail after it.
        mViewModel.connectState.set(DeviceConnectState.DEVICE_CONNECT_SUCCESS.ordinal)

        var routerIp = getRouterIp()
        mRouterMac = RouteSDKUtils.getRouterMac(routerIp)
        // A null or empty MAC ends the flow with a dialog; the user stays here and connectState
        // remains success.
        if (mRouterMac.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                makeRouterFailedDialog()
            }
            return
        }


        // The preference flag is set only on this path, just before leaving for the search page.
        AppPreferences.getInstance().setNeedShowRouterToast = true
        // The search page gets the same pid, PSN and MAC keys that the room page gets after the
        // password check.
        var fragment =
            `Transition$1`.getInstance().build(RouterPathConstants.ROUTER_FAMILY_SEARCH_ROUTER_DEVICE)
                .withString("bundle_key_device_pid", mPid)
                .withString("bundle_key_device_address", mPsn)
                .withString("bundle_key_device_router_mac", mRouterMac)
                .navigation() as Fragment

        FragmentUtil.replaceFragment(
            this@AddRouterDeviceFragment,
            fragment,
            R.id.fl_container,
            isAddToBackStack = true
        )

    }


    private suspend fun reportError() {
        // The state is set to failed first; the title and four tip strings then fill the dialog.
        mViewModel.connectState.set(DeviceConnectState.DEVICE_CONNECT_FAILED.ordinal)
        var id = getString(R.string.module_device_wifi_connect_failed)
        var content1 = getString(R.string.module_device_wifi_connect_failed_tip1)
        var content2 = getString(R.string.module_device_wifi_connect_failed_tip2)
        var content3 = getString(R.string.module_device_wifi_connect_failed_tip3)
        var content4 = getString(R.string.module_device_wifi_connect_failed_tip4)
        withContext(Dispatchers.Main) {
            makeFailedDialog(id, listOf(content1, content2,content3,content4))
        }
    }

    private suspend fun checkPasswordFailed() {
        // The tip stays visible until the top-level watcher hides it on the next text change.
        tvPwdErrorTip?.visibility = View.VISIBLE
        tvPwdErrorTip?.setText(R.string.module_device_wifi_connect_password_failed_tip)

 ToastUtil.show(requireContext(), R.string.module_device_wifi_connect_password_failed)

    }


    /**
     * The router is created as a scanned device from its pid and PSN and connected; its state
     * changes reach the view model through ConnectStateCallback.
     */
    private suspend fun connectRouter(deviceManagerSpi: IDeviceManagerSpi) {
        // Without a pid or PSN the method returns quietly, and connectState stays at connecting.
        val pid = mPid ?: return
        val psn = mPsn ?: return
        // The third argument is null and the Wi-Fi scan model is used; device is kept so that
        // onDestroy can drop it.
        device = deviceManagerSpi.creatScanedDevice(pid, psn, null, ScanModel.getWifScanModel())
        LogUtil.d("route connect to device:${device}")
        // connect is skipped once onDestroy has nulled the callback.
        mConnectStateCallback?.let { device?.connect(it) }
    }

    /** The router could not be reached: adding failed, the user stays on this page. */
    private fun makeRouterFailedDialog() {
        // The continue button only dismisses the dialog; nothing here retries the connection.
        PromptDialog.Builder(requireContext(), 0)
            .setMessage(R.string.home_adding_failed)
            .setPositiveButton(R.string.module_device_tws_continue) { dialog, _ -> dialog.dismiss() }
            .sybeNexShow()
    }

    /** Connecting failed: the title and the tips, one per line. */
    private fun makeFailedDialog(title: String, tips: List<String>) {
        // As in makeRouterFailedDialog, the single button just dismisses, and the failed state
        // stays on the page.
        PromptDialog.Builder(requireContext(), 0)
            .setTitle(title)
            .setMessage(tips.joinToString("\n"))
            .setPositiveButton(R.string.module_device_tws_continue) { dialog, _ -> dialog.dismiss() }
            .sybeNexShow()
    }

    companion object {
        /**
         * loadDeviceArguments reads these keys back: the pid as "deviceInfo", the router's MAC and
         * PSN.
         */
        fun newInstance(pid: String, mac: String?, psn: String?): AddRouterDeviceFragment {
            val fragment = AddRouterDeviceFragment()
            // mac and psn may be null and are then stored as null values under their keys.
            fragment.arguments = Bundle().apply {
                putString("deviceInfo", pid)
                putString("device_mac", mac)
                putString("device_psn", psn)
            }
            return fragment
        }
    }
}
