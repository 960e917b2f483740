/*
 * Drives a family device's detail page: header title, name, RID, MAC, room and firmware rows, a
 * bottom unbind button, and rename and unbind dialogs. onViewCreated restores the dialog flags,
 * binds views, starts initDeviceDetailSpi and registers observers. initData then derives mDid and
 * asks FamilyMemberViewModel for members and the device record; for the router subtype it waits
 * for the psn the SPI supplies. Row contents come from the first matching IDeviceDetailSpi and are
 * applied by DeviceDetailSpiInitializer, while version checks go through DeviceUpgradeViewModel.
 * Helper classes read and write this fragment's internal fields directly.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.InputDialog
import com.syretro.nebula.librarybase.widget.ItemView
import com.transsion.iot.widget.head.IOTHeadView
import com.transsion.widgetslib.dialog.PromptDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

//页面业务： 家庭设备信息显示，详细信息（标题、昵称、RID、MAC、房间），
// 点击名称弹窗修改名字。固件版本显示。页面底部解绑提示弹窗。
@Route(path = "/family/device_detail_fragment")
class DeviceDetailFragment : BaseFragment() {
    /**
     * Log prefix, also used by DeviceDetailSpiInitializer.
     */
    internal val TAG = "DeviceDetailFragment"

    /**
     * Filled from the route arguments by the autowired injector. Its subtype picks the router and
     * TWS branches below, and null takes neither.
     */
    @JvmField
    @Autowired(name = "bundle_key_device_pid")
    var mPid: String? = null

    /**
     * Keys the SPI lookups and the DID derivation, and is the MAC row's fallback text.
     */
    @JvmField
    @Autowired(name = "bundle_key_device_address")
    var mDeviceAddress: String? = null

    /**
     * Starts as "" and is set by initData. It takes the psn for the router subtype, otherwise
     * DidUtil.creatDid(pid, address); Athena events sent earlier carry the empty value.
     */
    var mDid: String? = ""

    /**
     * Set from the SPI's extra for the router subtype only; until then it is null, and router
     * calls that pass it send null.
     */
    var mPsn: String? = null

    /**
     * True makes back finish the activity; otherwise back swaps in the family main fragment.
     */
    @JvmField
    @Autowired(name = "from_detail_activity")
    var mIsFromDetailActivity: Boolean? = false

    /**
     * Koin's sharedViewModel takes these from the activity, so their values outlive this fragment
     * and are shared with the activity's other fragments, such as a room already chosen.
     */
    internal val mRoomViewModel by sharedViewModel<RoomViewModel>()

    internal val mFamilyMemberViewModel by sharedViewModel<FamilyMemberViewModel>()

    internal val mUpgradeViewModel by sharedViewModel<DeviceUpgradeViewModel>()

    /**
     * Last non-blank text typed in the rename dialog, kept across recreation through the saved
     * state.
     */
    private var mSavedStateName: String? = null
    /**
     * When set, it replaces the name row's text as the rename dialog's starting text. Here it is
     * set after a successful rename through the view model.
     */
    var mDbDeviceName: String? = null
    private var mFamilyBean: FamilyBean? = null

    private var mModifyDeviceNameDialog: InputDialog? = null
    /**
     * These flags are true while their dialog is open. They go into the saved state and make
     * initDeviceDetailSpi reopen the dialog after recreation.
     */
    private var mIsShowRenameDialog: Boolean = false
    private var mIsShowUnBindDialog = false

    private var mUnBindDialog: PromptDialog? = null
    /**
     * Unbind dialog message, assigned from the SPI before the unbind button gets its listener, so
     * the dialog has it when opened.
     */
    internal var mBottomDialogMsg: String? = null
    /**
     * View references are null until initView. Callers use ?. on them, so writes made before then
     * do nothing.
     */
    internal var mItemViewName: ItemView? = null
    internal var mItemViewRid: ItemView? = null
    internal var mItemViewMac: ItemView? = null
    internal var mItemViewRoom: ItemView? = null
    internal var mFirmwareVersionText: TextView? = null
    internal var mTvFirmwareLeftText: TextView? = null
    internal var mIvFirmwareRight: ImageView? = null
    internal var mTopView: TextView? = null
    internal var mFirmwareUpgradeView: RelativeLayout? = null
    internal var mIOTHeadView: IOTHeadView? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the layout to the room view model, a HeaderClick for the device detail page and
        // the upgrade view model, under the binding variable ids given.
        return DataBindingConfig(R.layout.family_device_detail, 76, mRoomViewModel)
            .addBindingParam(
                14,
                HeaderClick(this, HeaderClick.INDEX_DEVICE_DETAIL)
            ).addBindingParam(77, mUpgradeViewModel)
    }

    //固件升级，athena上报
    internal fun athenaDeviceUpgrade(hasNewOta: Boolean) {
        // Example: a tap on the firmware row with no newer version sends result "fail".
        val bundle = Bundle()
        bundle.putString("pid", mPid)
        bundle.putString("did", mDid)
        bundle.putString("result", if (hasNewOta) "success" else "fail")
        AthenaUtil.sendAthenaData(bundle, "wl_device_homepage_more_update")
    }

    //重命名
    internal fun athenaModifyDeviceName(value: String?, result: String?) {
        // Rename events are sent only when mPid is set and of the router subtype. Cancel sends
        // choose "no" with no result; save sends "yes" with success or fail.
        if (mPid != null) {
            if (mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                val bundle = Bundle()
                bundle.putString("pid", mPid)
                bundle.putString("did", mDid)
                bundle.putString("choose", value)
                bundle.putString("result", result)
                AthenaUtil.sendAthenaData(bundle, "wl_device_homepage_more_rename")
            }
        }
    }

    //房间配置，location参数传递房间名称。
    internal fun athenaModifyDeviceRoom(result: String?, room: String?) {
        // Room events follow the same router-only rule, with the room name under the location key.
        if (mPid != null) {
            if (mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                val bundle = Bundle()
                bundle.putString("pid", mPid)
                bundle.putString("did", mDid)
                bundle.putString(
                    "wl_bind_success_location",
                    room
                )
                bundle.putString("result", result)
                AthenaUtil.sendAthenaData(bundle, "wl_device_homepage_more_re_room")
            }
        }
    }

    //底部解绑
    internal fun athenaUnBindDevice(choose: String?, result: String? ) {
        // The user id comes from the first IUserInfoSpi found; with none, l is null and account_id
        // becomes the string "null".
        val spi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        val l= spi?.getUserId()

        val bundle = Bundle()
        bundle.putString("pid", mPid)
        bundle.putString("did", mDid)
        bundle.putString("choose", choose)
        bundle.putString("result", result)
        bundle.putString("account_id", l.toString())
        AthenaUtil.sendAthenaData(bundle, "wl_device_homepage_more_unbind")
    }


    /**
     * The firmware row: opens FirmwareUpgradeFragment when a new version is known, otherwise
     * reports that there is none.
     */
    internal fun gotoNewFirmwareDetail(supportFirmwareUpdate: Boolean? = true) {
        val detailFragment = this
        // Taps too close to the previous one under this tag are dropped.
        if (ClickUtil.isFastClick(tag = "mFirmwareUpgradeView")) return
        LogUtil.i(detailFragment.TAG + " mFirmwareUpgradeView supportFirmwareUpdate: $supportFirmwareUpdate ," +
                "hasNewOta: ${detailFragment.mUpgradeViewModel.mUpgradeVersionBean?.hasNewOta}, ")
        // Both conditions must hold: supportFirmwareUpdate exactly true, and a version record
        // whose hasNewOta is 1. A null record, hasNewOta 0 or a null flag falls to the else
        // branch.
        if (supportFirmwareUpdate == true && detailFragment.mUpgradeViewModel.mUpgradeVersionBean?.hasNewOta == 1) {
            detailFragment.athenaDeviceUpgrade(true)
            val mRemoteUrl = detailFragment.mFamilyMemberViewModel.mCurrentFamilyDeviceBean.value?.remoteUrl// 设备图标

            val upgradeFragment = FirmwareUpgradeFragment()
            val bundle = Bundle()
            bundle.putString("device_pid", detailFragment.mPid)
            bundle.putString("device_did", detailFragment.mDid)
            bundle.putString("device_icon", mRemoteUrl)
            bundle.putBoolean("showUpgradeDialog", false)
            // The whole version record goes to the upgrade page, so it opens with the versions
            // fetched here, and its upgrade dialog flag is false.
            bundle.putParcelable("routerVersionInfo", detailFragment.mUpgradeViewModel.mUpgradeVersionBean)
            upgradeFragment.arguments = bundle
            FragmentUtil.addFragment(
                detailFragment, upgradeFragment, R.id.fl_container,
                null, true
            )


        } else {
            detailFragment.athenaDeviceUpgrade(false)
            // With support false or null only the fail event is sent; the no-new-version toast
            // needs support true.
            if (supportFirmwareUpdate == true) {
                ToastUtil.show(
                    detailFragment.requireContext(),
                    R.string.module_device_wifi_router_updata_no_new_version_tip
                )
            }
        }
    }

    /**
     * The room row: DeviceSelectRoomFragment over this page, for this device's did.
     */
    internal fun familyRoomManagerClickEvent() {
        val detailFragment = this
        // For the router subtype this is the psn once initData has run.
        val did = detailFragment.mDid
        val selectRoomFragment = DeviceSelectRoomFragment()
        val bundle = Bundle()

        bundle.putInt(
            "intent_type",
            2
        )
        bundle.putString("device_did", did)
        selectRoomFragment.arguments = bundle
        FragmentUtil.addFragment(detailFragment, selectRoomFragment, R.id.fl_container)
    }

    /**
     * Asks the upgrade view model for the version record. deviceType is 1 for TWS and null
     * otherwise, and the id is mPsn for the router subtype and mDid for the rest. When the answer
     * arrives, the firmware row shows latestVer. It runs on every resume, after each header load
     * and once the router psn is known.
     */
    private fun getFirmwareUpgradeFromRemote() {
        val deviceType = if (mPid != null && mPid!!.getDeviceSubType()  == IDeviceManger.DEVICE_SUB_TYPE_TWS) 1 else null
        LogUtil.d("设备当前版本mCurrentVersion ： "+mUpgradeViewModel.mCurrentVersion +" ,mPid: "+mPid+",  mDid: "+mDid)
        mUpgradeViewModel.getDeviceVersionFromRemote(
            mPid ?: "",
            if (mPid != null && mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) mPsn else mDid,
            mUpgradeViewModel.mCurrentVersion,
            deviceType
        ) {
            // The answer is moved to the main thread before the view is touched.
            lifecycleScope.launch(Dispatchers.Main) {
                //刷新固件版本显示
                mFirmwareVersionText?.text = mUpgradeViewModel.mUpgradeVersionBean?.latestVer
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //  获取当前设备固件版本
        getFirmwareUpgradeFromRemote()
    }

    private fun initData() {
        // Example: a non-router pid with address A gives DidUtil.creatDid(pid, A), while a router
        // pid takes mPsn, which is known only once the SPI has answered.
        mDid =
            if (mPid != null && mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                mPsn
            } else {
                DidUtil.creatDid(mPid ?: "", mDeviceAddress ?: "")  //由 pid 与设备地址生成 did
            }

        LogUtil.i("$TAG initData mDid : $mDid")

        mFamilyBean = FamilyManager.getCurrentFamily()//拿到 mFamilyBean
        mFamilyBean?.let { bean ->
            lifecycleScope.launch {
                // Without a current family neither lookup starts from here. Both lookups use the
                // same family id, and the device id follows the same psn-or-did rule as mDid.
                mFamilyMemberViewModel.getFamilyMemberList(mFamilyBean!!.familyId, viewLifecycleOwner)//拿到 权限
                mFamilyMemberViewModel.getFamilyDeviceByDid(//拿去设备
                    bean.familyId,
                    if (mPid != null && mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) mPsn else mDid
                )
            }
        }
        // Non-TWS devices seed mCurrentVersion from the value stored under mDid, or "" when
        // nothing is stored; TWS keeps what the view model already holds.
        if (mPid == null || mPid!!.getDeviceSubType()  != IDeviceManger.DEVICE_SUB_TYPE_TWS) {
            mUpgradeViewModel.mCurrentVersion = DataStoreUtil.output(requireContext(), mDid ?: "", "")
        }
    }

    private fun initObserver() {
        mFamilyMemberViewModel.mFamilyMemberBeanList.observe(viewLifecycleOwner) { familyMemberList ->
            //判断当前成员是否为户主或管理员角色
            val member = familyMemberList?.firstOrNull { it.owner }
            // The member flagged owner decides the rights. memberRule 1 or 2, or the current
            // family being the default one, lets the name and room rows be edited and shows the
            // unbind row. Example: memberRule 3 in a non-default family hides the unbind row and
            // drops both arrows.
            val familyOwner = member?.memberRule == 1
            val familyAdmin = member?.memberRule == 2
            //判断是否是默认家庭
            mFamilyBean?.let {
                // Runs only when initData found a current family. defaultFamily is read again from
                // FamilyManager and counts as false when missing.
                val familyDefault = FamilyManager.getCurrentFamily()?.defaultFamily?:false
                val mCurrentUserIsOrdinary = familyOwner || familyAdmin || familyDefault
                LogUtil.i("mCurrentUserIsOrdinary : $mCurrentUserIsOrdinary")
                //户主、管理员或默认家庭才允许改名、管理房间
                mItemViewName?.rightImgResDrawable = (
                    if (mCurrentUserIsOrdinary) resources.getDrawable(R.drawable.module_mine_icon_item_arrow) else null
                )
                mItemViewRoom?.rightImgResDrawable = (
                    if (mCurrentUserIsOrdinary) resources.getDrawable(R.drawable.module_mine_icon_item_arrow) else null
                )
                mTopView?.visibility = if (!mCurrentUserIsOrdinary) View.GONE else View.VISIBLE
                // The name row's enabled state goes through the upgrade view model rather than
                // straight to the view.
                mUpgradeViewModel.mItemNameEnable.postValue(mCurrentUserIsOrdinary)

                // The room row gets its click listener only in this branch, so the room picker
                // opens from this page only for users with these rights.
                if (mCurrentUserIsOrdinary) {
                    mItemViewRoom?.setOnClickListener {
                        familyRoomManagerClickEvent()
                    }
                }
            }
        }

        //设备信息
        mFamilyMemberViewModel.mCurrentFamilyDeviceBean.observe(viewLifecycleOwner) { deviceBean ->
            // The device picture (its remoteUrl, shown through the upgrade view model's icon) and
            // the device's room as the selected room.
            deviceBean?.let { device ->
                lifecycleScope.launch(Dispatchers.IO) {
                    DeviceDetailObserverAction(this@DeviceDetailFragment, device)(this)
                }
            }
            // Each device update registers the header-load callback again, and once the header has
            // rendered the version is fetched a second time.
            lifecycleScope.launch(Dispatchers.Main) {
                mIOTHeadView?.setHeaderLoadCallback{
                    getFirmwareUpgradeFromRemote()//画面渲染完毕,再次获取当前设备固件版本
                    LogUtil.d("$TAG initData iot head view load complete 再次获取当前设备固件版本")
                }
            }
        }

        //升级成功后更新数据
        mUpgradeViewModel.mTwsUpgradeResult.observe(viewLifecycleOwner) { success->
            if(mPid != null && mPid!!.getDeviceSubType()  == IDeviceManger.DEVICE_SUB_TYPE_TWS){
                // For TWS devices a successful upgrade clears both the observable flag and the
                // record's hasNewOta, so a later tap on the firmware row takes the no-new-version
                // branch. latestVer becomes the shown version.
                if(success){
                    mUpgradeViewModel.hasNewOta.set(false)
                    mUpgradeViewModel.mUpgradeVersionBean?.hasNewOta = 0
                    mFirmwareVersionText?.text = mUpgradeViewModel.mUpgradeVersionBean?.latestVer
                }
            }
        }
    }

    /**
     * Must run before initDeviceDetailSpi and the observers, which write to these fields.
     */
    private fun initView(view: View) {
        mItemViewName = view.findViewById(R.id.item_view_name)
        mItemViewRid = view.findViewById(R.id.item_view_rid)
        mItemViewMac = view.findViewById(R.id.item_view_mac)
        mItemViewRoom = view.findViewById(R.id.item_view_room)
        mFirmwareVersionText = view.findViewById(R.id.tvRightText)
        mTopView = view.findViewById(R.id.tbv_view)
        mFirmwareUpgradeView = view.findViewById(R.id.rlItem)
        mIOTHeadView = view.findViewById(R.id.head_view)
        mTvFirmwareLeftText = view.findViewById(R.id.tv_firmware_left_text)
        mIvFirmwareRight = view.findViewById(R.id.iv_firmware_right)
    }

    internal fun showModifyDeviceNameDialog(customClick: Boolean, detailSpi: IDeviceDetailSpi?) {
        // Starting text is mDbDeviceName when set, otherwise the name row's current text.
        val text =
            if (mDbDeviceName.isNullOrEmpty()) mItemViewName?.rightText.toString() else mDbDeviceName
        mModifyDeviceNameDialog = InputDialog(requireContext())
            .setTitle(getString(R.string.module_family_device_name).replace(":", ""))
            .setEditViewMaxLength(40)
            .setMessage(text)
            .addonEditTextChange { char, dialog ->
                if (char.isNullOrBlank()) {//有效性校验
                    // Blank or empty input disables save with the disabled colour. Any other text
                    // re-enables it and is remembered in mSavedStateName.
                    dialog?.setConfirmEnable(
                        false, resources.getColor(R.color.primary_disable_39F)
                    )
                } else {
                    dialog?.setConfirmEnable(true, resources.getColor(R.color.primary_39F))
                    mSavedStateName = char
                }
            }
            .setCancelTextAndClick(requireContext().getString(R.string.module_family_cancel),
                resources.getColor(R.color.module_family_dialog_cancel)
            ) {
                // Cancel reports "no" and forgets the typed text.
                athenaModifyDeviceName("no", null)
                mIsShowRenameDialog = false
                mSavedStateName = null
                it?.dismiss()
            }
            .setConfirmTextAndClick(requireContext().getString(R.string.module_family_save), null) { char, dialog ->
                dialog?.cancel()
                mSavedStateName = char
                // A null text skips the rename, and the flag is cleared either way.
                if (char != null) {
                    LogUtil.i("$TAG customClick : $customClick")
                    // With a custom rename the SPI does the work and the row shows the new name at
                    // once, without waiting for a result. Otherwise the view model renames by
                    // mDid, and the row and mDbDeviceName change only on success.
                    if (customClick) {
                        detailSpi?.modifyNameClickFun(mDeviceAddress, char)
                        mItemViewName?.rightText = char
                        hideLoadingDialog()
                    } else {
                        // A detached fragment logs an error instead of renaming.
                        if (isAdded) {
                            mFamilyMemberViewModel.modifyDeviceName(
                                char, mDid
                            ) { success ->
                                athenaModifyDeviceName("yes", if (success) "success" else "fail")
                                if (success) {
                                    mDbDeviceName = char
                                    mItemViewName?.rightText = char
                                }
                            }
                        } else {
                            LogUtil.e("$TAG fragment is not add")
                        }
                    }
                }
                mIsShowRenameDialog = false
            }
        mModifyDeviceNameDialog?.show()
        // The flag is set after show and cleared by either button.
        mIsShowRenameDialog = true
    }


    internal fun showUnBindDialog(customClick: Boolean, detailSpi: IDeviceDetailSpi?) {
        val cancelColor = resources.getColor(R.color.module_family_dialog_cancel)
        val confirmColor = resources.getColor(R.color.module_family_dialog_positive)
        // Outside touches do not cancel it. Confirm goes to the SPI's bottomBtnClick for a custom
        // unbind, otherwise to the view model by mDid, and both buttons clear the flag.
        mUnBindDialog = PromptDialog.Builder(requireContext(), 0).setMessage(mBottomDialogMsg)
            .setCancelOutside(false)
            .setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
                athenaUnBindDevice("no", null)
                dialog?.cancel()
                mIsShowUnBindDialog = false
            }
            .setPositiveButton(
                detailSpi?.getBottomBtnConfirmDisplay(requireContext())
            ) { _, _ ->
                mIsShowUnBindDialog = false
                if (customClick) {//由第三方sdk主导的解绑
                    detailSpi?.bottomBtnClick(mDeviceAddress)
                } else {
                    unbindFamilyDevice(detailSpi)
                }
            }.sybeNexShow(cancelColor, confirmColor)
        mIsShowUnBindDialog = true
    }

    private fun unbindFamilyDevice(detailSpi: IDeviceDetailSpi?) {
        // The view model unbinds by mDid, and its result is handed to the Boolean overload on the
        // main thread.
        mFamilyMemberViewModel.unbindFamilyDevice(mDid) { success ->
            lifecycleScope.launch(Dispatchers.Main) {
                // The result's handler (DeviceUnbindHandler): on success the device manager unbinds the device too.
                unbindFamilyDevice(success)
            }
        }
    }

    override fun initViewModel() {
    }

    override fun onBackPressed(): Boolean {
        // Returns true in both branches. From the detail activity back finishes it; otherwise this
        // fragment is replaced by the family main fragment looked up by route.
        if (mIsFromDetailActivity == true) {
            activity?.finish()
        } else {
            val fragment = ARouter.getInstance()
                .build("/family/MainFragment")
                .navigation() as Fragment
            FragmentUtil.replaceFragment(this, fragment, R.id.fl_container)
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Open dialogs are dismissed together with the view.
        mModifyDeviceNameDialog?.let { it.dismiss() }
        mUnBindDialog?.let { it.dismiss() }
        mFamilyMemberViewModel.mFamilyMemberBeanList.removeObservers(this)
        mFamilyMemberViewModel.mCurrentFamilyDeviceBean.removeObservers(this)
        toggleSoftInput()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The dialog flags and the typed name are stored here, and onViewCreated reads them back.
        outState.putBoolean(ISSHOW_RENAME_DIALOG, mIsShowRenameDialog)
        outState.putString(KEY_SAVE_STATE_NAME, mSavedStateName)
        outState.putBoolean(ISSHOW_UNBIND_DIALOG, mIsShowUnBindDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.i("$TAG mPid : $mPid ,mDid : $mDid, mDeviceAddress: $mDeviceAddress")
        // Flags are restored before initDeviceDetailSpi starts, since it reopens dialogs from
        // them. initView comes first because everything after it writes to the views.
        if (savedInstanceState != null) {
            mIsShowRenameDialog = savedInstanceState.getBoolean(ISSHOW_RENAME_DIALOG)
            mSavedStateName = savedInstanceState.getString(KEY_SAVE_STATE_NAME)
            mIsShowUnBindDialog = savedInstanceState.getBoolean(ISSHOW_UNBIND_DIALOG)
        }
        initView(view)
        initDeviceDetailSpi()
        initObserver()
        // For subtype 11, initData derives mDid from mPsn, which initDeviceDetailSpi assigns only
        // once its SPI has answered, so initData runs there for them.
        if (mPid == null || mPid!!.getDeviceSubType() != IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
            initData()
        }
    }

    /**
     * Uses the first IDeviceDetailSpi whose getDevicePid(mDeviceAddress) equals mPid. With none,
     * the coroutine ends: the title, rows and the name, unbind and firmware listeners stay as the
     * layout left them, and saved dialogs are not reopened.
     */
    private fun initDeviceDetailSpi() {
        lifecycleScope.launch {
            val list =
                ServiceLoaderExt.loadAll(IDeviceDetailSpi::class.java).filter {
                    it.getDevicePid(mDeviceAddress) == mPid
                }
            val detailSpi = list.firstOrNull() ?: return@launch
            //页面标题
            val pageTitle: String = detailSpi.getPageTitle(requireContext())
                ?: getString(R.string.module_common_device_detail)
            LogUtil.i("$TAG initDeviceDetailSpi pageTitle:$pageTitle")
            detailSpi.getDeviceNameDisPlay(requireContext())//设备 名称显示
            val customModifyNameClick = detailSpi.isCustomModifyNameClickFun()//是否定制了 重命名流程
            //设备mac地址显示
            val deviceMac =
                detailSpi.getDeviceMacDisPlay(requireContext())
            val extra: Any? = detailSpi.getExtra()
            LogUtil.i("$TAG initDeviceDetailSpi extra : $extra")

            val deviceName =
                if (mPid != null && mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                    // For the router subtype getExtra must return a String, or this cast throws.
                    mPsn = extra as String//extra 为 psn
                    // With the psn known: the device and its room, then the version check that
                    // onResume made without it.
                    initData()
                    getFirmwareUpgradeFromRemote()
                    detailSpi.getDeviceName(mPid, mPsn)
                } else {
                    detailSpi.getDeviceName(mPid, mDeviceAddress)
                }
            LogUtil.i("$TAG initDeviceDetailSpi deviceName : $deviceName")

            //是否显示MAC地址
            val showMacAddressItem = detailSpi.showMacAddressItem()
            //是否显示固件版本更新
            val showFirmwareUpdateItem = detailSpi.showFirmwareUpdateItem()
            // isSupportFirmwareUpdate and getFirmwareUpdateDisplay receive mCurrentVersion as it
            // stands before getCurrentFirmwareVersion replaces it a few lines below.
            val supportFirmwareUpdate = detailSpi.isSupportFirmwareUpdate(
                mDeviceAddress ?: "", mPid, mUpgradeViewModel.mCurrentVersion
            )
            LogUtil.i("$TAG initDeviceDetailSpi supportFirmwareUpdate : $supportFirmwareUpdate")

            val getFirmwareUpdateDis = detailSpi.getFirmwareUpdateDisplay(
                requireContext(), mDeviceAddress ?: "", mPid, mUpgradeViewModel.mCurrentVersion
            ) ?: getString(R.string.module_device_wifi_router_updata_title)
            //固件当前版本
            mUpgradeViewModel.mCurrentVersion =
                detailSpi.getCurrentFirmwareVersion(mPid, mDeviceAddress)

            //底部显示按钮名称
            val bottomBtnDisplay: String? = detailSpi.getBottomBtnDisplay(requireContext())

            //底部显示消息弹窗
            val bottomBtnDialogMsg = detailSpi.getBottomBtnDialogMsg(requireContext())

            //自定义底部点击功能
            val customBottomClickFun = detailSpi.isCustomBottomClickFun()

            //房间模块显示
            val showRoomItem = detailSpi.showRoomItem()
            LogUtil.d("$TAG showRoomItem: $showRoomItem")

            // Results are applied on the main thread. mBottomDialogMsg is set first, so an unbind
            // dialog reopened below has its message.
            lifecycleScope.launch(Dispatchers.Main) {
                //第三方模块相关支持 界面展示
                mBottomDialogMsg = bottomBtnDialogMsg
                initDeviceDetailSpi(
                    pageTitle = pageTitle,
                    deviceName = deviceName,
                    showRoomItem = showRoomItem,
                    showMacAddressItem = showMacAddressItem,
                    deviceMacDisPlay = deviceMac,
                    deviceDetailSpi = detailSpi,
                    showFirmwareUpdateItem = showFirmwareUpdateItem,
                    supportFirmwareUpdate = supportFirmwareUpdate,
                    firmwareUpdateDisplay = getFirmwareUpdateDis,
                    bottomBtnDisplay = bottomBtnDisplay,
                    bottomDialogMsg = bottomBtnDialogMsg,
                    isCustomBottomClickFun = customBottomClickFun,
                    customModifyNameClickFun = customModifyNameClick
                )
                //恢复重建前显示的弹窗
                if (mIsShowRenameDialog) {
                    // Reopened dialogs use the SPI's custom-click flags, the same ones the row
                    // listeners get.
                    showModifyDeviceNameDialog(customModifyNameClick, detailSpi)
                }
                if (mIsShowUnBindDialog) {
                    showUnBindDialog(customBottomClickFun, detailSpi)
                }
            }
        }
    }

    /**
     * Runs DeviceDetailSpiInitializer in its own lifecycleScope coroutine and returns that Job,
     * passing every parameter on unchanged.
     */
    private fun initDeviceDetailSpi(
        pageTitle: String?,
        deviceName: String?,
        showRoomItem: Boolean,
        showMacAddressItem: Boolean?,
        deviceMacDisPlay: String?,
        deviceDetailSpi: IDeviceDetailSpi,
        showFirmwareUpdateItem: Boolean?,
        supportFirmwareUpdate: Boolean?,
        firmwareUpdateDisplay: String?,
        bottomBtnDisplay: String?,
        bottomDialogMsg: String?,
        isCustomBottomClickFun: Boolean,
        customModifyNameClickFun: Boolean?
    ) = lifecycleScope.launch {
        DeviceDetailSpiInitializer(
            fragment = this@DeviceDetailFragment,
            pageTitle = pageTitle,
            deviceName = deviceName,
            showRoomItem = showRoomItem,
            showMacAddressItem = showMacAddressItem,
            deviceMacDisPlay = deviceMacDisPlay,
            deviceDetailSpi = deviceDetailSpi,
            showFirmwareUpdateItem = showFirmwareUpdateItem,
            supportFirmwareUpdate = supportFirmwareUpdate,
            firmwareUpdateDisplay = firmwareUpdateDisplay,
            bottomBtnDisplay = bottomBtnDisplay,
            bottomDialogMsg = bottomDialogMsg,
            isCustomBottomClickFun = isCustomBottomClickFun,
            customModifyNameClickFun = customModifyNameClickFun
        )(this)
    }

    /**
     * Keys for the saved instance state written in onSaveInstanceState and read in onViewCreated.
     */
    companion object{
        const val ISSHOW_RENAME_DIALOG = "isShowRenameDialog"
        private const val KEY_SAVE_STATE_NAME = "save_state_name"
        const val ISSHOW_UNBIND_DIALOG = "isShowUnBindDialog"
    }



}
