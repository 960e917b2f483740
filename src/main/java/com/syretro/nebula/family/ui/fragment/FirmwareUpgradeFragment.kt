/*
 * Runs the firmware upgrade screen for two kinds of device. The router path asks the shared view
 * model to start the upgrade, then polls progress through a main-thread handler every 500 ms. The
 * earbud path checks the connection and both battery levels, then downloads and flashes an OTA
 * file behind a progress dialog. onCreate reads the device ids and version bean from the
 * arguments. onResume refreshes the remote version and, once, starts an upgrade, and upgradeDevice
 * routes the view model's success or failure to the matching handler. The shared upgrading flag
 * decides whether cancelling needs confirmation, and onDestroy tears down any running job, polling
 * and earbud OTA.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.FirmwareUpgradeProgressDialog
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File

/**
 * Opened by route path; the caller passes device_pid, device_did, device_icon, showUpgradeDialog
 * and routerVersionInfo as arguments, all read in onCreate.
 */
@Route(path = "/family/firmware_upgrade_fragment")
class FirmwareUpgradeFragment : BaseFragment() {
    val TAG = "FirmwareUpgradeFragment"
    /**
     * Kept so onDestroy can close the cancel confirmation if it is still open.
     */
    private var mCancelUpgradeDialog: PromptDialog? = null
    /**
     * Non-null once showVersionLowDialog has run in this instance; onViewCreated checks it to
     * avoid building a second copy.
     */
    private var mVersionDialog: PromptDialog?=null
    /**
     * Resolved by Koin from the activity scope, so fields such as upgrading and upgradeJob are
     * shared with other screens and must be reset when this fragment ends.
     */
    internal val mUpgradeViewModel by sharedViewModel<DeviceUpgradeViewModel>()
    private val mTwsOffDisconnectBattery = 255
    /**
     * Null when the argument is missing; most calls then pass an empty string in its place.
     */
    var mDid: String? = null
    var mPid: String? = null
    /**
     * True while the app-too-old dialog is up; saved in onSaveInstanceState so a re-created
     * fragment shows the dialog again.
     */
    private var isVersionDialogShow = false

    /**
     * One-shot request from the arguments, consumed by the first onResume.
     */
    private var showUpgradeDialog = false
    var mProgressDialog: FirmwareUpgradeProgressDialog? = null
    /**
     * Earbud address parsed from did and pid in handlerTwsUpgrade; it is part of the connection
     * listener key, so onDestroy removes the same listener that observerTwsConnectState added.
     */
    private var mMacAddress = ""
    /**
     * Binds the layout to the shared view model under two entries and adds a HeaderClick built
     * with this fragment.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        val config = DataBindingConfig(R.layout.fragment_firmware_pgrade, 93, mUpgradeViewModel)
        config.addBindingParam(14, HeaderClick(this, 13))
        config.addBindingParam(77, mUpgradeViewModel)
        return config
    }

    override fun initViewModel() {
    }

    /**
     * Sends the choice to analytics only when upgradeState holds false, which the polling handler
     * sets after a failed progress query; if it is true or unset, nothing is sent.
     */
    fun athenaUpgradeFailedChoose(choose: String) {
        if (mUpgradeViewModel.upgradeState.get() == false) {
            val map = mutableMapOf<String, String>()
            map["choose"] = choose
            setBuriedPoint("wl_device_homepage_more_update_fail_choose", map)
        }
    }

    /**
     * Returning true marks the back press as handled. The same method is also called to leave the
     * screen after a successful router or earbud upgrade.
     */
    override fun onBackPressed(): Boolean {
        athenaUpgradeFailedChoose("no")
        if (isAdded) {
            FragmentUtil.removeFragment(this, this, true)

        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPid = arguments?.getString("device_pid")
        mDid = arguments?.getString("device_did")
        LogUtil.i("$TAG mDid: ${mDid}")

        // A missing flag means no automatic upgrade on resume.
        showUpgradeDialog = arguments?.getBoolean("showUpgradeDialog") ?: false
        mUpgradeViewModel.mUpgradeVersionBean = arguments?.getParcelable<RouterVersionBean>("routerVersionInfo")
        // The view model is the activity's (the detail page hears the earbuds' result): no earlier device's text stays.
        mUpgradeViewModel.mUpGradeDes.set(mUpgradeViewModel.mUpgradeVersionBean?.des)
        // The icon is overwritten only when the argument is present, so a missing icon keeps
        // whatever the shared view model already holds.
        arguments?.getString("device_icon")?.let {
            mUpgradeViewModel.mIcon.set(it)
        }

        // One dialog per fragment, reused for router and earbud progress. Its cancel button asks
        // for confirmation only while an upgrade is marked running; otherwise it cancels at once.
        mProgressDialog = FirmwareUpgradeProgressDialog(requireContext())
            .setCancelClick {
                if (mUpgradeViewModel.upgrading) {
                    showCancelUpgradeDialog()
                } else {
                    cancelUpGrade()
                }
            }

        // The listener returns true for every key, so back can never close the dialog; on back
        // release only subtype 2 gets the cancel prompt, and other subtypes get no response.
        mProgressDialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                LogUtil.d("FirmwareUpgradeProgressDialog trigger return onKeyDown")
                val deviceSubType = mPid?.getDeviceSubType()
                if (deviceSubType == 2) {
                    showCancelUpgradeDialog()
                }
            }
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same key format as observerTwsConnectState so the earbud connection listener
        // registered there is the one removed.
        ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.removeTwsConnectListener("$TAG${"_"}$mMacAddress")
        // The toast appears only while the view model's upgrade job is still active; the cancel
        // below runs either way.
        mUpgradeViewModel.upgradeJob?.takeIf {
            it.isActive
        }?.let {
            ToastUtil.show(
                requireActivity(),
                R.string.module_device_wifi_router_cancel_upgrade
            )
        }
        // Cancels the view-model upgrade and clears the shared flag before closing the dialogs,
        // stopping the poll chain and stopping any earbud OTA.
        mUpgradeViewModel.cancelOtaUpgrade()
        mUpgradeViewModel.upgrading = false

        mProgressDialog?.dismiss()
        mCancelUpgradeDialog?.dismiss()
        stopCountDownHandler()
        stopTwsOtaUpgrade()
    }

    override fun onResume() {
        super.onResume()
        // Compares against the manager's TWS constant; the result only picks the extra argument of
        // the version query.
        val isTwsDevice = mPid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS

        LogUtil.d("tws当前版本mCurrentVersion ： ${mUpgradeViewModel.mUpgradeVersionBean?.curVer}")

        // Runs on every resume, passing the current version from the bean and 1 for earbuds, null
        // otherwise.
        mUpgradeViewModel.getDeviceVersionFromRemote(
            mPid ?: "",
            mDid ?: "",
            mUpgradeViewModel.mUpgradeVersionBean?.curVer,
            if (isTwsDevice) 1 else null
        ) {
            // The binding reads the version bean only on a full rebind.
            getBinding()?.invalidateAll()
        }
        // This runs on the first resume while the argument flag is set, and the flag is then
        // reset.
        if (showUpgradeDialog) {
            showUpgradeDialog = false
            val deviceSubType = mPid?.getDeviceSubType()
            // The subtype read from pid picks the extra argument and which handler receives the
            // result.
            upgradeDevice(deviceSubType)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores whether the app-too-old dialog was up, for onViewCreated to restore.
        outState.putBoolean(KEY_IS_PROMPT_DIALOG_SHOW,isVersionDialogShow)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a re-created fragment has saved state; on first creation the flag keeps its false
        // default.
        savedInstanceState?.let {
            isVersionDialogShow = savedInstanceState.getBoolean(KEY_IS_PROMPT_DIALOG_SHOW)
        }
        // The new instance has no dialog reference after re-creation, so the dialog is rebuilt
        // when the saved flag says it was showing.
        if(isVersionDialogShow && mVersionDialog == null)showVersionLowDialog()
    }

    /**
     * 取消升级
     */
    private fun cancelUpGrade() {
        // stopTwsOtaUpgrade does nothing for non-TWS devices, so this also serves the router path.
        stopTwsOtaUpgrade()
        mProgressDialog?.dismiss()
        setBuriedPoint("wl_device_homepage_more_update_cancel")
    }


    /**
     * 路由器升级成功，开始倒计时，请勿取消升级
     */

    fun handlerRouterUpgrade(isSuccess: Boolean, code: Int? = null) {
        // On success the first progress poll runs 500 ms later; mHandle keeps re-scheduling it
        // until it reads 100.
        if (isSuccess) {
            mProgressDialog?.show()
            mUpgradeViewModel.upgrading = true

            // 在路由器升级成功后，进行倒计时启动进度查询
            countDownHandler()
        } else {
            // Code -48 shows an offline toast and -105 shows the app-too-old dialog; any other
            // code shows nothing, but every failure closes the dialog, clears the flag and cancels
            // pending polls.
            when (code) {
                -48 -> {
                    ToastUtil.show(
                        requireContext(),
                        R.string.module_device_wifi_router_updata_device_offline
                    )
                }

                //路由器需要升级手机app
                -105 -> {
                    showVersionLowDialog()
                }
            }
            mProgressDialog?.dismiss()
            mUpgradeViewModel.upgrading = false
            stopCountDownHandler()
        }
    }

    /**
     * 处理升级结果
     */
    suspend fun handlerTwsUpgrade(
        isSuccess: Boolean,
        upgradeBean: UpgradeBean?,
        code: Int? = null
    ) {
        // The watchers are registered before the connection check, so even a rejected attempt
        // leaves a listener for onDestroy to remove and battery collectors that can call existOta.
        mMacAddress = DidUtil.parseDid(mDid ?: "", mPid ?: "")

        /**
         * 监听当前设备的连接状态
         */
        observerTwsConnectState(mMacAddress)

        val itwsSpi = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
        //未连接
        if (itwsSpi == null || !itwsSpi.getTwsDeviceConnectState(mMacAddress)) {
            LogUtil.e("$TAG deviceAddress：${mMacAddress} 当前设备未连接,不进行升级")
            ToastUtil.showForce(
                requireContext(),
                R.string.module_device_upgrade_disconnect
            )
            return
        }
        /**
         * 均需大于0；小于101 视为需要耳机连接返回正确的电量值
         */
        val twsLeftBattery = itwsSpi.getTwsLeftBattery(mPid, mMacAddress)
        val twsRightBattery = itwsSpi.getTwsRightBattery(mMacAddress)
        LogUtil.i("$TAG handlerTwsUpgrade twsLeftBattery : $twsLeftBattery , twsRightBattery : $twsRightBattery")

        /**
         * 1.耳机电量值验证
         */
        val isConnect = !(twsLeftBattery in 1..100 && twsRightBattery in 1..100)


        /**
         * 2.tws电量值验证
         */
        //单位 %
        val supportUpgradeBattery = upgradeBean?.upgradeBattery ?: 20
        LogUtil.i("$TAG handlerTwsUpgrade supportUpgradeBattery ：$supportUpgradeBattery")
        // Example: required 20, left 35 and right 19 gives false, and the low-power dialog shows
        // 20%.
        val batteryEnough = supportUpgradeBattery <=twsLeftBattery
                && twsLeftBattery < 101
                && supportUpgradeBattery <= twsRightBattery
                && twsRightBattery < 101

        // A disconnected ear takes precedence over low battery, and both take precedence over the
        // server result, so failure codes are read only when both ears pass.
        if (isConnect) {
            showEarDisConnectDialog()
        } else if (!batteryEnough){
            showLowPowerDialog(supportUpgradeBattery)
        } else {
            // A server success still needs the earbud service to confirm local support before
            // flashing.
            if (isSuccess) {
                //判断当前版本是否支持升级
                if (itwsSpi.localSupportUpgrade(mMacAddress, mPid)
                ) {
                    LogUtil.i("$TAG 本地版本支持升级")
                    startTwsOta(upgradeBean, mMacAddress)

                } else {
                    LogUtil.i("$TAG 本地版本不支持升级")
                    showVersionLowDialog()
                }

            } else {
                // Only code 105 gets a dialog here; other failure codes end without any message.
                when (code) {
                    105 -> {
                        showVersionLowDialog()
                    }
                }
            }
        }
    }

    /**
     * Three watchers all lead to existOta: the connection listener on disconnect, and each battery
     * flow when a value is null or outside 1..100. collectLatest keeps the collectors running
     * until lifecycleScope ends with the fragment.
     */
    private fun observerTwsConnectState(macAddress: String) {
        ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
            ?.addTwsConnectListener("$TAG${"_"}$macAddress", macAddress) { connectState ->
                LogUtil.i("$TAG 监听耳机的连接状态macAddress : $macAddress connectState : $connectState")
                if (!connectState) {
                    existOta()
                }
            }

        lifecycleScope.launch {
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                ?.getTwsLeftBatteryFlow(macAddress)?.collectLatest {
                    it?.takeIf { left ->
                        left in 1..100
                    } ?: run {
                        existOta()
                    }
                }
        }

        lifecycleScope.launch {
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                ?.getTwsRightBatteryFlow(macAddress)?.collectLatest {
                    it?.takeIf { right ->
                        right in 1..100
                    } ?: run {
                        existOta()
                    }
                }
        }
    }

    /**
     * pid and did are always added first, then the map entries are copied; a map key named pid or
     * did would replace them, because putString overwrites.
     */
    fun setBuriedPoint(eventKey: String, map: MutableMap<String, String>? = null) {
        val bundle = Bundle().apply {
            putString("pid", mPid)
            putString("did", mDid)
        }
        map?.let {
            map?.forEach { (k, v) ->
                bundle.putString(k, v)
            }
        }
        AthenaUtil.sendAthenaData(bundle, eventKey)
    }

    /**
     * 耳机型号升级过程中，取消升级前提示是否需要取消
     */
    private fun showCancelUpgradeDialog() {
        // Confirming stops earbud OTA and hides progress through cancelUpGrade, shows a toast only
        // if the view-model job is still active, then cancels the view-model upgrade; the negative
        // button only closes the prompt.
        val builder = PromptDialog.Builder(requireContext(), 0).apply {
            setTitle(R.string.module_mine_age_tips)
            setMessage(getString(R.string.module_family_upgrade_tws_exit_tip))
            P.mCancelOutSide = false
            setNegativeButton(
                R.string.module_device_manger_cancel
            ) { dialog, which ->
                dialog.dismiss()
            }
            setPositiveButton(
                R.string.module_mine_ok
            ) { dialog, which ->
                dialog.dismiss();
                cancelUpGrade()
                mUpgradeViewModel.upgradeJob?.takeIf {
                    it.isActive
                }?.let {
                    ToastUtil.show(
                        requireActivity(),
                        R.string.module_device_wifi_router_cancel_upgrade
                    )
                }
                mUpgradeViewModel.cancelOtaUpgrade()
            }
        }
        mCancelUpgradeDialog = builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel, null)
        )
    }

    private fun showEarDisConnectDialog() {
        // Information-only prompt with one button; it is not stored, so onDestroy does not close
        // it.
        val builder = PromptDialog.Builder(requireContext(), 0).apply {
            setTitle(getString(R.string.module_mine_age_tips))
            setMessage(R.string.module_tws_only_one_ear_connect)
            P.mCancelOutSide = false
            setNegativeButton(
                R.string.module_family_upgrade_got_it
            ) { dialog, which ->
                dialog.cancel();
            }
        }
        builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel)
        )
    }

    private fun showLowPowerDialog(supportUpgradeBattery: Int) {
        val builder = PromptDialog.Builder(requireContext(), 0).apply {
            setTitle(getString(R.string.module_mine_age_tips))
            // Fills the format placeholder with the required level plus a percent sign, e.g. 20
            // becomes "20%".
            setMessage(String.format(getString(R.string.module_family_upgrade_batter_tip),"${supportUpgradeBattery}%"))
            P.mCancelOutSide = false
            setNegativeButton(
                R.string.module_family_upgrade_got_it
            ) { dialog, which ->
                dialog.cancel();
            }
        }
        builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel)
        )
    }

    /**
     * 版本低于服务器版本，请手动更新当前APP
     */
    fun showVersionLowDialog() {
        // Both buttons log the same event with choose set to yes or no and clear
        // isVersionDialogShow. The positive button then opens the app's store listing.
        val builder = PromptDialog.Builder(requireContext(), 0).apply {
            setMessage(getString(R.string.module_device_wifi_router_need_updata_app_tip))
            setTitle(getString(R.string.module_device_wifi_router_updata_tips))
            P.mCancelOutSide = false
            setCancelable(true)
            setNegativeButton(
                requireContext().getString(R.string.module_family_cancel),
            ) { dialog, _ ->
                val map = mutableMapOf<String, String>()
                map["choose"] = "no"
                setBuriedPoint(
                    "wl_device_homepage_more_update_unfit", map
                )
                dialog?.cancel()
                isVersionDialogShow = false
            }
            setPositiveButton(
                requireContext().getString(R.string.module_device_wifi_router_updata_button),
            ) { dialog, _ ->
                val map = mutableMapOf<String, String>()
                map["choose"] = "yes"
                setBuriedPoint(
                    "wl_device_homepage_more_update_unfit", map
                )
                dialog?.cancel()
                isVersionDialogShow = false
                // 跳转市场
                try {
                    // The market scheme is tried first. If no activity handles it, the web listing
                    // opens only when one resolves, so a device with neither shows nothing.
                    requireContext().startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${requireContext().packageName}")
                        )
                    )
                } catch (e1: ActivityNotFoundException) {
                    val intent: Intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${requireContext().packageName}")
                    )
                    if (requireContext().applicationContext.packageManager.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ) != null
                    ) {
                        requireContext().startActivity(intent)
                    }
                }
            }
        }
        mVersionDialog = builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel),
            resources.getColor(R.color.primary_39F)
        )
        // Set after showing so onSaveInstanceState records it.
        isVersionDialogShow = true
    }

    /**
     * 开始升级单前设备,tws
     */
    private fun startTwsOta(upgradeBean: UpgradeBean?, deviceAddress: String) {
        // Shows a progress dialog with no cancel button, so during flashing the back-key prompt in
        // onCreate is the only way to cancel.
        mProgressDialog?.setTitle(getString(R.string.module_family_upgrade_tws_tip))
        mProgressDialog?.setProgress(0)
        mProgressDialog?.setDialogCanceledOnTouchOutside(false)
        mProgressDialog?.showCancelButton(false)
        mProgressDialog?.show()
        // Closing the dialog by any means clears the shared upgrading flag.
        mProgressDialog?.setDismissListener {
            mUpgradeViewModel.upgrading = false
        }
        mUpgradeViewModel.upgrading = true

        val parseDid = DidUtil.parseDid(mDid ?: "", mPid ?: "")

        // Takes the last path segment of otaUrl: a url ending in /fw/a.bin yields a.bin. With no
        // separator, lastIndexOf gives -1, plus 1 gives 0 and the whole string is kept; a null url
        // gives a null name.
        val otaBinFileName = upgradeBean?.otaUrl?.substring(
            upgradeBean?.otaUrl?.lastIndexOf(File.separator)?.plus(1) ?: 0
        )

        LogUtil.d("$TAG otaUrl : ${upgradeBean?.otaUrl} , fileName : $otaBinFileName ")

        val file = File(
            requireContext().getExternalFilesDir("ota")?.absolutePath + File.separator + otaBinFileName
        ).let {
            // An existing copy is deleted so the view model always downloads a fresh file; the log
            // after it runs in both cases.
            if (it.exists()) {
                val delete = it.delete()
                LogUtil.i("$TAG 文件存在 先删除 delete: $delete")
            }
            LogUtil.i("$TAG OTA升级文件不存在 先去下载")
            it
        }

        mUpgradeViewModel.startOtaUpgrade(
            requireContext(),
            parseDid,
            upgradeBean?.otaUrl,
            file,
            mPid,
            mUpgradeViewModel.mUpgradeVersionBean?.curVer,
            mUpgradeViewModel.mUpgradeVersionBean?.latestVer,
            {
                // The progress callback switches to Main before touching the dialog.
                lifecycleScope.launch(Dispatchers.Main) {
                    mProgressDialog?.setProgress(it)
                }
            },
            {
                // Posts the boolean result to the shared LiveData. On success it records the new
                // version in the view model and the paired-device store, then leaves the screen.
                mProgressDialog?.dismiss()
                mUpgradeViewModel.upgrading = false
                mUpgradeViewModel.mTwsUpgradeResult.postValue(it)
                if (it) {
                    if (isAdded) {
                        mUpgradeViewModel.mCurrentVersion =
                            mUpgradeViewModel.mUpgradeVersionBean?.latestVer
                        updatePairedDevice(
                            mPid,
                            deviceAddress,
                            mUpgradeViewModel.mUpgradeVersionBean?.latestVer
                        )
                    }
                    onBackPressed()
                }
            },
            {
                if (isAdded) {
                    // Zero means no message; any other value is shown as a string resource.
                    if (it != 0) ToastUtil.show(
                        requireActivity(), it
                    )
                }
            }
        )
    }

    /**
     * TWS 耳机取消升级时需要调用此接口停止升级
     */
    private fun stopTwsOtaUpgrade() {
        // Does nothing unless pid maps to the TWS subtype and both ids are non-empty, so
        // onDestroy, cancelUpGrade and existOta can call it for any device.
        if (mPid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS && !TextUtils.isEmpty(
                mDid
            ) && !TextUtils.isEmpty(mPid)
        ) {
            val deviceAddress = DidUtil.parseDid(mDid ?: "", mPid ?: "")

            ServiceLoaderExt
                .loadFirstClass(ITwsDeviceSpi::class.java)
                ?.stopOtaUpgrade(deviceAddress = deviceAddress)
        }
    }

    companion object {
        private const val KEY_IS_PROMPT_DIALOG_SHOW ="is_prompt_dialog_show"
    }

    /**
     * 更新已连接设备的数据库
     */
    private fun updatePairedDevice(
        pid: String?,
        deviceAddress: String,
        latestVer: String?,
    ) {
        // Looks up the stored device by pid and address, replaces its extra object with the JSON
        // string the earbud service builds for the new version, and writes it back. If either
        // service or the record is missing, nothing is written.
        lifecycleScope.launch {
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.let {
                val pairedDevice = it.getPairedDevice(pid ?: "", deviceAddress)
                val jsonString = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.getTwsScanExtraObjBeanJsonStr(pid,latestVer)
                pairedDevice?.apply {
                    extraObject=jsonString
                    it.updatePairedDevice(pairedDevice)
                }
            }
        }
    }

    // 轮询路由器升级进度
    private val mHandle = object : Handler(Looper.getMainLooper()) {
        // Message 1 polls the result once. While progress is below 100 the callback schedules
        // another poll 500 ms later, so polling is a chain of single messages, not a timer.
        // Reaching 100 ends it with a success toast and leaves the screen.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                mUpgradeViewModel.getUpgradeResult(
                    mPid ?: "",
                    mDid ?: ""
                ) { success, totalStep ->
                    if (!isAdded) return@getUpgradeResult
                    if (success) {
                        mProgressDialog?.setProgress(totalStep)
                        LogUtil.d("otaProgress :" + totalStep)
                        if (totalStep == 100) {
                            mUpgradeViewModel.upgrading = false
                            mProgressDialog?.dismiss()
                            stopCountDownHandler()
                            onBackPressed()
                            ToastUtil.show(
                                requireContext(),
                                R.string.module_device_wifi_router_updata_successful
                            )
                        } else {
                            countDownHandler()
                        }
                    } else {
                        // A failed query hides the dialog and stops re-scheduling; setting
                        // upgradeState to false makes a later back press log the "no" choice.
                        mProgressDialog?.dismiss()
                        mUpgradeViewModel.upgradeState.set(false)
                    }
                }
            }
        }
    }

    /**
     * May be called many times by the connection and battery watchers; the disconnect toast
     * appears only while the progress dialog is showing and the fragment is attached.
     */
    fun existOta() {
        stopTwsOtaUpgrade()
        if (isAdded) {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                ToastUtil.show(
                    requireContext(),
                    R.string.module_device_upgrade_disconnect
                )
            }
        }
        if (this@FirmwareUpgradeFragment.mProgressDialog != null) {
            this@FirmwareUpgradeFragment.mProgressDialog!!.dismiss()
        }
    }

    fun upgradeDevice(deviceSubType: Int?) {
        // The extra argument is 1 for subtype 2 and null otherwise. Success branches on the
        // subtype passed in, while failure reads it again from mPid.
        mUpgradeViewModel.upgradeDevice(
            mPid ?: "",
            mDid ?: "",
            if (deviceSubType == 2) 1 else null,
            successCallback = {
                setBuriedPoint(
                    "wl_device_homepage_more_update_result", mutableMapOf("result" to "success")
                )
                lifecycleScope.launch(Dispatchers.Main) {
                    // Runs on Main, which also gives the suspending handlerTwsUpgrade a coroutine
                    // to run in.
                    hideLoadingDialog()
                    when (deviceSubType) {
                        //11 路由器
                        11 -> {
                            handlerRouterUpgrade(true)
                        }
                        //2 TWS
                        2 -> {
                            handlerTwsUpgrade(true,it)
                        }
                    }
                }
            },
            failCallback = {
                setBuriedPoint(
                    "wl_device_homepage_more_update_result", mutableMapOf("result" to "fail")
                )
                lifecycleScope.launch(Dispatchers.Main) {
                    hideLoadingDialog()
                    when (mPid?.getDeviceSubType()) {
                        //11 路由器
                        11 -> {
                            handlerRouterUpgrade(false, code = it)
                        }
                        //2 TWS
                        2 -> {
                            handlerTwsUpgrade(false, null, code = it)
                        }
                    }
                }
            }
        )
    }

    fun countDownHandler() {
        // Queues one poll 500 ms ahead; each call adds another message, so two calls give two
        // polls.
        mHandle.sendEmptyMessageDelayed(1, 500L)
    }

    fun stopCountDownHandler() {
        // Removes every pending message and callback on mHandle, ending the poll chain.
        mHandle.removeCallbacksAndMessages(null)
    }
}
