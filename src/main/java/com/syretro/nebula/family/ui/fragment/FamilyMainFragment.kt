/*
 * Shows the current family's device cards in a grid, with a tool bar, a family-switch popup and an
 * add-device popup, on top of the shared LiveData that FamilyManager and MessageManager hold.
 * onViewCreated copies that shared state into FamilyViewModel and MessageViewModel, which the
 * data-bound layout reads. onResume subscribes to the family device list, sorts and shows it, and
 * starts reconnecting devices. A card tap runs through performItemClick: it may disconnect a
 * conflicting device, check location permission, and finally opens the device's own control page
 * through the router. onPause and onDestroyView undo what onResume and onViewCreated set up, and a
 * login started from a click runs initFlowCollector, initListener and initObserve once it
 * succeeds.
 */
package com.syretro.nebula.family.ui.fragment

import android.Manifest
import android.app.Dialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.`Transition$1`
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SensorHelper
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.bean.TCircleExternalBean
import com.syretro.nebula.family.databinding.FragmentMainBinding
import com.syretro.nebula.family.databinding.LayoutPopFamilyListBinding
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.manager.MessageManager
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.repository.MessageRepository
import com.syretro.nebula.family.ui.adapter.FamilyDeviceAdapter
import com.syretro.nebula.family.ui.adapter.PopFamilyAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getDeviceType
import com.syretro.nebula.librarybase.extension.isConnected
import com.syretro.nebula.librarybase.extension.isNeedLocationPermissionGoDetail
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.CommonAthenUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.utils.permission.PermissionDialog
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.GridSpacingItemDecoration
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.dialog.PromptDialog.Builder
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Routed page whose needAnimation flag is passed on to the base class through isShowBottomButton;
 * as a SensorEventListener it switches the grid between two and three columns from the sensor
 * events that mSensorHelper delivers between onResume and onPause.
 */
@Route(path = "/family/MainFragment")
class FamilyMainFragment(var needAnimation: Boolean = true) : BaseFragment(), SensorEventListener {
    val TAG = "FamilyMainFragment"

    /**
     * Bundle key for whether the family-switch popup was open, written in onSaveInstanceState and
     * read back in onViewCreated so the popup reappears after recreation.
     */
    private val KEY_IS_DIALOG_SHOW = "is_dialog_show"

    /**
     * Koin lazy injections: the view models are first created when getDataBindingConfig hands them
     * to the layout, which is why initViewModel has nothing to do.
     */
    val mFamilyViewModel: FamilyViewModel by inject()
    val mMessageViewModel: MessageViewModel by inject()
    /**
     * Set in onViewCreated from the base class binding and cleared in onDestroyView, so every use
     * goes through a safe call and does nothing once the view is gone.
     */
    var mBinding: FragmentMainBinding? = null
    /**
     * Created in onViewCreated; it is registered in each onResume and unregistered in each
     * onPause, so sensor events only arrive while the page is resumed.
     */
    private var mSensorHelper: SensorHelper? = null

    private var mConnectLocationTipDialog: PromptDialog? = null
    /**
     * Looked up once when the fragment is constructed; it may be null, in which case every
     * connect, disconnect, reconnect and flow call made through it is skipped.
     */
    val mDeviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
    private var mDisConnectDialog: Dialog? = null
    /**
     * MAC of the card last passed to performItemClick; go2DeviceDetailActivity hands it on in
     * ARouterDeviceInfo, so it is null until a card has been clicked.
     */
    private var mMac: String? = null
    /**
     * The list last shown as cards, the same copy given to the view model in
     * performItemClickRefresh; it is dropped in onDestroyView.
     */
    var mLastDeviceList: MutableList<FamilyDeviceBean>? = null

    /**
     * Remembers the device while the location permission request is open, so the result callback
     * can open the same device once both permissions are granted.
     */
    private var mClickPairedDevice: PairedDevice? = null
    /**
     * Created in a property initializer, so registration happens at construction, before the
     * fragment is created, which registerForActivityResult requires. Only fine and coarse both
     * granted opens the remembered device, with needReconnect false and the saved mDeviceName;
     * coarse only, or neither, shows the settings notice. A result with fine granted but coarse
     * missing also lands in the last branch.
     */
    private val mLocationPermissionLaunch =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val hasBLEScanPermission = result.getOrDefault(
                Manifest.permission.ACCESS_FINE_LOCATION,
                false
            )
            val approximateGranted = result.getOrDefault(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                false
            )

            if (hasBLEScanPermission && approximateGranted) {
                // 定位权限和蓝牙扫描权限数据
                // 可正常使用蓝牙扫描功能
                mClickPairedDevice?.let {
                    go2DeviceDetailActivity(it,false, mDeviceName)
                }
            } else if (approximateGranted) {
                // 仅授予了大致位置权限，而未获得位置访问权限
                LogUtil.w("$TAG,approximate location permission show dialog")
                showLocationNoticePermission()
            } else {
                //定位权限被拒绝，无法使用蓝牙扫描
                LogUtil.w("$TAG,location permission deny show dialog,ignore BLE WIFI")
                showLocationNoticePermission()
            }
        }

    /**
     * pid and address of a device requested from outside through
     * FamilyManager.mTCircleExternalBean; both empty means no request is pending, and
     * externalTwsDeviceDetail then returns at once.
     */
    private var mDevicePid = ""
    private var mDeviceAddress = ""
    /**
     * Only used to carry the clicked device name across the permission request into the result
     * callback.
     */
    private var mDeviceName = ""
    /**
     * Checks only ACCESS_FINE_LOCATION: when it is granted the detail page opens at once;
     * otherwise the device and name are stored for the result callback and both location
     * permissions are requested together.
     */
    private fun checkPermission(pairedDevice: PairedDevice, needReconnect: Boolean, deviceName: String) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            go2DeviceDetailActivity(pairedDevice,needReconnect, deviceName)
        } else {
            mClickPairedDevice = pairedDevice
            mDeviceName = deviceName

            mLocationPermissionLaunch.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        }
    }
    /**
     * Set when the family popup is closed by choosing an item or by nextStep, so the popup's
     * dismiss listener skips the "blank" analytics event; the listener resets it after each
     * dismiss.
     */
    var isPopItemClick = false
    /**
     * Add-device popup built in gotoAddDevice; it is separate from mFamilyChangePopWindow, the
     * family-switch popup, and onBackPressed closes either one.
     */
    var mPopupWindow: PopupWindow? = null
    private var mPopupWindowBinding: LayoutPopFamilyListBinding? = null
    var mFamilyChangePopWindow: PopupWindow? = null
    var mFamilyDeviceAdapter: FamilyDeviceAdapter? = null
    var mMainClickProxy: MainClickProxy? = null

    /**
     * The first value is always true; the second follows the needAnimation constructor argument.
     */
    override fun isShowBottomButton(): Pair<Boolean, Boolean> {
        return Pair(true, needAnimation)
    }

    /**
     * Builds a new click proxy on each call and picks the grid from the screen class: a large
     * screen gets three columns with spacing 6 in portrait or 36 in landscape, any other screen
     * two columns with spacing 15. Example: a large screen in landscape binds GridLayoutManager(3)
     * with GridSpacingItemDecoration(3, 36, false).
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        mMainClickProxy = MainClickProxy()
        // Binding variable ids: 93 view model, 14 click proxy, 67 message view model,
        // 41 layout manager, 40 item decoration, 2 adapter
        val familyDataBind = DataBindingConfig(
            R.layout.fragment_main,
            93,
            mFamilyViewModel
        )
            .addBindingParam(14, mMainClickProxy)
            .addBindingParam(67, mMessageViewModel)
        if (PhoneUtils.isLargeScreen(requireContext())) {
            familyDataBind
                .addBindingParam(41, GridLayoutManager(requireContext(), 3))
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                familyDataBind
                    .addBindingParam(40, GridSpacingItemDecoration(3, 6, false))
            } else {
                familyDataBind
                    .addBindingParam(40, GridSpacingItemDecoration(3, 36, false))
            }
        } else {
            familyDataBind
                .addBindingParam(41, GridLayoutManager(requireContext(), 2))
            //If spacing is used, it must be set to false to not include edge spacing
            familyDataBind
                .addBindingParam(40, GridSpacingItemDecoration(2, 15, false))
        }
        // The adapter created here is also kept in mFamilyDeviceAdapter, which onDestroyView
        // clears together with the grid's adapter.
        familyDataBind.addBindingParam(2, getFamilyDeviceAdapter())
        return familyDataBind
    }

    /**
     * Creates the adapter that displays the family devices and keeps a reference to it.
     *
     * @return A new instance of the `FamilyDeviceAdapter`.
     */
    private fun getFamilyDeviceAdapter(): FamilyDeviceAdapter {
        return FamilyDeviceAdapter(
            requireContext(),
            viewLifecycleOwner,
            FamilyDeviceItemClickListener(this, 0),
            FamilyDeviceAdapterRef(this),
            FamilyDeviceSwitchClickHandler(this)
        ).also { mFamilyDeviceAdapter = it }
    }

    /**
     * Performs an item click event.
     *
     * @param clickFamilyDeviceBean The data bean representing the clicked family device.
     */
    fun performItemClick(clickFamilyDeviceBean: FamilyDeviceBean) {
        // The MAC is stored before any check, so it is updated even when the click stops at the
        // null check below.
        mMac = clickFamilyDeviceBean.mac
        val pairedDevice = clickFamilyDeviceBean.pairedDevice
        if (pairedDevice == null) {
            LogUtil.e("$TAG,performItemClick pairedDevice is null")
            return
        }

        // Get to the device details page directly
        if (pairedDevice.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
            go2DevicePage(pairedDevice, deviceName = clickFamilyDeviceBean.deviceName)
            return
        }

        // Get to the device details page directly
        if (pairedDevice.connectState.value.isConnected()) {
            go2DevicePage(pairedDevice, deviceName = clickFamilyDeviceBean.deviceName)
            return
        }

        // The conflict check runs in a coroutine because disconnectPairedDeviceBeforeConnect is
        // called from here; a non-null result is a paired device that must be disconnected before
        // this one connects.
        lifecycleScope.launch {
            if (!isAdded) {
                LogUtil.e("$TAG 第502行 FamilyMainFragment is not attached to a context")
                return@launch
            }
            //Among all connected devices, is there an uninstalled device of the same type if so, disconnect it first
            val deviceNeedDisconnect =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.disconnectPairedDeviceBeforeConnect(pairedDevice.pid,pairedDevice.mDid)
            // For a conflict, subtypes other than MIFI and TWS ask the user first through
            // showDisconnectDialog; MIFI and TWS are switched without asking: marked as
            // connecting, the other device disconnected, this one connected, and the page opened
            // without waiting for the connect result, which is only logged.
            if (deviceNeedDisconnect != null) {
                //Prompt dialog
                if (pairedDevice.pid.getDeviceSubType() != IDeviceManger.DEVICE_SUB_TYPE_MIFI &&
                    pairedDevice.pid.getDeviceSubType() != IDeviceManger.DEVICE_SUB_TYPE_TWS){
                    mDisConnectDialog = showDisconnectDialog(deviceNeedDisconnect, clickFamilyDeviceBean)
                }else {
                    val connectingDeviceInfo =
                        ScanDeviceInfo(pairedDevice.displayName,pairedDevice.mDid,pairedDevice.pid, pairedDevice.mDid)
                    mDeviceManagerSpi?.setConnectingDevice(connectingDeviceInfo)
                    mDeviceManagerSpi?.disconnect(deviceNeedDisconnect.mDid)
                    mDeviceManagerSpi?.connect(connectingDeviceInfo) { result ->
                        LogUtil.d("connect onResult:$result")
                    }
                    go2DevicePage(pairedDevice, deviceName = clickFamilyDeviceBean.deviceName)
                }
            } else {
                // No need to disconnect, connect to the page directly
                go2DevicePage(pairedDevice, deviceName = clickFamilyDeviceBean.deviceName)
            }
        }
    }


    /**
     * Shows a dialog prompting the user about disconnecting a device that needs to be disconnected before connecting to a new device.
     *
     * @param disconnectDeviceInfo The device that needs to be disconnected.
     * @param connectDevice The new device to be connected.
     * @return The dialog.
     */
    private fun showDisconnectDialog(
        disconnectDeviceInfo: PairedDevice, connectDevice: FamilyDeviceBean
    ): PromptDialog? {
        // The dialog is neither cancelable nor closed by outside taps, so one of its two buttons
        // must be pressed. Both buttons use pairedDevice with !!, which holds because
        // performItemClick returns earlier when it is null. Cancel opens the new device's page
        // without disconnecting anything; the positive button switches devices and leaves
        // dismissing to disconnectAndConnectNewDevice.
        val polyBuilder = Builder(requireContext(), 0)
        // The first placeholder gets the connected device's display name, or an empty string when
        // it has none, and the second gets the name of the card that was clicked.
        val message = String.format(
            getString(R.string.module_device_watch_need_disconn_can_connect),
            disconnectDeviceInfo.displayName ?: "", connectDevice.deviceName
        )
        polyBuilder.setMessage(message)
        polyBuilder.setNegativeButton(
            getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            dialog.dismiss()
            go2DevicePage(connectDevice.pairedDevice!!, false, connectDevice.deviceName)
        }
        polyBuilder.setPositiveButton(
            getString(R.string.module_device_tv_disconnect)
        ) { dialog, _ ->
            // Connect to the newly selected device
            disconnectAndConnectNewDevice(
                disconnectDeviceInfo,
                connectDevice.pairedDevice!!,
                dialog,
                connectDevice.deviceName
            )
        }
        polyBuilder.setCancelable(false)
        polyBuilder.setCancelOutSide(false)
        return polyBuilder.sybeNexShow(resources.getColor(R.color.module_family_dialog_cancel))
    }

    /**
     * Disconnects the specified device and attempts to connect to a new device.
     *
     * @param disconnectDeviceInfo The device to be disconnected.
     * @param connectDevice The device to be connected.
     * @param dialog The dialog to be dismissed afterwards.
     * @param deviceName The name of the device to be connected.
     */
    private fun disconnectAndConnectNewDevice(
        disconnectDeviceInfo: PairedDevice,
        connectDevice: PairedDevice,
        dialog: DialogInterface,
        deviceName: String
    ) {

        // Order of steps: mark the new device as connecting, disconnect the old one, pause 50 ms,
        // record the new device's last connected time, then connect. The page is opened and the
        // dialog dismissed on the main thread only after the connect call has returned.
        lifecycleScope.launch {
            if (!isAdded) {
                LogUtil.e("$TAG 第589行 FamilyMainFragment is not attached to a context")
                return@launch
            }
            val connectingDeviceInfo = ScanDeviceInfo(
                connectDevice.displayName, connectDevice.mDid, connectDevice.pid, connectDevice.mDid
            )
            mDeviceManagerSpi?.setConnectingDevice(connectingDeviceInfo)
            mDeviceManagerSpi?.disconnect(disconnectDeviceInfo.mDid)
            delay(50)
            mDeviceManagerSpi?.updateLastConnectedTime(connectDevice.mDid)

            // Watch subtypes and devices whose type is 8 call connect from the coroutine's main
            // dispatcher; every other device makes the call inside Dispatchers.Default, and
            // withContext waits for that block before going on.
            if (connectingDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_WATCH) {
                mDeviceManagerSpi?.connect(connectingDeviceInfo) { result ->
                    LogUtil.d("$TAG,connect onResult:$result")
                }
            } else if (connectingDeviceInfo.pid.getDeviceType() == 8) {
                mDeviceManagerSpi?.connect(connectingDeviceInfo) { result ->
                    LogUtil.d("$TAG,connect onResult:$result")
                }
            } else {
                withContext(Dispatchers.Default) {
                    mDeviceManagerSpi?.connect(connectingDeviceInfo) { result ->
                        LogUtil.d("$TAG,connect onResult:$result")
                    }
                }
            }

            // Switches back to Main for the navigation and the dismiss, since the last connect
            // branch may have run on Dispatchers.Default.
            withContext(Dispatchers.Main) {
                go2DevicePage(connectDevice, deviceName = deviceName)
                dialog.dismiss()
            }

        }


    }


    /**
     * Sets up the tool bar: mask and left icon hidden, two right icons where index 0 is the
     * messages icon and index 1 the add icon. Index 1 is guarded against fast clicks and needs a
     * current family with a name, otherwise a toast is shown. Index 0 needs both a current family
     * id and member id and then opens the conversation list through the router with both ids.
     */
    private fun initView() {
        mBinding?.liquidBar?.let { bar ->
            bar.setMaskVisibility(View.GONE)
            bar.leftIconView?.visibility = View.GONE
            val resIds = arrayOf(
                getString(R.string.os_XOS_SMS), getString(R.string.os_add)
            )
            bar.rightIcons = resIds
            bar.setOnRightIconClickListener(object : OSLiquidToolBar.OnRightIconClickListener {
                override fun onIconClick(bar: OSLiquidToolBar, which: Int) {
                    when (which) {
                        1 -> {
                            if (FragmentUtil.isFastClick()) {
                                return
                            }
                            if (TextUtils.isEmpty(mFamilyViewModel.mCurFamily.value?.familyName)) {
                                ToastUtil.showLong(requireContext(), getString(R.string.module_family_card_new_fami_tip))
                                return
                            }
                            go2AddDevicePage("", "")
                        }

                        0 -> {
                            LogUtil.d(TAG + ",conversationList clock")
                            if (!TextUtils.isEmpty(mFamilyViewModel.mCurFamily.value?.familyId?.toString())
                                && !TextUtils.isEmpty(mFamilyViewModel.mCurMember.value?.memberId?.toString())
                            ) {
                                val uri: Uri =
                                    Uri.parse("content://" + com.syretro.nebula.configcenter.BuildConfig.APP_AUTHORITY + ".familyConversationProvider/familyConversationListFragment")
                                if (ContentResolver.SCHEME_CONTENT != uri.getScheme()) {
                                    throw IllegalArgumentException("${TAG},Request are content protocol requests !")
                                }
                                //The authority empty string string is passed in when all lists are queried, and the list table authority is passed in when a single table is queried
                                val authority: String = uri.getAuthority()
                                //This matcher will match the passed in URI to the full path and return the code where the match is successful
                                val matcher = UriMatcher(UriMatcher.NO_MATCH)
                                //If the content provider saves multiple data tables (that is, there will be multiple list names in the URI), you can use the addURI() method to link them.
                                //The added URI will be matched when the match() method is called, and the matching code returns if the match is successful
                                matcher.addURI(
                                    authority,
                                    FAMILY_CONVERSATION_MAIN_FRAGMENT_PATH,
                                    FAMILY_CONVERSATION_MAIN_FRAGMENT_CODE
                                )
                                when (matcher.match(uri)) {
                                    FAMILY_CONVERSATION_MAIN_FRAGMENT_CODE -> {
                                        ARouter.getInstance()
                                            .build(FAMILY_CONVERSATION_MAIN_FRAGMENT_PATH)
                                            .withString("familyId", mFamilyViewModel.mCurFamily.value?.familyId?.toString())
                                            .withString("familyMemberId", mFamilyViewModel.mCurMember.value?.memberId?.toString())
                                            .navigation()
                                    }
                                    else -> throw IllegalArgumentException("${TAG},Unknown URI $uri")
                                }
                            }
                        }
                    }
                }
            })
        }
        // The device grid has no item animator, so list updates are not animated, and it gets a 6
        // dp top margin converted to pixels for the view's context.
        mBinding?.rvDevices?.let {
            it.itemAnimator = null
            val layoutParams: ViewGroup.MarginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 6.dp2px(it.context)
            it.layoutParams = layoutParams
        }
    }

    /**
     * Uses the same binding variable ids as the main layout (93 view model, 14 click proxy, 2
     * adapter). Choosing a family sets isPopItemClick before dismissing, so the dismiss listener
     * sees it, and saves the choice through FamilyManager.saveCurrentFamily, which the observers
     * in onViewCreated then pick up.
     */
    private fun getPopWindowDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.layout_pop_family_list,
            93,
            mFamilyViewModel
        )
            .addBindingParam(14, mMainClickProxy)
            .addBindingParam(
                2,
                PopFamilyAdapter(
                    requireContext(),
                    viewLifecycleOwner,
                    itemClickConsumer = {
                        isPopItemClick = true
                        FamilyManager.saveCurrentFamily(it)
                        mFamilyChangePopWindow?.dismiss()
                    }
                )
            )
    }

    /**
     * Does nothing once detached, because it is also called from popup and coroutine callbacks. It
     * sends two analytics events, gets the supported-devices page from the router, and replaces it
     * into fl_container with the tag "supportDevice" on the back stack. Only a non-empty address
     * adds arguments, carrying the address and the pid.
     */
    fun go2AddDevicePage(deviceAddress: String = "", devicePid: String = "") {
        if (!isAdded) {
            LogUtil.e("$TAG go2AddDevicePage FamilyMainFragment is not attached to a context")
            return
        }
        AthenaUtil.sendAthenaData(Bundle(), "wl_add_card_cl")
        AthenaUtil.sendAthenaData(null, "wl_add_device_cl")
        val fragment = ARouter.getInstance()
            .build("/devicemanager_ui/SupportDevicesFragment")
            .navigation() as Fragment
        if (deviceAddress.isNotEmpty() && deviceAddress.isNotEmpty()) {
            val args = Bundle()
            args.putString("device_mac", deviceAddress)
            args.putString("device_pid", devicePid)
            fragment.arguments = args
            FragmentUtil.replaceFragment(
                this,
                fragment,
                R.id.fl_container,
                "supportDevice",
                true
            )
        } else {
            FragmentUtil.replaceFragment(
                this,
                fragment,
                R.id.fl_container,
                "supportDevice",
                true
            )
        }
    }

    /**
     * Returns true when it closed a popup: the add-device popup is checked first and only one
     * popup is closed per back press; false leaves the back press to the caller.
     */
    override fun onBackPressed(): Boolean {
        if (mPopupWindow?.isShowing == true) {
            mPopupWindow?.dismiss()
            return true
        } else if (mFamilyChangePopWindow?.isShowing == true) {
            mFamilyChangePopWindow?.dismiss()
            return true
        }
        return false
    }

    /**
     * Whether the user is logged in but no user id is available yet
     */
    private fun isLoginWithoutUserId(): Boolean {
        // True only when the user SPI reports a login but no user id yet; with no SPI or no login
        // it returns false. onViewCreated shows the loading dialog in that case.
        val userInfoProvider = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        LogUtil.d("$TAG, isUserLogin=${userInfoProvider?.isUserLogin()}")
        LogUtil.d("$TAG, getUserId=${userInfoProvider?.getUserId()}")
        return (userInfoProvider?.isUserLogin() == true && userInfoProvider.getUserId() == null)
    }

    /**
     * Get to the device screen
     * @param pairedDevice PairedDevice
     */
    fun go2DevicePage(pairedDevice: PairedDevice, needReconnect: Boolean = false, deviceName: String) {
        // Reports the card click with device_status 1 for CONNECTED or ONLINE and 0 otherwise,
        // plus an extra event with pid and did for routers. The coroutine then shows the update
        // dialog for a pid the device manager knows but cannot connect; a pid that needs location
        // permission and is not CONNECTED goes through checkPermission; any other device opens
        // directly. Example: an ONLINE device of such a pid still goes through checkPermission,
        // because only CONNECTED skips it.
        LogUtil.d("$TAG,needReconnect:$needReconnect")
        val bundle = Bundle()
        val connectState = pairedDevice.connectState.value
        bundle.putInt(
            "device_status",
            if (connectState == ConnectState.STATE_CONNECTED || connectState == ConnectState.STATE_ONLINE) 1 else 0
        )
        //Command center card click
        AthenaUtil.sendAthenaData(
            bundle,
            "wl_device_card_cl"
        )
        if (pairedDevice.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER)
        {
            val bundleWatch = Bundle()
            bundleWatch.putString(
                "pid", pairedDevice.pid
            )
            bundleWatch.putString(
                "did", pairedDevice.mDid
            )
            //pid指定值 点击卡片的时候上报埋点
            AthenaUtil.sendAthenaData(bundleWatch, "wl_homepage_clickcard")
        }
        //启动协程检测设备是否是需要升级的。
        lifecycleScope.launch {
            var device: IDeviceType? = null
            if (!isAdded) {
                LogUtil.e("$TAG 第658行 FamilyMainFragment is not attached to a context")
                return@launch
            } else {
                val deviceSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                device = deviceSpi?.getSupportDevice(pairedDevice.pid)
            }
            if ((device != null) && !device.supportConnect()) {
                showUpdateDialog()
                return@launch
            }
            if (pairedDevice.pid.isNeedLocationPermissionGoDetail()) {
                val connectState = pairedDevice.connectState.value
                if (connectState != ConnectState.STATE_CONNECTED) {
                    checkPermission(pairedDevice,needReconnect, deviceName)
                    return@launch
                }
            }
            go2DeviceDetailActivity(pairedDevice,needReconnect, deviceName)
        }
    }

    /**
     * Redirect to the device details
     * @param pairedDevice PairedDevice
     */
    private fun go2DeviceDetailActivity(pairedDevice: PairedDevice,needReconnect: Boolean, deviceName: String) {
        // The extra object is passed as JSON: a value that is not a JSON string is serialised
        // through JsonUtil, a JSON string is passed as is, and null stays null.
        val extraObject = pairedDevice.extraObject
        LogUtil.d("$TAG go2DeviceDetailActivity : $extraObject")
        val extraJson = extraObject?.let {
            if (!JsonUtil.isJsonString(it)) {
                JsonUtil.obj2JsonStr(it)
            } else {
                it
            }
        }
        // The online flag is true for CONNECTED or ONLINE; the MAC is the one saved by the last
        // performItemClick, so a page opened by other paths carries whatever that was.
        val aRouterDeviceInfo = ARouterDeviceInfo(
            deviceName,
            pairedDevice.mDid,
            pairedDevice.icons,
            pairedDevice.pid,
            pairedDevice.connectState.value == ConnectState.STATE_ONLINE
                    || pairedDevice.connectState.value == ConnectState.STATE_CONNECTED,
            mMac,
            extraJson
        )
        // Each paired device names its own control page, so the target screen comes from the
        // device and not from this fragment.
        val router = pairedDevice.aRouterControlPagePath
        val postcard = ARouter.getInstance().build(router)
            .withParcelable("deviceInfo", aRouterDeviceInfo)
            .withBoolean("device_detail_reconnect", needReconnect)
        postcard.navigation()
    }

    /**
     * Returns null when there is no user SPI or no login; the rest of the fragment treats a
     * non-null result as being logged in.
     */
    fun getUserId(): Long? {
        val userInfoProvider = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        return if (userInfoProvider?.isUserLogin() == true) userInfoProvider.getUserId() else null
    }

    /**
     * Only runs while attached; passing lifecycleScope ties the TWS work to this fragment's
     * lifecycle.
     */
    suspend fun bindSysConnectDevice() {
        if (isAdded) {
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.bindSysConnectDevice(lifecycleScope)
        }
    }

    /**
     * Refreshes the IR entry on each resume: a null size from the IR SPI, or no SPI, hides the
     * count; any size shows it, using the plural string above 1 and the singular one otherwise.
     * Example: 3 gives module_family_devices_num with "3", 1 or 0 gives module_family_device_num.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d("$TAG, onResume")

        // Update the added IR device count
        mFamilyViewModel.mIrCountsVisibility.also { visibility ->
            mFamilyViewModel.mIIrDeviceInfoSpi?.getIrSize()?.also { size ->
                LogUtil.i("IrSize is :$size")
                visibility.postValue(true)
                mFamilyViewModel.mAddedIrDeviceCounts.set(
                    String.format(
                        if (size > 1)
                            CommonApplication.getApplication().getString(R.string.module_family_devices_num, size.toString())
                        else
                            CommonApplication.getApplication().getString(R.string.module_family_device_num, size.toString())
                    )
                )
            } ?: kotlin.run {
                LogUtil.i("IrSize is null")
                visibility.postValue(false)
            }
        }

        // Logged in only. When FamilyManager.needRequestFamilyDetail is false this resume skips
        // the family detail request once and sets the flag back to true, so the next resume
        // requests it again.
        if (getUserId() != null) {
            if (FamilyManager.needRequestFamilyDetail) {
                //Get family detail
                lifecycleScope.launch(Dispatchers.Main) {
                    if (!isAdded) {
                        LogUtil.e("$TAG 第259行 FamilyMainFragment is not attached to a context")
                        return@launch
                    }
                    FamilyManager.getCurrentFamily()?.let {
                        FamilyRepository.getRemoteFamilyDetail(it)
                    }
                }
            } else {
                FamilyManager.needRequestFamilyDetail = true
            }
            //Loading the list of messages
            lifecycleScope.launch(Dispatchers.Main) {
                if (!isAdded) {
                    LogUtil.e("$TAG 第272行 FamilyMainFragment is not attached to a context")
                    return@launch
                }
                MessageRepository.getRemoteMessageList()
                bindSysConnectDevice()
            }
        }
        // onResume runs many times for one view, so earlier observers are removed before observing
        // again; without this each resume would add another observer and run the sorting and
        // refresh once per observer.
        FamilyManager.mFamilyDeviceList.removeObservers(viewLifecycleOwner)
        FamilyManager.mFamilyDeviceList.observe(viewLifecycleOwner, {
            if (it != null) {
                // Sorts the LiveData's own list in place, so other observers see this order too:
                // higher priority first, then older join time (the paired device's
                // mLastConnectTime, from deviceJoinTime) first, a device with no paired device ahead
                // of any value. Example: (priority 1, bind 5), (3, 9), (3, 2) become (3, 2), (3, 9),
                // (1, 5).
                if (it.size > 1) {
                    it.sortWith(compareByDescending { bean: FamilyDeviceBean -> bean.priority }.thenBy { bean: FamilyDeviceBean -> bean.pairedDevice?.mLastConnectTime })
                }
                // Each bean's room name is rewritten in place through
                // FamilyUserHelper.convertRoomName on every emission.
                it.forEach {
                    it.deviceRoom = FamilyUserHelper.convertRoomName(it.deviceRoom)
                }
                LogUtil.d("$TAG, observe getFamilyDeviceList: $it")

                // Showing the cards on Main and reconnecting on IO are two independent coroutines,
                // with no order between them.
                lifecycleScope.launch(Dispatchers.Main) {
                    performItemClickRefresh(it)
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    performItemClickRefreshIo()
                }
                // Find the device passed in from TCircle
                val bandDevice = it.find {
                    it.pairedDevice?.pid == mDevicePid &&
                            it.pairedDevice?.mDid == mDeviceAddress
                }
                LogUtil.d("$TAG, tcircle get bandDevice=$bandDevice")
                externalTwsDeviceDetail(bandDevice)
            }
        })

        mSensorHelper?.registerAngleSensor(requireContext(), this)
    }

    /**
     * Stops any scan, tells paired devices their cards are hidden (the pair of onCardShow in
     * performItemClickRefresh), closes the add-device popup and stops sensor events until the next
     * resume.
     */
    override fun onPause() {
        super.onPause()
        LogUtil.w("$TAG,onPause")
        stopScan()
        onCardHide()
        mPopupWindow?.dismiss()
        mSensorHelper?.unregisterSensorListener(this)
    }

    /**
     * Processing background hiding
     */
    /**
     * Positive button of the remove-device prompt: the device leaves the current family. A failure
     * is shown as a toast; on success the family device list refreshes from the store.
     */
    fun onRemoveDeviceConfirmed(device: FamilyDeviceBean, dialog: DialogInterface?, which: Int) {
        // The prompt is dismissed before the loading dialog is shown. The view model is scoped to
        // the activity, and its callback is moved to Main, where nothing happens once the fragment
        // is detached; a success only hides the loading dialog here.
        dialog?.dismiss()
        showLoadingDialog()
        getActivityScopeViewModel(FamilyMemberViewModel::class.java).unbindFamilyDevice(device.did) { success ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (!isAdded) return@launch
                hideLoadingDialog()
                if (!success) {
                    showShortToast(getString(R.string.module_family_operate_error))
                }
            }
        }
    }

    /**
     * Calls onCardHide on every paired device the device manager reports, not only the current
     * family's; without a device manager or once detached it does nothing.
     */
    fun onCardHide() {
            lifecycleScope.launch {
                if (!isAdded) {
                    LogUtil.e("$TAG 第232行 FamilyMainFragment is not attached to a context")
                    return@launch
                }
                val deviceManager =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        ?: return@launch
                val pairedDeviceList: List<PairedDevice>? =
                    deviceManager.getPairedDeviceList()
                pairedDeviceList?.forEach {
                    it.onCardHide()
                }
            }

    }


    override fun initViewModel() {
        // View models are injected lazily, nothing to do here
    }

    /**
     * Stop scanning
     */
    fun stopScan() {
        val deviceManager = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        deviceManager?.stopScan(true)
    }

    /**
     * Sets the navigation bar colour only when gesture navigation is off, restores the popup flag,
     * creates the sensor helper and IR entry, and registers the shared LiveData observers before
     * the binding is taken over and initView runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!isAdded) {
            LogUtil.e("$TAG onViewCreated FamilyMainFragment is not attached to a context")
            return
        }
        LogUtil.d("$TAG, onViewCreated")
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.navigationBarColor =
                resources.getColor(R.color.color_F7F7F7)
        }
        savedInstanceState?.let {
            mFamilyViewModel.mFamilyPopWindowShow.set(it.getBoolean(KEY_IS_DIALOG_SHOW))
        }
        mSensorHelper = SensorHelper()
        initIr()
        // The loading dialog shown for a login without user id is hidden here, once a user id
        // exists and at least one family has arrived.
        FamilyManager.mFamilyList.observe(viewLifecycleOwner, {
            LogUtil.d("$TAG, observe getFamilyListLD size:${it.size}")
            if (getUserId() != null && it.size > 0) {
                LogUtil.d("$TAG, hideLoadingDialog when has family")
                hideLoadingDialog()
            }
            // Sorts a copy so the shared LiveData list keeps its order: owners first, then older
            // modify time first. Example: (owner false, time 1), (true, 5), (true, 3) become
            // (true, 3), (true, 5), (false, 1).
            val familyList = ArrayList<FamilyBean>()
            familyList.addAll(it)

            // Sort the families before display
            familyList.sortWith(compareByDescending(FamilyBean::isOwner).thenBy(FamilyBean::modifyTime))
            familyList.forEach {
                it.familyName = FamilyUserHelper.getDefaultFamilyName( requireContext(),it)
            }
            LogUtil.d("$TAG, observe getFamilyListLD list:$familyList")
            mFamilyViewModel.mFamilyList.postValue(familyList)
        })

        // mLogin follows whether a current family exists: a null family sets it false.
        FamilyManager.mCurrentSelectedFamily.observe(viewLifecycleOwner, {
            it?.let {
                it.familyName = FamilyUserHelper.getDefaultFamilyName( requireContext(),it)
            }
            LogUtil.d("$TAG, observe getCurrentFamilyLD list:$it")
            mFamilyViewModel.mCurFamily.postValue(it)
            mFamilyViewModel.mLogin.postValue(it != null)
        })

        FamilyManager.mCurrentFamilyMember.observe(viewLifecycleOwner, {
            mFamilyViewModel.mCurMember.postValue(it)
        })

        MessageManager.unreadMessageCount.observe(viewLifecycleOwner, {
            mMessageViewModel.unreadMessageCount.postValue(it)
        })

        getBinding()?.let {
            mBinding = it as FragmentMainBinding
            initView()
        }

        // Shows the loading dialog until the family list observer above finds a user id and
        // families.
        if (isLoginWithoutUserId()) {
            //The loading is displayed when the userId is not obtained
            LogUtil.d("$TAG, showLoadingDialog when update app")
            showLoadingDialog()
        }

        // When logged in, the latest family is read on IO: a family different from the selected
        // one becomes current, and for the same family the current one is saved again.
        lifecycleScope.launch {
            if (!isAdded) {LogUtil.e("$TAG 第218行 FamilyMainFragment is not attached to a context")
                return@launch
            }
            getUserId()?.let { _ ->
                withContext(Dispatchers.IO) {
                    //get latest family default
                    FamilyManager.getLatestFamily()?.let {
                        if (it.familyId != FamilyManager.mCurrentSelectedFamily.value?.familyId) {
                            FamilyManager.saveCurrentFamily(it)
                            LogUtil.d("$TAG , saveCurrentFamily10:$it")
                        } else {
                            FamilyManager.saveCurrentFamily(FamilyManager.getCurrentFamily())
                            LogUtil.d("$TAG , saveCurrentFamily11:${FamilyManager.getCurrentFamily()}")
                        }
                    }
                }
            }
        }

        // Reopens the family popup when the restored flag says it was open and no popup exists
        // yet; it runs as a posted coroutine, after onViewCreated has returned.
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isAdded) {LogUtil.e("$TAG 第233行 FamilyMainFragment is not attached to a context")
                return@launch
            }
            if (mFamilyViewModel.mFamilyPopWindowShow.get() == true) {
                if (mFamilyChangePopWindow == null) {
                    initPopWindow()
                    mFamilyChangePopWindow?.showAsDropDown(mBinding?.conFamily)
                }
            }
        }

        // Copies a non-null external request's pid and address into the fields that the device
        // list observer and externalTwsDeviceDetail read; a null value leaves them as they are.
        FamilyManager.mTCircleExternalBean.observe(viewLifecycleOwner, {
            FamilyManager.mTCircleExternalBean.removeObservers(this)
            it?.let {
                mDevicePid = it.devicePid
                mDeviceAddress = it.deviceAddress
            }
        })
    }

    /**
     * The entry title is null when there is no IR SPI; getIrSysCapability is then left to the view
     * model.
     */
    private fun initIr() {
        mFamilyViewModel.apply {
            mIrEntranceTitle.set(mIIrDeviceInfoSpi?.getIrEntranceTitle(CommonApplication.getApplication()))
            getIrSysCapability()
        }
    }

    /**
     * Returns at once unless a pid or address is pending. A matching card with a paired device is
     * opened as if clicked; otherwise the add-device page gets the pending address and pid.
     * Posting a bean with both fields empty then clears the pending request for whoever observes
     * it.
     */
    private fun externalTwsDeviceDetail(bandDevice: FamilyDeviceBean?) {
        if (mDeviceAddress.isEmpty() && mDevicePid.isEmpty()) {
            return
        }

        LogUtil.d("${TAG}, tcircle get mDeviceAddress=$mDeviceAddress,mDevicePid=$mDevicePid")
        if (bandDevice?.pairedDevice != null) {
            //Already bound, open the device
            performItemClick(bandDevice)

        } else {
            //add product
            go2AddDevicePage(mDeviceAddress, mDevicePid)
        }
        FamilyManager.mTCircleExternalBean.postValue(
            TCircleExternalBean("", "")
        )
    }


    /**
     * Builds the popup only when none exists: transparent background, fixed width from a
     * dimension, wrapped height. The dismiss listener clears the popup and its binding, so each
     * opening after a dismiss builds a fresh popup and adapter; it sends the "blank" event unless
     * an item click set isPopItemClick.
     */
    private fun initPopWindow() {
        if (mFamilyChangePopWindow == null) {
            mPopupWindowBinding = getPopupWindowBinding() as LayoutPopFamilyListBinding
            mFamilyChangePopWindow = PopupWindow(requireContext())
            mFamilyChangePopWindow?.setBackgroundDrawable(ColorDrawable(0))
            mFamilyChangePopWindow?.width = resources.getDimensionPixelSize(R.dimen.view_636px)
            mFamilyChangePopWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT
            mFamilyChangePopWindow?.contentView = mPopupWindowBinding?.root
            mFamilyChangePopWindow?.setOnDismissListener {
                mFamilyViewModel.mFamilyPopWindowShow.set(false)
                if (!isPopItemClick) {
                    val data = Bundle()
                    data.putString("button", "blank")
                    AthenaUtil.sendAthenaData(
                        data,
                        "wl_home_family_switch_choose_disappear"
                    )
                }
                isPopItemClick = false
                mFamilyChangePopWindow?.setOnDismissListener(null)
                mFamilyChangePopWindow = null
                mPopupWindowBinding?.rvFamilyList?.adapter = null
                mPopupWindowBinding?.setAdapter(null)
                mPopupWindowBinding?.setClickProxy(null)
                mPopupWindowBinding = null
            }
            // Focusable and outside-touchable, so outside taps dismiss the popup; the content view
            // consumes any touch that none of its children handled.
            mFamilyChangePopWindow?.isFocusable = true
            mFamilyChangePopWindow?.isOutsideTouchable = true
            mFamilyChangePopWindow?.contentView?.setOnTouchListener { _, _ ->
                true
            }
        }
    }

    /**
     * Inflates with no parent view, using the base class's getDataBinding with the popup's binding
     * config.
     */
    private fun getPopupWindowBinding(): ViewDataBinding? {
        val inflater: LayoutInflater = LayoutInflater.from(requireContext())
        return getDataBinding(inflater, null, getPopWindowDataBindingConfig())
    }

    /**
     * Only large screens react: the first item decoration is removed and a new spacing is added
     * for the new orientation, 6 in portrait and 36 in landscape; the layout manager is left as it
     * is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PhoneUtils.isLargeScreen(requireContext())) {
            if (mBinding?.rvDevices?.itemDecorationCount != null) {
                if (mBinding?.rvDevices?.itemDecorationCount!! > 0) {
                    mBinding?.rvDevices?.removeItemDecorationAt(0)
                }
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mBinding?.rvDevices?.addItemDecoration(
                    GridSpacingItemDecoration(3, 6, false)
                )
            } else {
                mBinding?.rvDevices?.addItemDecoration(
                    GridSpacingItemDecoration(3, 36, false)
                )
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clear the click proxy binding variable
        mBinding?.setVariable(14, null)
    }

    /**
     * A null flag writes nothing, and onViewCreated then reads false, the default of getBoolean.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val saveInstanceCondition = mFamilyViewModel.mFamilyPopWindowShow.get()
        saveInstanceCondition?.let {
            outState.putBoolean(KEY_IS_DIALOG_SHOW, it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Dismisses the family popup, which also runs its dismiss listener, then drops the popup
     * binding, grid adapter, location dialog and main binding. The observers removed here are only
     * those registered with the fragment itself; observers tied to viewLifecycleOwner end with the
     * view's lifecycle.
     */
    override fun onDestroyView() {
        mLastDeviceList = null
        mFamilyChangePopWindow?.dismiss()
        mFamilyChangePopWindow = null
        mPopupWindowBinding?.rvFamilyList?.adapter = null
        mPopupWindowBinding?.unbind()
        mPopupWindowBinding?.setAdapter(null)
        mPopupWindowBinding?.setClickProxy(null)
        mPopupWindowBinding = null
        mBinding?.rvDevices?.adapter = null
        mFamilyDeviceAdapter = null
        mConnectLocationTipDialog?.dismiss()
        mConnectLocationTipDialog = null
        mBinding?.unbind()
        mBinding = null
        FamilyManager.mCurrentSelectedFamily.removeObservers(this)
        FamilyManager.mFamilyList.removeObservers(this)
        FamilyManager.mCurrentFamilyMember.removeObservers(this)
        FamilyManager.mFamilyDeviceList.removeObservers(this)
        MessageManager.unreadMessageCount.removeObservers(this)
        FamilyManager.mTCircleExternalBean.removeObservers(this)

        super.onDestroyView()
    }

    /**
     * Unregisters the permission launcher and cancels every coroutine still running in
     * lifecycleScope before the base class is destroyed.
     */
    override fun onDestroy() {
        mLocationPermissionLaunch.unregister()
        lifecycleScope.cancel()
        super.onDestroy()
    }


    /**
     * Sets a new three-column layout manager and replaces the first item decoration with spacing 6
     * in portrait or 36 in landscape; initSmallScene does the same with two columns and spacing
     * 15.
     */
    private fun initLargeScene() {
        mBinding?.rvDevices?.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
        }
        //Clear existing dividers before setting them again
        if (mBinding?.rvDevices?.itemDecorationCount != null) {
            if (mBinding?.rvDevices?.itemDecorationCount!! > 0) {
                mBinding?.rvDevices?.removeItemDecorationAt(0)
            }
        }
        mBinding?.rvDevices?.apply {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                addItemDecoration(
                    GridSpacingItemDecoration(3, 6, false)
                )
            } else
                addItemDecoration(
                    GridSpacingItemDecoration(3, 36, false)
                )
        }
    }

    private fun initSmallScene() {
        mBinding?.rvDevices?.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
        }
        //Clear existing dividers before setting them again
        if (mBinding?.rvDevices?.itemDecorationCount != null) {
            if (mBinding?.rvDevices?.itemDecorationCount!! > 0) {
                mBinding?.rvDevices?.removeItemDecorationAt(0)
            }
        }
        mBinding?.rvDevices?.addItemDecoration(
            GridSpacingItemDecoration(2, 15, false)
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Every sensor event sets a layout manager again. A first value above 30 on a large screen
     * gives three columns; anything else gives two, even on a large screen. Example: 45 on a large
     * screen gives the three-column grid, 20 gives two columns.
     */
    override fun onSensorChanged(event: SensorEvent?) {

        event?.let {
            if (it.values[0] > 30f && PhoneUtils.isLargeScreen(requireContext())) {
                initLargeScene()
            } else {
                initSmallScene()
            }
        }
    }

    /**
     * The dialog is stored so onDestroyView can dismiss it. A positive choice opens this app's
     * details page in system settings in a new task; a negative choice does nothing.
     */
    private fun showLocationNoticePermission() {
        mConnectLocationTipDialog = PermissionDialog.getConnectLocationTipDialog(
                requireContext()
            ) { goto ->
                if (goto) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri =
                        Uri.parse("package:" + requireActivity().packageName) //Jump to your own settings page
                    intent.data = uri
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
    }

    /**
     * Main thread: shows [deviceList] as the family's cards. The view model gets a copy, so the
     * list adapter diffs it against the cards shown before; each paired device is told that its
     * card is on screen.
     */
    private fun performItemClickRefresh(deviceList: MutableList<FamilyDeviceBean>) {
        if (!isAdded) {
            LogUtil.e("$TAG performItemClickRefresh FamilyMainFragment is not attached to a context")
            return
        }
        // The copy keeps later in-place sorts of the shared LiveData list, done by the observer in
        // onResume, from reordering the cards already shown; setting value directly needs the main
        // thread, which is why it is launched on Main.
        val shownList = ArrayList(deviceList)
        mLastDeviceList = shownList
        mFamilyViewModel.mDeviceList.value = shownList
        shownList.forEach { it.pairedDevice?.onCardShow() }
    }

    /**
     * Background part of a device list refresh: the device manager reconnects the family's paired
     * devices that are not connected.
     */
    private suspend fun performItemClickRefreshIo() {
        if (!isAdded) {
            LogUtil.e("$TAG performItemClickRefreshIo FamilyMainFragment is not attached to a context")
            return
        }
        // Runs in the IO coroutine launched from the device list observer, after the isAdded
        // check.
        mDeviceManagerSpi?.reconnectPairedDevic()
    }

    /**
     * After a login from this page: loads the new user's families from the local store and the
     * cloud, and the message list.
     */
    fun initObserve() {
        lifecycleScope.launch(Dispatchers.IO) {
            FamilyManager.onLogin()
            MessageRepository.getRemoteMessageList()
        }
    }

    /**
     * After a login from this page: the tool bar and list listeners, now that the binding is set.
     */
    fun initListener() {
        // Calls initView again, which sets the tool bar icons and listener anew and the grid's
        // animator and margin.
        if (mBinding != null) {
            initView()
        }
    }

    /**
     * After a login from this page: follows the device manager's paired devices, so a device
     * paired or removed elsewhere refreshes the family's cards. The list is published again on each
     * connect-state change too, which each card follows itself: only a change of the devices
     * reloads them (a reload makes the grid create its rows again, cancelling a press on a card).
     */
    fun initFlowCollector() {
        // Without a device manager SPI nothing is collected. The collection is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        val deviceManagerSpi = mDeviceManagerSpi ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Lists are compared as sets of device ids. Example: [A, B] then [B, A] with a changed
            // connect state gives the same set and is skipped, while [A] after [A, B] reloads the
            // family's devices on IO for the current family.
            deviceManagerSpi.getPairedDeviceListFlow().distinctUntilChangedBy { list -> list.map { it?.mDid }.toSet() }.collect {
                LogUtil.d("$TAG, paired device list changed size:${it.size}")
                FamilyManager.getCurrentFamily()?.let { family ->
                    withContext(Dispatchers.IO) {
                        FamilyManager.getFamilyDeviceListById(false, family.familyId)
                    }
                }
            }
        }
    }

    /** Places popups relative to views of this page. */
    val mMainHandler = MainHandler()

    /**
     * A handler bound to the main looper; its only own behaviour is positionPopupWindowToAnchor,
     * used by the add-device popup.
     */
    class MainHandler : Handler(Looper.getMainLooper()) {
        /**
         * Shows [popupWindow] below the view [anchorViewId] inside [anchorParent] (or below
         * [anchorParent] itself when it has no such view), aligned to its end edge for
         * left-to-right ([isLtr]) or its start edge otherwise, moved by the offsets. The popup is
         * kept inside the screen.
         */
        fun positionPopupWindowToAnchor(
            popupWindow: PopupWindow?,
            anchorParent: View?,
            isLtr: Boolean,
            xOffset: Int,
            yOffset: Int,
            popupWidth: Int,
            popupHeight: Int,
            anchorViewId: Int
        ) {
            if (popupWindow == null || anchorParent == null) return
            // An anchor not yet attached to a window has no token and no screen position, so the
            // popup is not shown at all.
            val anchor = anchorParent.findViewById<View>(anchorViewId) ?: anchorParent
            if (anchor.windowToken == null) return
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val screenWidth = anchor.resources.displayMetrics.widthPixels
            val screenHeight = anchor.resources.displayMetrics.heightPixels
            // Example, left to right: anchor at x 900, width 100, popup width 588, offset -54
            // gives 900 + 100 - 588 - 54 = 358. On a 1080-pixel-wide screen x is then clamped to
            // 0..492, and a popup wider than the screen is clamped to 0.
            val x = if (isLtr) {
                location[0] + anchor.width - popupWidth + xOffset
            } else {
                location[0] + xOffset
            }
            val y = location[1] + anchor.height + yOffset
            popupWindow.showAtLocation(
                anchor, Gravity.NO_GRAVITY,
                x.coerceIn(0, (screenWidth - popupWidth).coerceAtLeast(0)),
                y.coerceIn(0, (screenHeight - popupHeight).coerceAtLeast(0))
            )
        }
    }

    /**
     * Inner class bound to the layouts as variable 14, so its methods are the targets of the
     * layout's clicks; fragment gives access to the owning page.
     */
    inner class MainClickProxy : ClickProxy() {
        val fragment get() = this@FamilyMainFragment
        /**
         * Opens the family popup below conFamily; unlike onSelectBtnClick it neither sets the
         * saved show flag nor refreshes the adapter.
         */
        fun clickContent() {
            initPopWindow()
            mFamilyChangePopWindow?.showAsDropDown(mBinding?.conFamily)
        }

        /**
         * Uses the same URI check as the conversation entry in initView: only a match of the
         * registered account path opens the account page with needAnimation true, any other result
         * throws.
         */
        fun logIn() {
            val uri: Uri =
                Uri.parse("content://" + com.syretro.nebula.configcenter.BuildConfig.APP_AUTHORITY + ".familyAccountProvider/familyAccountFragment")
            if (ContentResolver.SCHEME_CONTENT != uri.getScheme()) {
                throw IllegalArgumentException("${TAG},Request are content protocol requests !")
            }
            //The authority empty string string is passed in when all lists are queried, and the list table authority is passed in when a single table is queried
            val authority: String = uri.getAuthority()
            //This matcher will match the passed in URI to the full path and return the code where the match is successful
            val matcher = UriMatcher(UriMatcher.NO_MATCH)
            //If the content provider saves multiple data tables (that is, there will be multiple list names in the URI), you can use the addURI() method to link them.
            //The added URI will be matched when the match() method is called, and the matching code returns if the match is successful
            matcher.addURI(
                authority,
                FAMILY_ACCOUNT_MAIN_FRAGMENT_PATH,
                FAMILY_ACCOUNT_MAIN_FRAGMENT_CODE
            )
            when (matcher.match(uri)) {
                FAMILY_ACCOUNT_MAIN_FRAGMENT_CODE -> {
                    ARouter.getInstance().build(FAMILY_ACCOUNT_MAIN_FRAGMENT_PATH)
                        .withBoolean("needAnimation", true)
                        .navigation()
                }
                else -> throw IllegalArgumentException("${TAG},Unknown URI $uri")
            }
        }

        fun createFamily() {
            // The elvis binds before the comparison, so a missing family list counts as 0.
            // Example: 5 families show the limit toast, 4 open the add-family page.
            if (FamilyManager.mFamilyList.value?.size ?: 0 >= 5) {
                mBinding?.root?.context?.let {
                    it.toast(it.getString(R.string.module_family_max_create_family_num))
                }
            } else {
                ARouter.getInstance().build(ADD_FAMILY_FRAGMENT_PATH)
                    .setProvider(FamilyServiceProviderIml())
                    .navigation()
            }
        }

        fun showFamilyMemberManager() {
            LogUtil.d("${TAG},showFamilyMemberManager")

            // Returns without navigating when FamilyUserHelper reports the current user's actions
            // as disabled.
            if (FamilyUserHelper.isCurrentUserRelatedActionDisable()) {
                return
            }
            ARouter.getInstance().build(FAMILY_MEMBER_MAIN_FRAGMENT_PATH)
                .setProvider(FamilyServiceProviderIml())
                .navigation()
        }

        fun showRingActivity() {
            val currentFamily = FamilyManager.getCurrentFamily()
            // With no current family the family id is passed as an empty string.
            ARouter.getInstance().build(RouterCons.FAMILY_PHONE_FRAGMENT_PATH)
                .withString("familyId", currentFamily?.familyId?.toString() ?: "")
                .navigation()
        }

        /**
         * Synchronized on the proxy and guarded against fast clicks; without a named current
         * family it only shows a toast, and otherwise the matched message path opens the message
         * list while any other match result throws.
         */
        @Synchronized
        fun showMessageActivity() {
            if (FragmentUtil.isFastClick()) {
                return
            }
            if (TextUtils.isEmpty(mFamilyViewModel.mCurFamily.value?.familyName)) {
                mBinding?.root?.context?.let {
                    toastLong(it.getString(R.string.module_family_card_new_fami_tip))
                }
            } else {
                val uri: Uri =
                    Uri.parse("content://" + com.syretro.nebula.configcenter.BuildConfig.APP_AUTHORITY + ".familyMessageProvider/familyMessageListFragment")
                if (ContentResolver.SCHEME_CONTENT != uri.getScheme()) {
                    throw IllegalArgumentException("${TAG},Request are content protocol requests !")
                }
                //The authority empty string string is passed in when all lists are queried, and the list table authority is passed in when a single table is queried
                val authority: String = uri.getAuthority()
                //This matcher will match the passed in URI to the full path and return the code where the match is successful
                val matcher = UriMatcher(UriMatcher.NO_MATCH)
                //If the content provider saves multiple data tables (that is, there will be multiple list names in the URI), you can use the addURI() method to link them.
                //The added URI will be matched when the match() method is called, and the matching code returns if the match is successful
                matcher.addURI(
                    authority,
                    FAMILY_MESSAGE_FRAGMENT_PATH,
                    FAMILY_MESSAGE_FRAGMENT_CODE
                )
                when (matcher.match(uri)) {
                    FAMILY_MESSAGE_FRAGMENT_CODE -> {
                        ARouter.getInstance().build(FAMILY_MESSAGE_FRAGMENT_PATH)
                            .setProvider(FamilyServiceProviderIml())
                            .navigation()
                    }
                    else -> throw IllegalArgumentException("${TAG},Unknown URI $uri")
                }
            }
        }

        /**
         * Fast clicks are ignored, as in showKiwiVox below.
         */
        fun showCardFragment() {
            if (FragmentUtil.isFastClick()) {
                return
            }
            ARouter.getInstance().build(ARouterCons.PAGE_CARD)
                .setProvider(FamilyServiceProviderIml())
                .navigation()
        }

        fun showKiwiVox() {
            if (FragmentUtil.isFastClick()) {
                return
            }
            ARouter.getInstance().build(RouterConst.TABLET_KIWI_VOX_MAIN_FRAGMENT_PATH)
                .setProvider(FamilyServiceProviderIml())
                .navigation()
        }

        fun clickCall(){
            val uri: Uri =
                Uri.parse("content://" + com.syretro.nebula.configcenter.BuildConfig.APP_AUTHORITY + ".familyDeviceProvider/familySmsContactList")
            // Hands the contact list URI and the ContactFragment class to ContentProviderHelper.
            ContentProviderHelper.getContentProvider(uri, ContactFragment::class.java)
        }


        /**
         * Without a user id it starts the login flow; a logged-in user goes to the message list.
         * In the login flow the first callback shows the loading dialog, the second and third
         * finish the page setup, and the last reports a failure; each callback checks that the
         * fragment is still attached.
         */
        override fun click(view: View) {
            super.click(view)
            val fragment = this@FamilyMainFragment
            if (fragment.getUserId() == null) {
                val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
                val activity = fragment.activity
                if (activity == null || userInfoSpi == null) {
                    return
                }
                userInfoSpi.gotoLogin(
                    fragment.requireContext(),
                    fragment.lifecycle,
                    {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                            return@gotoLogin
                        }
                        fragment.showLoadingDialog()
                    },
                    {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                            return@gotoLogin
                        }
                        // After a successful login the page sets up what onViewCreated skipped
                        // while logged out: the paired-device collector, the tool bar listeners
                        // and the family and message loading.
                        fragment.hideLoadingDialog()
                        fragment.initFlowCollector()
                        fragment.initListener()
                        fragment.initObserve()
                        // Callbacks are cleared after each finished login attempt; the analytics
                        // source depends on whether the login was started from con_user or from
                        // another view.
                        userInfoSpi.clearCallback()
                        if (view.id == R.id.con_user) {
                            CommonAthenUtil.loginAthen(
                                "home_login_button",
                                true
                            )
                        } else {
                            CommonAthenUtil.loginAthen(
                                "from_messege",
                                true
                            )
                        }
                    },
                    {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                            return@gotoLogin
                        }
                        // The account module calls back on its IO coroutine: the page's views are set up on Main.
                        lifecycleScope.launch(Dispatchers.Main) {
                            fragment.hideLoadingDialog()
                            fragment.initFlowCollector()
                            fragment.initListener()
                            fragment.initObserve()
                        }
                        userInfoSpi.clearCallback()
                        if (view.id == R.id.con_user) {
                            CommonAthenUtil.loginAthen(
                                "home_login_button",
                                true
                            )
                        } else {
                            CommonAthenUtil.loginAthen(
                                "from_messege",
                                true
                            )
                        }
                    },
                    { errorCode ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!fragment.isAdded) {
                                LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                                return@launch
                            }
                            ToastUtil.showForce(
                                activity,
                                R.string.mine_login_fail
                            )

                            fragment.hideLoadingDialog()
                        }

                        userInfoSpi.clearCallback()
                        if (view.id == R.id.con_user) {
                            CommonAthenUtil.loginAthen(
                                "home_login_button",
                                false
                            )
                        } else {
                            CommonAthenUtil.loginAthen(
                                "from_messege",
                                false
                            )
                        }
                        LogUtil.d("${fragment.TAG},sync fail error code:$errorCode")
                    }
                )
            } else {

                gotoMessageList()
            }
        }

        /**
         * Type 1 builds and shows the add-device popup; any other type sends the bind-device event
         * to both analytics services and opens the add-device page directly.
         */
        fun gotoAddDevice(type: Int) {
            val fragment = this@FamilyMainFragment
            if (!fragment.isAdded) {
                LogUtil.d("${fragment.TAG} gotoAddDevice FamilyMainFragment is not attached to a context")
                return
            }
            if (type == 1) {
                val activity = fragment.activity
                if (activity != null) {
                    // An existing popup stops a second one from being built; the reference is only
                    // cleared 500 ms after a dismiss, so a tap in that time does nothing.
                    if (fragment.mPopupWindow != null) return
                    val mContext = activity
                    // The popup is 196 by 122 dp: two rows of 48 dp plus 10 dp top padding fit
                    // inside it.
                    fragment.mPopupWindow = PopupWindow(
                        dp2px(196, mContext),
                        dp2px(122, mContext)
                    )
                    val linearLayout = LinearLayout(mContext)
                    linearLayout.setBackgroundResource(R.mipmap.family_bg_9_white)
                    linearLayout.orientation = LinearLayout.VERTICAL
                    linearLayout.setPadding(
                        dp2px(6, mContext),
                        dp2px(10, mContext),
                        dp2px(6, mContext),
                        0
                    )
                    linearLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp2px(48, mContext)
                    )

                    val btAddDevice = TextView(mContext)
                    btAddDevice.setText(R.string.module_device_manger_add_device)
                    btAddDevice.setTextColor(Color.BLACK)
                    btAddDevice.setSingleLine(true)
                    btAddDevice.setEllipsize(TextUtils.TruncateAt.END)
                    btAddDevice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    btAddDevice.setPaddingRelative(dp2px(16, mContext), 0, dp2px(6, mContext), 0)
                    btAddDevice.gravity = Gravity.CENTER_VERTICAL
                    btAddDevice.layoutParams = layoutParams
                    btAddDevice.setBackgroundResource(R.drawable.bg_btn_click)
                    btAddDevice.setOnClickListener {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第905行 FamilyMainFragment is not attached to a context")
                            return@setOnClickListener
                        }
                        fragment.go2AddDevicePage()
                    }
                    linearLayout.addView(btAddDevice, 0)

                    val btScan = TextView(mContext)
                    btScan.setText(R.string.module_common_scan)
                    btScan.setTextColor(Color.BLACK)
                    btScan.setSingleLine(true)
                    btScan.setEllipsize(TextUtils.TruncateAt.END)
                    btScan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    btScan.setPaddingRelative(dp2px(16, mContext), 0, dp2px(6, mContext), 0)
                    btScan.gravity = Gravity.CENTER_VERTICAL
                    btScan.layoutParams = layoutParams
                    btScan.setBackgroundResource(R.drawable.bg_btn_click)
                    // The scan row checks attachment both at the click and inside the coroutine,
                    // and opens the Matter SPI's scan page in fl_container with "homepage" as its
                    // source.
                    btScan.setOnClickListener {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第932行 FamilyMainFragment is not attached to a context")
                            return@setOnClickListener
                        }
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!fragment.isAdded) {
                                LogUtil.d("${fragment.TAG} 第932行 FamilyMainFragment is not attached to a context")
                                return@launch
                            }
                            ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                                ?.toScanPageAndConnectDevice(
                                    fragment,
                                    null,
                                    null,
                                    "homepage",
                                    R.id.fl_container
                                )
                        }
                    }
                    linearLayout.addView(btScan, 1)
                    fragment.mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    fragment.mPopupWindow?.contentView = linearLayout
                    fragment.mPopupWindow?.setOnDismissListener {
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!fragment.isAdded) {
                                LogUtil.d("${fragment.TAG} 第959行 FamilyMainFragment is not attached to a context")
                                return@launch
                            }
                            delay(500)
                            fragment.mPopupWindow = null
                        }
                    }
                    fragment.mPopupWindow?.isFocusable = true
                    fragment.mPopupWindow?.isOutsideTouchable = true
                    // Only ACTION_OUTSIDE is consumed; other touches go on to the rows.
                    fragment.mPopupWindow?.contentView?.setOnTouchListener { _, motionEvent ->
                        if (motionEvent.action == MotionEvent.ACTION_OUTSIDE) {
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                    // The direction comes from the default locale, not from the view's own layout
                    // direction.
                    val isLrt: Boolean =
                        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR

                    LogUtil.i("isLtr:$isLrt")

                    // Posting to the second right icon delays placement until that view has been
                    // laid out. Left to right, the popup's end edge sits 18 dp in from the tool
                    // bar icon's end edge; the y offset of -18 dp raises it over the anchor's
                    // bottom edge.
                    fragment.mBinding?.liquidBar?.getRightIconChildAt(1)?.post(Runnable {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第986行 FamilyMainFragment is not attached to a context")
                            return@Runnable
                        }
                        fragment.mMainHandler.positionPopupWindowToAnchor(
                            fragment.mPopupWindow, fragment.mBinding?.liquidBar, isLrt,
                            xOffset = if (isLrt) {
                                -dp2px(18, mContext)
                            } else {
                                dp2px(18, mContext)
                            },
                            yOffset = -dp2px(18, mContext),
                            popupWidth = dp2px(196, mContext),
                            popupHeight = dp2px(122, mContext),
                            anchorViewId = R.id.right_second_icon
                        )
                    }
                    )

                }
            } else {
                val bundle = Bundle()
                bundle.putString(
                    "is_first_time_enter_app",
                    ConstantsCommon.IS_COLD_START.toString()
                )
                bundle.putString(
                    "entry",
                    "home_page_add"
                )
                AthenaUtil.sendAthenaData(bundle, "wl_home_bind_device")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                    bundle,
                    "wl_home_bind_device"
                )
                fragment.go2AddDevicePage()
            }
        }

        /**
         * Sends the message-manage event, builds the message list page with its source path, and
         * replaces it into fl_container on the back stack.
         */
        fun gotoMessageList() {
            AthenaUtil.sendAthenaData(null, "wl_home_message_manage")
            val fragment = `Transition$1`.getInstance().build("/family/MessageListFragment")
                .withString(
                    "message_list_from",
                    "/family/FamilyMainFragment"
                ).navigation() as Fragment
            FragmentUtil.replaceFragment(this@FamilyMainFragment, fragment, R.id.fl_container, isAddToBackStack = true)
        }


        /**
         * Marks an item click so the next dismiss of the family popup skips the "blank" event,
         * opens the family manage page and reports the "homemanage" button.
         */
        override fun nextStep() {
            isPopItemClick = true
            val fragment = FamilyManageFragment()
            FragmentUtil.replaceFragment(
                this@FamilyMainFragment,
                fragment,
                R.id.fl_container
            )
            val bundle = Bundle()
            bundle.putString("button", "homemanage")
            AthenaUtil.sendAthenaData(
                bundle,
                "wl_home_family_switch_choose_disappear"
            )
        }

        /**
         * Unlike clickContent it anchors to the clicked view, refreshes the popup's list, and sets
         * the show flag so the popup reopens after recreation; the flag is cleared again by the
         * dismiss listener.
         */
        override fun onSelectBtnClick(view: View) {
            val fragment = this@FamilyMainFragment
            fragment.initPopWindow()
            fragment.mFamilyChangePopWindow?.showAsDropDown(view)
            fragment.mPopupWindowBinding?.mAdapter?.notifyDataSetChanged()
            fragment.mFamilyViewModel.mFamilyPopWindowShow.set(true)
            AthenaUtil.sendAthenaData(null, "wl_home_family_switch")
        }
    }
}
