/*
 * Shows the screen that appears after a device has been bound, where the user confirms a device
 * name and a room before finishing. onCreateView injects the router arguments, inflates the
 * binding, builds two header rows, registers observers on the room view model and requests the
 * room list. When the list arrives, a room is preselected and the room row shows its display name.
 * The click proxy drives the rest: the add button sends analytics, changes the device room,
 * publishes the returned device to the activity-wide family view model, then renames the device
 * and opens the device detail page. The name dialog only updates local state that the add button
 * reads later.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.extension.deviceSubType
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.ItemView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 添加设备成功页面
 */
@AndroidEntryPoint
@Route(path = RouterConstant.URI_FAMILY_DEVICE_ADD_ROOM)
class AddDeviceRoomFragment : Fragment() {

    companion object

    /**
     * Filled from the router arguments by ARouter inject in onCreateView. Together with
     * mDeviceAddress it must be non-empty, or the screen leaves at once. It is also read for the
     * default device name and the subtype.
     */
    @Autowired
    @JvmField
    var mPid: String? = null

    @Autowired
    @JvmField
    var mRouterMac: String? = null

    @Autowired
    @JvmField
    var mDeviceAddress: String? = null

    /**
     * Runtime simple class name, used as the log prefix.
     */
    private val TAG = this::class.java.simpleName
    private lateinit var mBinding: FragmentDeviceAddRoomBinding
    /**
     * Fragment-scoped; it owns the room list and the selected-room LiveData that the observers and
     * the add button share.
     */
    private val mRoomViewModel by viewModels<RoomViewModel>()

    // ViewModel 声明，通过 Hilt 自动注入
    val mFamilyMemberViewModel by activityViewModels<FamilyViewModel>()
    /**
     * Header row for the room, created in initViews and updated by the selected-room observer.
     */
    private var mItemViewRoom: ItemView? = null
    /**
     * Display text from getRoomNameByFlag, while the LiveData keeps the raw roomName that is sent
     * as the room flag.
     */
    private var mSelectRoomName: String? = null
    /**
     * Name row; its rightText is the name that the add button sends to modifyDeviceName.
     */
    private var mItemViewName: ItemView? = null
    /**
     * Last non-blank name confirmed in the dialog. It is null until then, prefills the dialog and
     * decides the analytics value modify or notmodify.
     */
    private var mAfterModifyDeviceName: String? = null
    /**
     * Its displayName decides whether the name counts as unchanged, both for analytics and for the
     * "Matter" stripping.
     */
    private var mPairedDevice: PairedDevice? = null
    /**
     * Device id passed to both the room and the name modify calls; it is assigned in initViews.
     */
    private var mDid: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before initViews, which reads mPid for the default device name.
        ARouter.getInstance().inject(this)
        mBinding = FragmentDeviceAddRoomBinding.inflate(inflater, container, false)
        mBinding.apply {
            // Binds to the view lifecycle so bound LiveData stops updating once the view is
            // destroyed.
            lifecycleOwner = viewLifecycleOwner
            clickProxy = AddDeviceRoomClickProxy()
        }
        // 初始化界面
        FamilyUserHelper.nodeDevicePairedData?.let {
            mPairedDevice = it
        }
        // The rows are created before the observers are registered, so a selected-room update has
        // a row to write into.
        initViews()
        initObserver()
        initData()
        // Checked after setup. If either argument is missing, a toast is shown and the detail page
        // is opened, though the view is still returned.
        if (mPid.isNullOrEmpty() || mDeviceAddress.isNullOrEmpty()) {
            showShortToast(getString(R.string.module_family_wait_device_ready))
            go2DeviceDetailPage()
        }
        return mBinding.root
    }

    private fun initViews() {
        activity?.run {
            // The name row starts with the helper's name for mPid; the room row starts with
            // mSelectRoomName, which is still null here.
            mItemViewName = mBinding.headView.create(
                label = getString(R.string.module_family_kMatterDeviceName),
                rightText = FamilyUserHelper.getDeviceName(mPid)
            )
            mItemViewRoom = mBinding.headView.create(
                label = getString(R.string.module_family_kMatterRoom),
                rightText = mSelectRoomName
            )
            mDid = "xxxxxxxxxxxx"
        }
    }

    private fun initData() {
        // 刷新房间列表
        activity?.run {
            // The result arrives through mRoomList and is handled by InitObserver(0).
            mRoomViewModel.getRoomList()
        }
    }

    /**
     * Both LiveData use one observer class, told apart by classId: 0 for the room list and
     * anything else for the selected room.
     */
    private fun initObserver() {

        // 房间列表
        mRoomViewModel.mRoomList.observe(viewLifecycleOwner, InitObserver(0))
        // 选择的房间
        mRoomViewModel.mUserSelectRoomBean.observe(viewLifecycleOwner, InitObserver(1))
    }

    /**
     * 房间列表回调
     */
    private inner class InitObserver(private val classId: Int) : Observer<Any?> {
        /**
         * The value is cast according to classId, so pairing an id with the wrong LiveData would
         * throw a ClassCastException.
         */
        override fun onChanged(value: Any?) {
            when (classId) {
                0 -> {
                    val roomList: List<RoomBean> = value as List<RoomBean>
                    lifecycleScope.launch(Dispatchers.Main) {
                        LogUtil.i("mRoomViewModel.mRoomList : $roomList")
                        // Preselects only when nothing is selected yet, so a later list refresh
                        // keeps the user's choice. For example, [R13, Kitchen] selects Kitchen,
                        // [R13] selects R13 and [Kitchen] selects Kitchen.
                        if (mRoomViewModel.mUserSelectRoomBean.value == null && roomList.isNotEmpty()) {
                            // 判断房间列表数量是否为1个，且是否为default room
                            if (!(roomList.size == 1 && roomList[0].roomName == "R13")) {
                                // postValue delivers asynchronously, so the room row is updated by
                                // the second observer rather than here.
                                mRoomViewModel.mUserSelectRoomBean.postValue(roomList.filter { it.roomName != "R13" }
                                    .toList()[0])
                            } else {
                                mRoomViewModel.mUserSelectRoomBean.postValue(roomList[0])
                            }
                        }
                    }
                }

                else -> {
                    // A null RoomBean passes null into getRoomNameByFlag.
                    mSelectRoomName =
                        FamilyUserHelper.getRoomNameByFlag((value as RoomBean?)?.roomName)
                    LogUtil.d("$TAG initObserver mUserSelectRoomBean: $mSelectRoomName")
                    mItemViewRoom?.apply {
                        rightText = mSelectRoomName
                    }

                }
            }
        }
    }

    inner class AddDeviceRoomClickProxy : ClickProxy() {
        override fun headViewLeftClick() {
            super.headViewLeftClick()
            // Ignores the click once the fragment is no longer attached to its activity.
            if (!isAdded) return
            showExitConfirmDialog()
        }

        //绑定成功，选择房间
        override fun onNavigationClick() {
            super.onNavigationClick()
            if (!isAdded) return
            // For example, subtype 11 gives intent_type 3; any other subtype, or a null mPid,
            // gives 1.
            val intentType = if (mPid?.deviceSubType == 11) 3 else 1
            // Opens the room picker into R.id.fl_container with an explicitly null device_did.
            FragmentUtil.addFragment(
                this@AddDeviceRoomFragment, DeviceSelectRoomFragment().apply {
                    arguments = Bundle().apply {
                        putInt("intent_type", intentType)
                        putString("device_did", null)
                    }
                }, R.id.fl_container
            )
        }

        ///从右到左的排序依次是：添加/完成，左右两个按钮
        override fun onAddBtnClick() {
            super.onAddBtnClick()
            if (!isAdded) return
            // With no room selected, nothing is saved and the detail page opens directly.
            val room = mRoomViewModel.mUserSelectRoomBean.value
            if (room == null) {
                go2DeviceDetailPage()
            } else {
                // True when the dialog was never confirmed or the confirmed name equals the paired
                // displayName.
                var isnameModifyStatus: Boolean =
                    mAfterModifyDeviceName.isNullOrEmpty() || mAfterModifyDeviceName == mPairedDevice?.displayName
                // Analytics bucket: recommended rooms keep their name, R13 stays R13 and every
                // other room is reported as user_defined.
                var roomName = if (checkIsRecommendedRoom(room.roomName)) {
                    room.roomName
                } else if (room.roomName == "R13") {
                    "R13"
                } else {
                    "user_defined"
                }
                AthenaUtil.sendAthenaData(
                    Bundle().apply {
                        putString(
                            "wl_bind_success_name", if (isnameModifyStatus) {
                                "notmodify"
                            } else {
                                "modify"
                            }
                        )
                        putString("wl_bind_success_location", roomName)
                    },
                    "wl_bind_device_success_save"
                )
                // The raw roomName, not the display text, is sent as the room flag.
                val roomFlag = room.roomName
                showLoadingDialog()

                //绑定设备成功后，再去设置房间
                mRoomViewModel.modifyDeviceRoom(roomFlag, mDid) { isSuccess, deviceBean ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        hideLoadingDialog()
                        if (!isSuccess) {
                            athenaModifyDeviceRoom("fail", roomName)
                            showShortToast(getString(R.string.module_family_operate_error))
                            return@launch
                        }
                        athenaModifyDeviceRoom("success", roomName)

                        // Posted to the activity-scoped view model so other fragments of the same
                        // activity see the updated device.
                        mFamilyMemberViewModel.mCurrentFamilyDeviceBean.postValue(deviceBean)


                        LogUtil.d("onAddBtnClick mAfterModifyDeviceName : ${mItemViewName?.rightText}")
                        mItemViewName?.let {
                            val originName = it.rightText
                            // An unchanged paired name has "Matter" removed, so "Matter Plug"
                            // becomes " Plug". A null name returns without renaming or navigating.
                            var nickname = (if (originName == mPairedDevice?.displayName) {
                                originName?.replace("Matter", "")
                            } else {
                                originName
                            } ?: return@launch)

                            LogUtil.d("onAddBtnClick mAfterModifyDeviceName : $mAfterModifyDeviceName")

                            // Navigation happens only after a successful rename; on failure a
                            // toast is shown and the screen stays.
                            mFamilyMemberViewModel.modifyDeviceName(
                                nickname,
                                mDid
                            ) { isSuccess ->
                                lifecycleScope.launch(Dispatchers.Main) {
                                    if (!isSuccess) {
                                        athenaModifyDeviceName("yes", "fail")
                                        showShortToast(getString(R.string.module_family_operate_error))
                                        return@launch
                                    }
                                    athenaModifyDeviceName("yes", "success")
                                    go2DeviceDetailPage()
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * 跳转至最右侧的按钮,正常应该显示跳过,但是这里需要显示修改房间名称和设备名称
         */

        override fun nextStep() {
            super.nextStep()
            if (!isAdded) return
            // Opens the name dialog, as described in the comment above.
            showModifyDeviceNameDialog()
        }
    }

    /**
     * 修改设备名称
     */
    private fun showModifyDeviceNameDialog() {
        context?.run {
            val typeface = context?.resources?.getXBoldTypeFace()
            showInputDialog(getString(R.string.module_family_modify_device_name), {
                hint = getString(R.string.module_family_device_room_name_hint)
                inputLength = RoomFragment.DEFAULT_MAX_LENGTH
                typeface?.let {
                    titleTextTypeFace = it
                    positiveTextTypeFace = it
                }
                // Prefills the dialog with the last confirmed name.
                content = mAfterModifyDeviceName
            }, {
                variation = 1
                positive = getString(R.string.module_family_complete)
                typeface?.let {
                    positiveTextTypeFace = it
                    negativeTextTypeFace = it
                }
                modifyDeviceNameClickCallback = clickCallback@{ str ->
                    athenaModifyDeviceName("no", "")
                    // Blank input returns true without changing the name. A name starting with a
                    // blank returns false after a toast; any other name is stored and shown in the
                    // name row.
                    if (str.isNotBlank()) {
                        //补充text字段校验
                        if (str.startsWithBlank()) {
                            showShortToast(getString(R.string.wl_name_not_accept_blank))
                            return@clickCallback false
                        }

                        mAfterModifyDeviceName = str
                        mItemViewName?.rightText = mAfterModifyDeviceName
                    }
                    return@clickCallback true
                }
            })
        }
    }

    /**
     * 三种方式退出绑定设备的对话框(左上角, 返回键, 跳过键)
     */
    private fun showExitConfirmDialog() {
        // Both buttons log a different analytics value and then open the detail page, so either
        // choice leaves this screen.
        context?.run {
            showMessageDialog(
                message = getString(R.string.module_family_device_add_result_exit_dialog_tips),
                right = getString(R.string.module_family_exit),
                leftClick = { _, _ ->
                    athenaExitSaveRoom("cancel")
                    go2DeviceDetailPage()
                },
                rightClick = { _, _ ->
                    athenaExitSaveRoom("exit")
                    go2DeviceDetailPage()
                },
            )
        }
    }
}
