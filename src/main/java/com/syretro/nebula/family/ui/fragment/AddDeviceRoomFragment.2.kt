/*
 * Shows the step after a device is paired, where the user names the device and picks its room
 * before leaving for the family main page or the device's own page. Arguments arrive by route
 * injection. onViewCreated restores saved state, then works out mDid, binds the row views, loads
 * the paired device and observes the shared room LiveData, in that order. The rename and
 * exit-confirm dialogs keep their visibility flags, the pending name and the chosen room in the
 * instance-state bundle so they can be rebuilt after recreation. Leaving through the exit dialog
 * moves the device into the room named "R13" when the room list has one.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.InputDialog
import com.syretro.nebula.librarybase.widget.ItemView
import com.transsion.widgetslib.dialog.PromptDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Route(path = "/family/add_device_room")
class AddDeviceRoomFragment : BaseFamilyFragment() {
    /**
     * Koin's sharedViewModel returns the host activity's instance, so the room list and the user's
     * room choice are shared with other fragments in that activity.
     */
    val mRoomViewModel by sharedViewModel<RoomViewModel>()
    val mFamilyMemberViewModel by sharedViewModel<FamilyMemberViewModel>()

    @JvmField
    @Autowired(name = "bundle_key_device_address")
    var mDeviceAddress: String? = null

    @JvmField
    @Autowired(name = "bundle_key_device_pid")
    var mPid: String? = null

    @JvmField
    @Autowired(name = "bundle_key_device_router_mac")
    var mRouterMac: String? = null  //设备的路由器mac地址

    /**
     * Set by initData once the lookup coroutine finishes, and left null when pid or did is missing
     * or no IDeviceManagerSpi is found; later name and navigation code treats null as "nothing to
     * show".
     */
    var mPairedDevice: PairedDevice? = null



    /**
     * Holds display text already passed through FamilyUserHelper.getRoomNameByFlag. While it is
     * non-empty, the room-list observer and initData do not overwrite the room row with the
     * default.
     */
    var mSelectRoomName: String? = null //user select


    private var ivDevice: ImageView? = null
    var mItemViewName: ItemView? = null
    var mItemViewRoom: ItemView? = null

    /**
     * Pending name from the rename dialog, updated on every non-blank edit, cleared on cancel and
     * set on confirm. It is saved in the bundle and takes priority over the paired device name,
     * both in the name row and as the dialog's starting text.
     */
    private var mSavedStateName: String? = null
    private var mModifyDeviceNameDialog: InputDialog? = null
    /**
     * True while the rename dialog is open. It is saved in the bundle so onViewCreated can reopen
     * the dialog after recreation.
     */
    private var isInputDialogShow = false

    /**
     * Last confirmed name; while it is null, the dialog falls back to the paired device's name.
     */
    var mAfterModifyDeviceName: String? = null

    //专门用来判断是否显示弹窗的control
    var isPromptDialogShow = false
    var mPromptDialog: PromptDialog? = null
    private val TAG = "AddDeviceRoomFragment"

    /**
     * Athena数据统计
     */
    private fun athenaExitChoose(choose: String) {
        // Nothing is sent unless mPid is set and getDeviceSubType() returns 11.
        mPid?.let { pid ->
            if (pid.getDeviceSubType() == 11) {
                val param = Bundle()
                param.putString("pid", mPid)
                param.putString("choose", choose)
                AthenaUtil.sendAthenaData(param, "wl_bind_success_info_unsave")
            }
        }
    }

    /**
     * Athena数据统计
     * 修改设备名称
     */
    fun athenaModifyDeviceName(choose: String, rename: String?) {
        mPid?.let { pid ->
            if (pid.getDeviceSubType() == 11) {
                val param = Bundle()
                param.putString("pid", mPid)
                // mDid stays null here when initDevice could not derive it.
                param.putString("did", mDid)
                param.putString("choose", choose)
                param.putString("result", rename)
                AthenaUtil.sendAthenaData(param, "wl_device_homepage_more_rename")
            }
        }
    }

    /**
     * Athena数据统计
     * 修改设备房间
     */
    fun athenaModifyDeviceRoom(choose: String?, room: String?) {
        mPid?.let { pid ->
            if (pid.getDeviceSubType() == 11) {
                val param = Bundle()
                param.putString("pid", mPid)
                param.putString("did", mDid)
                param.putString("wl_bind_success_location", room)
                param.putString("result", choose)
                AthenaUtil.sendAthenaData(param, "wl_device_homepage_more_re_room")
            }
        }
    }

    /**
     * 本地预设的房间
     */
    fun checkIsRecommendedRoom(roomName: String): Boolean {
        // Exact, case-sensitive match against recommendedRoomlist; an empty name returns false.
        return !recommendedRoomlist.none { it == roomName }
    }

    /**
     * Builds the main fragment through ARouter and swaps it into R.id.fl_container without the
     * enter animation. If navigation returns null, the page stays as it is.
     */
    fun exitPage() {
        (ARouter.getInstance()
            .build("/family/MainFragment")
            .navigation() as Fragment?)?.let { hopFragment ->
                FragmentUtil.replaceFragment(
                    this, hopFragment, R.id.fl_container, tag = null, isAnimationIn = false
                )
            }
    }

    val recommendedRoomlist = mutableListOf(
        "R1",
        "R2",
        "R3",
        "R4",
        "R5",
        "R6",
        "R7",
        "R8",
        "R9",
        "R10",
        "R11",
        "R12",
    )

    /**
     * 获取默认房间
     */
    private fun getDefaultRoomName():String? {
        val roomList = mRoomViewModel.mRoomList.value
        // Size 1 returns the only room whatever its name. A null list falls through to a find on
        // null and yields null. Any other size, 0 included, returns the first room named "R13", or
        // null. Example: ["A"] gives "A", ["A","R13"] gives "R13", ["A","B"] gives null.
        return when (roomList?.size) {
            1 -> {
                roomList?.get(0)?.roomName
            }

            null -> {
                roomList?.find { it.roomName == "R13" }?.roomName
            }

            else -> {
                roomList?.find { it.roomName == "R13" }?.roomName
            }
        }.also {
            LogUtil.d("$TAG defaultRoomName: $it")
        }
    }

    private fun initObserver() {
        // Clearing earlier observers first keeps a repeated initObserver call from registering the
        // same callbacks twice on this view lifecycle.
        mRoomViewModel.mRoomList.removeObservers(viewLifecycleOwner)
        mRoomViewModel.mRoomList.observe(viewLifecycleOwner) {
            if (mSelectRoomName.isNullOrEmpty()) {
                mItemViewRoom?.rightText = FamilyUserHelper.getRoomNameByFlag(getDefaultRoomName())
            }
        }
        mRoomViewModel.mUserSelectRoomBean.removeObservers(viewLifecycleOwner)
        mRoomViewModel.mUserSelectRoomBean.observe(viewLifecycleOwner) { room ->
            room?.let {
                // The stored value is the mapped display text, which is what onSaveInstanceState
                // keeps and what initData shows.
                mSelectRoomName = FamilyUserHelper.getRoomNameByFlag(it.roomName)
                mItemViewRoom?.rightText = mSelectRoomName
            }
        }
    }

    var mDid: String? = null
    /**
     * Starts the room load for the current family, whose result reaches mRoomList. Subtype 11 uses
     * the address as the did unchanged, and other subtypes go through DidUtil.creatDid(pid,
     * address). A blank pid or empty address leaves mDid null, and initData then does nothing.
     */
    private fun initDevice() {
        FamilyManager.getCurrentFamily()?.let { family ->
            mRoomViewModel.getRoomListFromDb(family.familyId, viewLifecycleOwner)
        }
        LogUtil.i("mPid : $mPid mDeviceAddress: $mDeviceAddress ")
        mPid?.let { pid ->
            if (!pid.isBlank()) {
                val did = mDeviceAddress
                if (!did.isNullOrEmpty()) {
                    if (pid.getDeviceSubType() == 11) {
                        mDid = did
                    } else {
                        mDid = DidUtil.creatDid(pid, did)
                    }
                }
            }
        }
    }

    private fun initView(view: View) {
        mItemViewRoom = view.findViewById(R.id.itemview_room)
        mItemViewName = view.findViewById(R.id.itemview_name)
        ivDevice = view.findViewById(R.id.iv_device)
    }

    private fun initData() {
        lifecycleScope.launch {
            // mDid is only assigned from a non-empty mDeviceAddress, so once both checks pass, the
            // mDeviceAddress!! below cannot be null.
            val product = if (mPid == null || mDid == null) {
                return@launch
            } else {
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getPairedDevice(mPid!!, mDeviceAddress!!)
            }
            mPairedDevice = product
            val deviceIcon = mPairedDevice?.icons

            // Name row precedence: the saved pending name when it is non-blank, otherwise the
            // paired device name after getDeviceName's Matter handling.
            mItemViewName?.rightText = (
                if (mSavedStateName.isNullOrBlank()) {
                    getDeviceName(mPairedDevice)  //Pair 设备名称
                } else {
                    mSavedStateName
                }
            )

            mItemViewRoom?.rightText = (
                if (mSelectRoomName.isNullOrEmpty()) {
                    //根据推荐房间 去找默认房间名称（R13）
                    FamilyUserHelper.getRoomNameByFlag(getDefaultRoomName())
                }  else mSelectRoomName
            )

            LogUtil.e("mPairedDevice icons: $deviceIcon")
            // A null icons object leaves the image view unchanged.
            deviceIcon?.let {
                val path = it.localRes
                ivDevice?.setImageResource(path)
            }
        }
    }

    private fun getDeviceName(pairedDevice: PairedDevice?): String?{
        return pairedDevice?.let{
            // For Matter devices every "Matter" substring is removed and surrounding spaces stay,
            // so "Matter Lamp" becomes " Lamp".
            if (ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.isMatterDevice(it.pid) == true) {
                it.displayName?.replace("Matter", "")
            } else {
                it.displayName
            }
        }
    }

    /**
     * 弹框修改设备名称
     */
    fun showModifyDeviceNameDialog() {
        // The starting text checks mSavedStateName first, then mAfterModifyDeviceName, then the
        // paired device name.
        val name = if (mAfterModifyDeviceName == null) {
            getDeviceName(mPairedDevice) //Pair 设备名称
        } else mAfterModifyDeviceName
        mModifyDeviceNameDialog = InputDialog(requireContext())
            .setTitle(getString(R.string.module_family_device_name).replace(":", ""))
            .setEditViewMaxLength(40)
            .setMessage(mSavedStateName ?: name)
            .addonEditTextChange { text, dialog ->
                if (!text.isNullOrBlank()) {
                    // Save is enabled only for non-blank text. Blank text disables it and leaves
                    // the last non-blank value in mSavedStateName.
                    dialog?.setConfirmEnable(true, resources.getColor(R.color.primary_39F))
                    mSavedStateName = text.toString()
                } else {
                    dialog?.setConfirmEnable(
                        false,
                        resources.getColor(R.color.primary_disable_39F)
                    )
                }
            }
            .setCancelTextAndClick(
                requireContext().getString(R.string.module_family_cancel),
                resources.getColor(R.color.module_family_dialog_cancel)
            ) { dialog ->
                dialog?.dismiss()
                // Cancel reports "no", discards the pending name and leaves the name row showing
                // its previous text.
                athenaModifyDeviceName("no", null)
                isInputDialogShow = false
                mSavedStateName = null
            }
            .setConfirmTextAndClick(
                requireContext().getString(R.string.module_family_save),
                null
            ) { text, dialog ->
                dialog?.cancel()
                isInputDialogShow = false
                // Confirm only updates local state and the row; the name is sent out later through
                // modifyMatterDefaultName, which reads it back from the row.
                mAfterModifyDeviceName = text
                mSavedStateName = text

                mItemViewName?.rightText = mAfterModifyDeviceName
            }

        mModifyDeviceNameDialog?.show()//显示弹框
        // The flag is set after show(), so a state save taken while the dialog is open records it
        // as showing.
        isInputDialogShow = true
    }

    /**
     * matter设备设置初始名称
     */
    fun modifyMatterDefaultName(pid: String?, did: String?, callback: (isSuccess: Boolean) -> Unit) {
        // Runs on the IO dispatcher, so in the non-Matter branch the callback is invoked off the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val originDeviceName = mItemViewName?.rightText// 此为修改过的名称，原始名称为mPairedDevice.getDisplayName()
            val matterInfoSpi = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
            if (matterInfoSpi != null && matterInfoSpi.isMatterDevice(pid)) {
                // The name sent is the text shown in the name row, falling back to the paired
                // display name with "Matter" removed (empty if absent). The callback gets true on
                // both branches, whatever isSuccess is.
                mFamilyMemberViewModel.modifyDeviceName(originDeviceName?.toString() ?: mPairedDevice?.displayName?.replace("Matter", "") ?: "", did, { isSuccess ->
                    callback.invoke(true)
                })
            } else {
                callback.invoke(true)
            }
        }
    }

    /**
     * 跳转到详情页
     */
    fun go2DeviceDetailPage() {
        // Does nothing while mPairedDevice is null. Matter devices go to the Matter page and
        // return early; all others use the device's own control page path with request code 1001,
        // with null name, did or pid sent as "".
        lifecycleScope.launch {
            LogUtil.e("getControlPagePath   ${mPairedDevice?.aRouterControlPagePath}")

            mPairedDevice?.let { pairedDevice ->

                //Matter 设备走 Matter 详情页
                ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.let {
                    if (it.isMatterDevice(mPid)) {
                        gotoMatterDetailPage(pairedDevice)
                        return@launch
                    }
                }
                ARouter.getInstance().build(mPairedDevice?.aRouterControlPagePath)
                    .withParcelable(
                        "deviceInfo",
                        ARouterDeviceInfo(
                            (mPairedDevice?.displayName ?: ""),
                            mDid ?: "",
                            mPairedDevice?.icons,
                            mPid ?: "",
                            true,
                            mRouterMac
                        )
                    )
                    .navigation(mActivity, 1001)
            }
        }
    }

    /**
     * Suspends for the family-device DB lookup on IO. The Matter did comes from the extra JSON's
     * deviceId, passed through toDidStr and then DidUtil.convertToMacAddress, with "" when any
     * step yields null. The shown name prefers the family DB record for mCurFamilyId and mDid over
     * displayName.
     */
    private suspend fun gotoMatterDetailPage(pairedDevice: PairedDevice) {
        ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.let {
            if (it.isMatterDevice(pairedDevice.pid)) {
                val info = pairedDevice.extraObject
                LogUtil.i("AddDeviceRoomFragment matter# mPairedDevice：${info}")

                val extraEntity = JsonUtil.json2Bean(info, MatterExtraEntity::class.java)
                val matterDid = DidUtil.convertToMacAddress(extraEntity?.matterEntity?.deviceId?.toDidStr()?:"")

                val nameInFamilyDevice = withContext(Dispatchers.IO) {
                    FamilyDeviceRepository.familyDeviceDao?.querySingleDevice(FamilyManager.mCurFamilyId, mDid ?: "")?.deviceName
                }

                val aRouterDeviceInfo = ARouterDeviceInfo(
                    nameInFamilyDevice?:pairedDevice.displayName,
                    (matterDid),
                    pairedDevice.icons,
                    pairedDevice.pid,
                    info
                )

                LogUtil.d("【设备连接step】10. 设备设置房间成功，跳转到设备首页 aRouterDeviceInfo: $aRouterDeviceInfo")

                ARouter.getInstance()
                    .build("/ModuleMatter/MatterActivity")
                    .withParcelable("deviceInfo", aRouterDeviceInfo)
                    .navigation(mActivity, 1001)
            }
        }
    }

    /**
     * Returning true consumes every back press, so leaving this page goes through the exit dialog.
     */
    override fun onBackPressed(): Boolean {
        showExitConfirmDialog()
        return true
    }

    /**
     * The click proxy is given this fragment so layout clicks can call its public methods.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        //76: viewModel 绑定变量
        val config = DataBindingConfig(
            R.layout.family_add_device,
            76,
            mRoomViewModel
        )
        //14: 点击代理绑定变量
        config.addBindingParam(
            14,
            AddDeviceRoomClickProxy(this)
        )
        return config
    }

    override fun initViewModel() {

    }

    /**
     * Saved state is restored before anything else so the dialog flags, pending name and chosen
     * room are in place before dialogs reopen and initData picks row text. initDevice must run
     * before initData, which needs mDid, and initView before initData and initObserver, which
     * write to the row views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            isInputDialogShow = it.getBoolean(KEY_IS_INPUT_DIALOG_SHOW)
            isPromptDialogShow = it.getBoolean(KEY_IS_PROMPT_DIALOG_SHOW)

            mSavedStateName = it.getString(KEY_SAVE_STATE_NAME)
            mSelectRoomName = it.getString(KEY_USER_SELECT_ROOM)
        }
        //页面重建后恢复弹框
        if (isInputDialogShow && mModifyDeviceNameDialog == null) {
            showModifyDeviceNameDialog()
        }
        if (isPromptDialogShow && mPromptDialog == null){
            showExitConfirmDialog()
        }
        initDevice()
        initView(view)
        initData()
        initObserver()
    }

    /**
     * The loading dialog is shown first. When the current list has a room named "R13", the device
     * is moved there through modifyDeviceRoom with a RoomModifyResultCallback; a null list or no
     * such room invokes RoomCancelCallback directly.
     */
    private fun setDeviceDefaultRoom(dialog: DialogInterface) {
        showLoadingDialog()
        val roomList = mRoomViewModel.mRoomList.value
        roomList?.find { it.roomName == "R13" }?.let { item ->
            LogUtil.d("setDeviceDefaultRoom  it.roomName : ${item}.roomName")
            mRoomViewModel.modifyDeviceRoom(
                item.roomName,
                mDid,
                RoomModifyResultCallback(dialog, this, item)
            )
        } ?: RoomCancelCallback(dialog, this).invoke()
    }

    /**
     * Touching outside does not close this dialog. The negative button closes it and clears
     * isPromptDialogShow; the positive button reports "yes" and starts setDeviceDefaultRoom,
     * leaving the flag set.
     */
    fun showExitConfirmDialog() {
        val builder = PromptDialog.Builder(this.requireContext(), 0)
        builder.P.mMessage = getString(R.string.module_family_device_detail_exit_tip)
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(
            requireContext().getString(R.string.module_family_cancel)
        ) { dialog, _ ->
            athenaExitChoose("no")
            dialog?.cancel()
            isPromptDialogShow = false
        }
        builder.setPositiveButton(
            requireContext().getString(R.string.module_family_exit)
        ) { dialog, _ ->
            athenaExitChoose("yes")
            setDeviceDefaultRoom(dialog!!)
        }

        mPromptDialog = builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel),
            resources.getColor(R.color.module_family_dialog_positive)
        )
        isPromptDialogShow = true
    }



    /**
     * Dismissing here keeps dialogs from outliving the view. The visibility flags are not cleared,
     * so a later save or view recreation still sees the dialogs as open.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 销毁时主动销毁
        mModifyDeviceNameDialog?.dismiss()
        mPromptDialog?.dismiss()
        toggleSoftInput()
    }

    /**
     * Written before super so the keys go into the same bundle that onViewCreated later reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_IS_INPUT_DIALOG_SHOW, isInputDialogShow)
        outState.putBoolean(KEY_IS_PROMPT_DIALOG_SHOW, isPromptDialogShow)
        outState.putString(KEY_SAVE_STATE_NAME, mSavedStateName)
        outState.putString(KEY_USER_SELECT_ROOM, mSelectRoomName)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_IS_INPUT_DIALOG_SHOW = "is_input_dialog_show"
        private const val KEY_IS_PROMPT_DIALOG_SHOW = "is_prompt_dialog_show"
        private const val KEY_SAVE_STATE_NAME = "save_state_name"
        private const val KEY_USER_SELECT_ROOM = "key_user_select_room"
    }
}
