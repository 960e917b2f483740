/*
 * Shows the devices of one room, passed in as a parcelable argument, in a grid, with an empty
 * animation and tip when the room has none. Device data comes from a RoomViewModel shared with the
 * host, loaded by room and family and then observed. The grid switches between 3 and 4 columns and
 * swaps its spacing decoration on sensor, screen-size and orientation changes. A rename dialog
 * writes through the view model, and its open state and typed text are saved so it reopens after
 * recreation. Back clears the shared device list and returns to the room manager.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.syretro.nebula.R
import com.syretro.nebula.device.SensorHelper
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.ui.adapter.RoomDeviceAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.GridSpacingItemDecoration
import com.transsion.widgetslib.dialog.InputDialog
import com.transsion.widgetslib.dialog.InputDialogTextWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity and
 * hold state across the family fragments.
 */
class RoomInfoFragment : BaseFamilyFragment(), SensorEventListener {

    private val mRoomViewModel by sharedViewModel<RoomViewModel>()
    val mFamilyMemberViewModel by sharedViewModel<FamilyMemberViewModel>()
    override fun getDataBindingConfig(): DataBindingConfig {
        // Sets the initial grid. A large portrait screen gets 4 columns with spacing 48, a large
        // landscape screen gets 4 columns with 93, and any other screen gets 3 columns with 36.
        // onSensorChanged and onConfigurationChanged later replace these on the bound
        // RecyclerView.
        val dataBindingConfig = DataBindingConfig(R.layout.family_fragment_room_info, 76, mRoomViewModel)
        dataBindingConfig.addBindingParam(2, RoomDeviceAdapter(requireContext()))
        if (PhoneUtils.isLargeScreen(requireContext())) {
            dataBindingConfig.addBindingParam(41, GridLayoutManager(requireContext(), 4))
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                val bottomPadding = 48
                dataBindingConfig.addBindingParam(40, GridSpacingItemDecoration(4, bottomPadding, false))
            } else {
                val bottomPadding = 93
                dataBindingConfig.addBindingParam(40, GridSpacingItemDecoration(4, bottomPadding, false))
            }
        } else {
            dataBindingConfig.addBindingParam(41, GridLayoutManager(requireContext(), 3))
            val bottomPadding = 36
            dataBindingConfig.addBindingParam(40, GridSpacingItemDecoration(3, bottomPadding, false))
        }
        dataBindingConfig.addBindingParam(65, mFamilyMemberViewModel)
        dataBindingConfig.addBindingParam(14, HeaderClick(this, 16))
        return dataBindingConfig
    }

    override fun initViewModel() {
    }


    private var mIvEmpty: LottieAnimationView? = null
    private var mTvEmptyTip: TextView? = null
    private var mRvList: RecyclerView? = null
    /**
     * Set from the arguments and replaced by the returned bean after a successful rename, so later
     * renames use the current name.
     */
    var mRoomBean: RoomBean? = null
    private var mSensorHelper: SensorHelper? = null

    /**
     * Whether the rename dialog should be open; it is restored from saved state so the dialog
     * reappears after rotation.
     */
    private var isDialogShow = false
    private var mModifyRoomNameDialog: InputDialog? = null
    private var mSavedStateName: String? = null // save状态，修改屏幕的时候，dialog 修改的文字保存
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            isDialogShow = savedInstanceState.getBoolean(STATE_DIALOG_SHOW)
            mSavedStateName = savedInstanceState.getString(STATE_NAME)
        }
        mSensorHelper = SensorHelper()
        mIvEmpty = view.findViewById(R.id.iv_empty)
        mTvEmptyTip = view.findViewById(R.id.tv_empty_tip)
        mRvList = view.findViewById(R.id.rv_list)
        // The argument must hold a RoomBean with non-null familyId and roomName, or the !! calls
        // throw NullPointerException.
        mRoomBean = arguments?.getParcelable<RoomBean>(KEY_ROOM_BEAN)
        mRoomViewModel.getRoomDeviceFromDb(viewLifecycleOwner, mRoomBean?.familyId!!, mRoomBean?.roomName!!)
        // The list is visible only when deviceList is non-null and has items. For null or an empty
        // list the animation and tip show instead.
        mRoomViewModel.mCurrentRoomDeviceList.observe(viewLifecycleOwner) { deviceList: List<FamilyDeviceBean>? ->
            val isEmpty = deviceList != null && deviceList.isNotEmpty()
            mIvEmpty?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            mTvEmptyTip?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            mRvList?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
        // Reopens the dialog after recreation. The null check keeps a second dialog from being
        // stacked on one already built.
        if (isDialogShow && mModifyRoomNameDialog == null) {
            showModifyRoomNameDialog()
        }
    }

    override fun onBackPressed(): Boolean {
        // return to room management fragment
        mRoomViewModel.mCurrentRoomDeviceList.postValue(null)
        FragmentUtil.replaceFragment(this, RoomManagerFragment(), R.id.fl_container, tag = null, isAnimationIn = false)
        // Returning true reports the back press as handled.
        return true
    }

    /**
     * Only large screens get new spacing here, and the column count is left unchanged. The first
     * decoration is removed before one is added, so a single spacing decoration stays attached.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PhoneUtils.isLargeScreen(requireContext())) {
            if (mRvList?.itemDecorationCount != null && mRvList!!.itemDecorationCount > 0) {
                mRvList?.removeItemDecorationAt(0)
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRvList?.addItemDecoration(GridSpacingItemDecoration(4, 48, false))
            } else {
                mRvList?.addItemDecoration(GridSpacingItemDecoration(4, 93, false))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toggleSoftInput()
        // Dropping the reference lets onViewCreated rebuild the dialog for a new view.
        mModifyRoomNameDialog = null
    }

    override fun onPause() {
        // 停止监听
        mSensorHelper?.unregisterSensorListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 注册监听
        mSensorHelper?.run {
            registerAngleSensor(requireContext(), this@RoomInfoFragment)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        /* no op now */
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Typed text is read only while the dialog is open; otherwise the previously saved name is
        // written unchanged.
        if (isDialogShow && mModifyRoomNameDialog != null) {
            mSavedStateName = mModifyRoomNameDialog?.getmEditText()?.text?.toString()
        }
        outState.putBoolean(STATE_DIALOG_SHOW, isDialogShow)
        outState.putString(STATE_NAME, mSavedStateName)
        super.onSaveInstanceState(outState)
    }

    /**
     * Each event builds a new layout manager and replaces the decoration. A reading of 45 on a
     * large screen gives 4 columns, while 20, or any reading on a small screen, gives 3 columns
     * with spacing 36.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            // 角度 > 30 度且为大屏时，改用4列
            if (event.values[0] > 30 && PhoneUtils.isLargeScreen(
                    requireContext()
                )
            ) {
                mRvList?.layoutManager = GridLayoutManager(requireContext(), 4)
                if (mRvList?.itemDecorationCount != null && mRvList!!.itemDecorationCount > 0) {
                    mRvList?.removeItemDecorationAt(0)
                }
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mRvList?.addItemDecoration(GridSpacingItemDecoration(4, 48, false))
                } else {
                    mRvList?.addItemDecoration(GridSpacingItemDecoration(4, 93, false))
                }
            } else {
                // 其他情况改用三列
                mRvList?.layoutManager = GridLayoutManager(requireContext(), 3)
                if (mRvList?.itemDecorationCount != null && mRvList!!.itemDecorationCount > 0) {
                    mRvList?.removeItemDecorationAt(0)
                }
                mRvList?.addItemDecoration(GridSpacingItemDecoration(3, 36, false))
            }
        }
    }

    fun showModifyRoomNameDialog() {
        // The title reuses the room-name label with its colon stripped.
        val title: String =
            getString(R.string.module_family_room_name).replace(":", "")
        val selectRoomBean = mRoomViewModel.mSelectRoom.value
        // The default text comes from the selected room in the shared view model, mapped through
        // FamilyUserHelper, rather than from mRoomBean.
        val roomName = FamilyUserHelper.getRoomNameByFlag(selectRoomBean?.roomName)
        // 优先使用保存的输入内容
        val text = mSavedStateName ?: roomName
        val nameDialog = InputDialog(requireContext())
        val etName = nameDialog.mEditText
        val builder = nameDialog.mBuilder
        builder.P.mTitle = title
        // Cancel clears the saved text so the next open starts from the room name again.
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialogInterface: DialogInterface?, _: Int ->
            dialogInterface?.dismiss()
            isDialogShow = false
            mSavedStateName = null
        }
        builder.setPositiveButton(requireContext().getString(R.string.module_family_save)) { dialogInterface: DialogInterface?, _: Int ->
            dialogInterface?.cancel()
            isDialogShow = false
            val newRoomName = mModifyRoomNameDialog?.getmEditText()?.text.toString()
            // The typed name is kept even on failure, so a reopened dialog shows the rejected
            // input.
            mSavedStateName = newRoomName
            mRoomViewModel.modifyRoomName(
                mRoomBean?.roomName!!,
                newRoomName
            ) { success: Boolean, roomBean: RoomBean?, throwable: ResponseThrowable? ->
                lifecycleScope.launch(Dispatchers.Main) {
                    if (!isAdded) return@launch
                    if (success) {
                        mRoomBean = roomBean
                        // Posting the new bean to mSelectRoom lets other observers of the shared
                        // view model pick up the rename.
                        mRoomViewModel.mSelectRoom.postValue(roomBean)
                    } else {
                        // A failure with code -19 shows the name-already-used message, and any
                        // other failure shows a generic error.
                        if (throwable != null && throwable.code == -19) {
                            showShortToast(R.string.module_family_room_name_used)
                        } else {
                            showShortToast(R.string.module_family_operate_error)
                        }
                    }
                }
            }
        }
        nameDialog.mShowSoftInput = true
        builder.P.mAutoDismiss = false
        // Stored before the listeners and filters are attached, because the save callback and
        // onSaveInstanceState read the text through this field.
        mModifyRoomNameDialog = nameDialog
        nameDialog.mEditText.addTextChangedListener(
            InputDialogTextWatcher(
                nameDialog, 0
            )
        )
        etName.setText(text)
        // Caps input at 40 characters, which also truncates a longer restored text.
        mModifyRoomNameDialog?.getmEditText()?.filters =
            arrayOf(InputFilter.LengthFilter(40))
        mModifyRoomNameDialog?.let {
            it.sybeNexShow()?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(resources.getColor(R.color.color_0A69FE))
        }
        // Set after showing so that onSaveInstanceState records the dialog as open.
        isDialogShow = true
    }

    companion object {
        private const val STATE_NAME = "save_state_name"
        private const val STATE_DIALOG_SHOW = "is_dialog_show"
        private const val KEY_ROOM_BEAN = "room_bean"
    }
}
