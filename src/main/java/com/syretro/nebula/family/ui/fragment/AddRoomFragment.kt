/*
 * A screen for entering a new room name, either typed into a text field or picked from a grid of
 * recommended names held in a view model shared with the host activity. Typing and picking both
 * update the view model's add-room name and each recommended item's clicked flag. The type passed
 * to newInstance decides what saving does: type 1 hands the name back through the view model's
 * name list, and types 2 and 3 call addRoom for a family id and leave on success. Going back with
 * a non-empty name opens a confirm dialog, and whether that dialog is showing survives recreation
 * through saved instance state. While the screen is resumed, an angle sensor switches the grid
 * between 4 and 3 columns.
 */
package com.syretro.nebula.family.ui.fragment

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.syretro.nebula.R
import com.syretro.nebula.device.SensorHelper
import com.syretro.nebula.family.bean.DefaultRoomBean
import com.syretro.nebula.family.databinding.FamilyFragmentAddRoomBinding
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.RoomRepository
import com.syretro.nebula.family.ui.adapter.FamilyManageAdapter
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.GridHorizontalSpacingItemDecoration
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddRoomFragment : BaseFamilyFragment(), SensorEventListener {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so the name, the name list
     * and the recommended list stay visible to the screen that opened this one. That is why
     * exitPage clears the clicked flags before leaving.
     */
    private val mRoomViewModel: RoomViewModel by sharedViewModel()

    private var mBinding: FamilyFragmentAddRoomBinding? = null

    /**
     * Read from the arguments in onViewCreated and used by both the save handler and exitPage. A
     * missing argument gives 0, which matches no branch, so saving and exiting then do nothing.
     */
    private var mIntentType: Int = 0

    var mEtRoomName: EditText? = null
    /**
     * Sent as the analytics value on save. It stays "none" until a recommendation is tapped, and
     * then holds that item's index as text.
     */
    var mClickPosition:String = "none"
    private var mConfirmDialog: PromptDialog? = null

    /**
     * Set true when the confirm dialog opens and false when either button is pressed. It is stored
     * in onSaveInstanceState and read back in onViewCreated to reopen the dialog.
     */
    private var isDialogShow: Boolean = false

    private var mSensorHelper: SensorHelper? = null

    override fun initViewModel() {
    }

    /**
     * Binds the layout to the view model, the click proxy and the recommendation adapter. It also
     * adds a grid layout manager and spacing decoration chosen by screen size: 4 columns with (4,
     * 48) on large screens, otherwise 3 columns with (3, 30).
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        val config =
            DataBindingConfig(
                R.layout.family_fragment_add_room,
                76,
                mRoomViewModel
            )
        config.addBindingParam(14, AddRoomClickProxy())
        config.addBindingParam(
            2,
            FamilyManageAdapter(requireContext(), { _, ao ->
                val bean = ao as DefaultRoomBean
                // On a tap, this records the index, sets the shared name and marks only the items
                // whose roomName equals the tapped one. Setting the edit text then fires
                // onTextChanged, which repeats the same flag update for the same name.
                mClickPosition = mRoomViewModel.mRecommendRoomBeanList.value?.indexOf(bean).toString()
                mRoomViewModel.mAddRoomName.postValue(ao.roomName)
                mRoomViewModel.mRecommendRoomBeanList.value?.forEach {
                    it.itemClicked = bean.roomName == it.roomName
                }
                // Posts the same list instance again so its observers redraw the changed flags.
                mRoomViewModel.mRecommendRoomBeanList.postValue(mRoomViewModel.mRecommendRoomBeanList.value)
                mEtRoomName?.setText(ao.roomName)
                mEtRoomName?.setSelection(ao.roomName.length)
            }, 1)
        )
        if (PhoneUtils.isLargeScreen(requireContext())) {
            config.addBindingParam(
                41,
                GridLayoutManager(requireContext(), 4)
            )
            config.addBindingParam(
                40,
                GridHorizontalSpacingItemDecoration(4, 48)
            )
        } else {
            config.addBindingParam(
                41,
                GridLayoutManager(requireContext(), 3)
            )
            config.addBindingParam(
                40,
                GridHorizontalSpacingItemDecoration(3, 30)
            )
        }
        return config
    }

    /**
     * Dismissing here keeps the dialog from outliving the view. isDialogShow is not reset, so a
     * recreated view can reopen the dialog.
     */
    override fun onDestroyView() {
        mConfirmDialog?.dismiss()
        hideLoadingDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh start clears the shared name, so after recreation the typed name is kept.
        // The recommended list is reloaded from RoomRepository every time the view is created.
        if (savedInstanceState != null) {
            isDialogShow = savedInstanceState.getBoolean(KEY_IS_DIALOG_SHOW)
        }else{
            mRoomViewModel.mAddRoomName.value = ""
        }
        mRoomViewModel.mRecommendRoomBeanList.postValue(RoomRepository.getDefaultRoomBean())
        mIntentType = arguments?.getInt(KEY_INTENT_TYPE) ?: 0
        mEtRoomName = view.findViewById<EditText>(R.id.et_room_name)
        mEtRoomName?.let { openSoftInput(requireContext(), it) }
        // The empty listener makes the input row clickable, so taps on it are consumed and do
        // nothing.
        view.findViewById<LinearLayout>(R.id.ll_input).setOnClickListener({})
        mEtRoomName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The call after s? runs even when s is null; it then posts null as the name and
                // no item matches. An item is marked only on an exact match: typing "Kitchen"
                // marks a "Kitchen" item, while "Kitch" clears every flag.
                s?.toString().let {
                    mRoomViewModel.mAddRoomName.postValue(it)
                    mRoomViewModel.mRecommendRoomBeanList.value?.forEach { defaultRoomBean ->
                        defaultRoomBean.itemClicked = it == defaultRoomBean.roomName
                    }
                    mRoomViewModel.mRecommendRoomBeanList.postValue(mRoomViewModel.mRecommendRoomBeanList.value)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        mSensorHelper = SensorHelper()
        if (getBinding() != null) {
            // The binding is kept so that onSensorChanged can reach the room name grid.
            mBinding = getBinding() as FamilyFragmentAddRoomBinding
        }
        // The check for an existing dialog keeps a second dialog from opening when one already
        // exists in this instance.
        if (isDialogShow && mConfirmDialog == null) {
            showConfirmDialog()
        }
    }

    inner class AddRoomClickProxy : ClickProxy() {
        override fun headViewLeftClick() {
            super.headViewLeftClick()
            // The fast-click guard keeps a double tap from running back handling twice.
            if (ClickUtil.isFastClick(tag = "headViewLeftClick")) return
            onBackPressed()
        }

        /**
         * The name is trimmed first, so a name of only spaces, such as "  ", becomes "" and saving
         * stops here.
         */
        override fun headViewRightClick() {
            super.headViewRightClick()
            val addName: String? = mRoomViewModel.mAddRoomName.value?.trim()
            if (addName.isNullOrEmpty()) return
            when (mIntentType) {
                // The duplicate check wraps the name in DefaultRoomBean(name, true) and tests
                // membership in mRoomDefaultList using that class's equality. If the name is new,
                // a one-element list is posted to mAddRoomNameList for the opening screen to read,
                // and the page exits without any server call.
                SUBJECT_ADD_TYPE -> {
                    val roomBean = mRoomViewModel.mAddRoomName.value?.trim()
                        ?.let { DefaultRoomBean(it, true) } ?: return
                    if (mRoomViewModel.mRoomDefaultList.value?.contains(
                            roomBean
                        ) == true
                    ) {
                        showShortToast(R.string.module_family_room_name_used)
                        return
                    }

                    val mBundle = Bundle()
                    mBundle.putString("wl_room_create_name",mClickPosition)
                    AthenaUtil.sendAthenaData(mBundle, "wl_family_detail_create_room_save")

                    val mNameList = ArrayList<String>()
                    mRoomViewModel.mAddRoomName.value?.trim()?.let { mNameList.add(it) }
                    mRoomViewModel.mAddRoomNameList.postValue(mNameList)
                    exitPage()
                }

                // This branch uses the family selected in FamilyManager, and does nothing if there
                // is none. The loading dialog is shown only while the fragment is attached.
                FAMILY_ROOM_MANAGERS -> {
                    if (ClickUtil.isFastClick()) return

                    val mBundle = Bundle()
                    mBundle.putString("wl_room_create_name",mClickPosition)
                    AthenaUtil.sendAthenaData(mBundle, "wl_family_detail_create_room_save")

                    FamilyManager.getFamilyManagerSelectFamily()?.familyId?.let { familyId ->
                        if (isAdded) {
                            showLoadingDialog()
                        }
                        mRoomViewModel.addRoom(familyId) { isSuccess, e ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                hideLoadingDialog()
                                if (isSuccess) {
                                    exitPage()
                                } else {
                                    if (e?.code == -19) {
                                        showShortToast(R.string.module_family_room_name_used)
                                    } else {
                                        ToastUtil.showForce(
                                            CommonApplication.getApplication(),
                                            R.string.module_family_operate_error
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // This branch works like type 2 but uses the current family, and exitPage removes
                // this fragment instead of replacing it.
                ROOM_MANAGERS -> {
                    if (ClickUtil.isFastClick()) return

                    val mBundle = Bundle()
                    mBundle.putString("wl_room_create_name",mClickPosition)
                    AthenaUtil.sendAthenaData(mBundle, "wl_family_detail_create_room_save")

                    FamilyManager.getCurrentFamily()?.familyId?.let { familyId ->
                        if (isAdded) {
                            showLoadingDialog()
                        }
                        mRoomViewModel.addRoom(familyId) { isSuccess, e ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                hideLoadingDialog()
                                if (isSuccess) {
                                    exitPage()
                                } else {
                                    if (e?.code == -19) {
                                        showShortToast(R.string.module_family_room_name_used)
                                    } else {
                                        ToastUtil.showForce(
                                            CommonApplication.getApplication(),
                                            R.string.module_family_operate_error
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun click(view: View) {
            super.click(view)
            // Any click routed here clears the shared name. Because postValue is used, the new
            // value is applied later on the main thread, not right away.
            mRoomViewModel.mAddRoomName.postValue("")
        }
    }

    /**
     * This always returns true, so the back press counts as handled here. The name is not trimmed,
     * so a name of only spaces still asks for confirmation.
     */
    override fun onBackPressed(): Boolean {
        LogUtil.e("mRoomViewModel.mAddRoomName.get() : ${mRoomViewModel.mAddRoomName.value}")
        if (!mRoomViewModel.mAddRoomName.value.isNullOrEmpty()) {
            showConfirmDialog()
        } else {
            exitPage()
        }
        return true
    }

    /**
     * Touches outside the dialog do not close it. Cancel only closes the dialog, while Exit closes
     * it and leaves the page. isDialogShow is set after the dialog is shown so that saving state
     * can record it.
     */
    private fun showConfirmDialog() {
        val builder = PromptDialog.Builder(
            requireContext(),
            0
        )
        builder.P.mMessage = getString(R.string.module_family_room_not_save)
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
            dialog?.cancel()
            isDialogShow = false
        }
        builder.setPositiveButton(requireContext().getString(R.string.module_family_exit)) { dialog, _ ->
            dialog?.cancel()
            isDialogShow = false
            exitPage()
        }
        mConfirmDialog = builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel),
            resources.getColor(R.color.module_family_dialog_positive)
        )
        isDialogShow = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_IS_DIALOG_SHOW, isDialogShow)
        super.onSaveInstanceState(outState)
    }

    /**
     * This returns early once the fragment is detached, for example when an addRoom callback
     * arrives late. Clearing the clicked flags on the shared list means the next time this screen
     * opens, no recommendation starts selected.
     */
    private fun exitPage() {
        if (!isAdded) return
        mRoomViewModel.mRecommendRoomBeanList.value?.forEach {
            it.itemClicked = false
        }
        mRoomViewModel.mRecommendRoomBeanList.postValue(mRoomViewModel.mRecommendRoomBeanList.value)
        when (mIntentType) {
            SUBJECT_ADD_TYPE -> {
                with(FragmentUtil) {
                    this@AddRoomFragment.removeFragment(this@AddRoomFragment, animationOut = R.anim.slide_out_right)
                }
            }

            FAMILY_ROOM_MANAGERS -> {
                with(FragmentUtil) {
                    // Type 2 replaces the container with RoomManagerFragment, while types 1 and 3
                    // remove this fragment with a slide-out animation.
                    this@AddRoomFragment.replaceFragment(RoomManagerFragment(), R.id.fl_container)
                }
            }

            ROOM_MANAGERS -> {
                with(FragmentUtil) {
                    this@AddRoomFragment.removeFragment(this@AddRoomFragment, animationOut = R.anim.slide_out_right)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The sensor is registered here and unregistered in onPause, so onSensorChanged runs only
        // while the screen is resumed.
        mSensorHelper?.registerAngleSensor(requireContext(), this)
    }

    override fun onPause() {
        super.onPause()
        this.toggleSoftInput()
        mSensorHelper?.unregisterSensorListener(this)
    }

    companion object {

        /**
         * type is where the page was opened from and where saving leads back to:
         * SUBJECT_ADD_TYPE (1), FAMILY_ROOM_MANAGERS (2) or ROOM_MANAGERS (3).
         */
        @JvmStatic
        fun newInstance(type: Int): AddRoomFragment = AddRoomFragment().apply {
            arguments = Bundle().apply { putInt(KEY_INTENT_TYPE, type) }
        }

        private const val KEY_IS_DIALOG_SHOW = "is_dialog_show"

        private const val KEY_INTENT_TYPE = "intent_type"

        private const val SUBJECT_ADD_TYPE = 1

        private const val FAMILY_ROOM_MANAGERS = 2

        private const val ROOM_MANAGERS = 3
    }

    /**
     * A first value above 30 on a large screen gives 4 columns, and every other case gives 3. For
     * example, 45 on a large screen gives 4, but 45 on a small screen gives 3, so small screens
     * always get 3 columns.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            val horizontalAngle = event.values[0]
            if (horizontalAngle > 30 && PhoneUtils.isLargeScreen(requireContext())) {
                mBinding?.rvRoomNameList?.layoutManager = GridLayoutManager(requireContext(), 4)
                // Removing the decoration at index 0 before adding a new one keeps repeated sensor
                // events from stacking spacing decorations.
                if (mBinding?.rvRoomNameList?.itemDecorationCount != null &&
                    mBinding?.rvRoomNameList?.itemDecorationCount!! > 0
                ) {
                    mBinding?.rvRoomNameList?.removeItemDecorationAt(0)
                }
                mBinding?.rvRoomNameList?.addItemDecoration(
                    GridHorizontalSpacingItemDecoration(4, 48)
                )
            } else {
                mBinding?.rvRoomNameList?.layoutManager = GridLayoutManager(requireContext(), 3)
                if (mBinding?.rvRoomNameList?.itemDecorationCount != null &&
                    mBinding?.rvRoomNameList?.itemDecorationCount!! > 0
                ) {
                    mBinding?.rvRoomNameList?.removeItemDecorationAt(0)
                }
                mBinding?.rvRoomNameList?.addItemDecoration(
                    GridHorizontalSpacingItemDecoration(3, 30)
                )
            }
        }
    }

    /**
     * Accuracy changes are ignored; only the angle value decides the grid layout.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
