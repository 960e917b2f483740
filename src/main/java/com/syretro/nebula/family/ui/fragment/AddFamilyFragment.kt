/*
 * Runs the create-family screen, where the user types a family name of up to 40 characters and
 * toggles rooms from a default list. Room names added on another screen through the shared
 * RoomViewModel are put at the top of that list as selected rooms. The room list lives in
 * mRoomDefaultList, and one observer recomputes the over-limit flag, the "selected/15" caption and
 * the adapter data every time the list is posted. Pressing back with a typed name or pending room
 * names asks for confirmation first. exitPage clears the shared room state and then replaces this
 * fragment with FamilyManageFragment. The dialog flag, the name and the room list are saved in the
 * bundle and pushed back into the view models at the end of onViewCreated.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.DefaultRoomBean
import com.syretro.nebula.family.ui.adapter.AddFamilyRoomAdapter
import com.syretro.nebula.family.repository.RoomRepository
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.tslrouter.home.network.NetworkSettingsFragment
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.dialog.PromptParams
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddFamilyFragment : BaseFamilyFragment() {
    /**
     * Obtained through Koin's sharedViewModel, so it belongs to the host activity and keeps its
     * data across this fragment's recreation and across other fragments that share it.
     */
    val mRoomViewModel: RoomViewModel by sharedViewModel()
    /**
     * Injected by Koin rather than taken from a view model owner; it holds the typed family name
     * and the family list.
     */
    val mFamilyViewModel: FamilyViewModel by inject()

    private var mConfirmDialog: PromptDialog? = null
    private var mAddFamilyRoomAdapter: AddFamilyRoomAdapter? = null
    private var mRvRoomList: RecyclerView? = null
    /**
     * Restored values are kept here until the end of onViewCreated, after the default list has
     * been posted, so that they win over the defaults.
     */
    private var mSavedStateName: String? = null
    private var mRoomList: Array<DefaultRoomBean>? = null
    /**
     * This is true when the retained view model already held room names at recreation, and it
     * tells the names observer to ignore its first delivery once.
     */
    private var mSkipRestoredNames: Boolean = false

    var mAddFamilyClickProxy: HeaderClick? = null

    /**
     * This is written to the bundle so that a dialog that was open before recreation is shown
     * again.
     */
    private var isDialogShow: Boolean = false

    override fun getDataBindingConfig(): DataBindingConfig {
        mAddFamilyClickProxy = HeaderClick(this, 9)
        return DataBindingConfig(
            R.layout.family_fragment_add_family,
            76,
            mRoomViewModel
        ).apply {
            addBindingParam(28, mFamilyViewModel)
            addBindingParam(14, HeaderClick(this@AddFamilyFragment, 9))
        }
    }

    /**
     * Always returns true, so the host never handles back itself. For example, a name of "Home"
     * opens the dialog, while an empty name with a null or empty names list leaves at once.
     */
    override fun onBackPressed(): Boolean {
        val familyName = mFamilyViewModel.mFamilyInputName.get()
        val addRoomNameList = mRoomViewModel.mAddRoomNameList.value
        if ((familyName != null && familyName.isNotEmpty())
            || (addRoomNameList != null && addRoomNameList.isNotEmpty())
        ) {
            showConfirmDialog()
        } else {
            exitPage()
        }
        return true
    }

    override fun onDestroyView() {
        // Dismisses the dialog together with the view. isDialogShow is left as it is, so a state
        // saved afterwards still records whether the dialog was open.
        mConfirmDialog?.dismiss()
        super.onDestroyView()
    }

    override fun initViewModel() {
    }

    override fun onPause() {
        super.onPause()
        toggleSoftInput()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(IS_DIA_SHOW, isDialogShow)
        outState.putString(SAVED_STATE_FAMILY_NAME, mFamilyViewModel.mFamilyInputName.get())
        val roomDefaultList = mRoomViewModel.mRoomDefaultList.value
        val roomArray = roomDefaultList?.toTypedArray()
        // A null room list stores a null array under the key, and restoring that array gives null,
        // which keeps the defaults.
        outState.putParcelableArray(SAVED_STATE_ROOM_LIST, roomArray)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            isDialogShow = it.getBoolean(IS_DIA_SHOW)
            // Checked before the observers are attached. If names survived in the activity-scoped
            // view model, the room list restored below already contains them.
            mSkipRestoredNames = mRoomViewModel.mAddRoomNameList.value != null
            mSavedStateName = it.getString(SAVED_STATE_FAMILY_NAME)
            // A restored bundle may hold a plain Parcelable[] rather than DefaultRoomBean[]
            mRoomList = it.getParcelableArray(SAVED_STATE_ROOM_LIST)
                ?.filterIsInstance<DefaultRoomBean>()
                ?.toTypedArray()
        }

        // Runs on every creation. A restored list posted later in this method replaces it, because
        // LiveData delivers only the latest value posted before the main thread runs.
        mRoomViewModel.mRoomDefaultList.postValue(RoomRepository.getDefaultRoomBean())

        val etFamilyNameEdit = view.findViewById<EditText>(R.id.et_family_name)
        val viewLine = view.findViewById<View>(R.id.viewLine)
        etFamilyNameEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))
        openSoftInput(requireContext(), etFamilyNameEdit!!)
        etFamilyNameEdit.addTextChangedListener(NetworkSettingsFragment.InputWatcher(viewLine, this))

        view.findViewById<OSLiquidToolBar>(R.id.liquid_bar).apply {
            if (this == null) return@apply
            setMaskVisibility(View.GONE)
            setOnLeftIconClickListener {
                mAddFamilyClickProxy?.headViewLeftClick()
            }

            setRightIcons(getString(R.string.os_determine))
            setOnRightIconClickListener(ToolBarIconClickListener(this@AddFamilyFragment, 0))
        }

        mRvRoomList = view.findViewById<RecyclerView>(R.id.rv_room_list)
        mRvRoomList?.apply {
            layoutManager = WrapLinearLayoutManager(requireContext())
        }
        mAddFamilyRoomAdapter = AddFamilyRoomAdapter().apply {
            // Flips the flag of the tapped room, for example from true to false, and then reposts
            // the same list so that the observer recounts the rooms and redraws them.
            this.mItemCallback = { _, position ->
                val isSelected = mRoomViewModel.mRoomDefaultList.value?.get(position)?.selected
                mRoomViewModel.mRoomDefaultList.value?.get(position)?.selected =
                    !(isSelected ?: true)
                mRoomViewModel.mRoomDefaultList.postValue(mRoomViewModel.mRoomDefaultList.value)
            }
        }
        mRvRoomList?.adapter = mAddFamilyRoomAdapter

        mRoomViewModel.mRoomDefaultList.observe(viewLifecycleOwner) {
            // The limit is checked against the size of the whole list, but the caption counts only
            // the selected rooms. For example, 16 rooms with 3 selected set the flag to true and
            // show "(3/15)".
            if (it.size < 15) {
                mRoomViewModel.mRoomNumIsOver.set(false)
            } else {
                mRoomViewModel.mRoomNumIsOver.set(true)
            }
            val selectList = mutableListOf<DefaultRoomBean>()
            it.forEach { roomBean ->
                if (roomBean.selected) {
                    selectList.add(roomBean)
                }
            }

            val size = selectList.toList().size
            // The caption takes its label from the view model's context, and the count is posted,
            // so the UI picks it up asynchronously.
            var selectNum = mRoomViewModel.mContext.getString(R.string.module_family_room)
            selectNum = "$selectNum($size/15)"
            mRoomViewModel.mRoomNumInTotal.postValue(selectNum)
            mAddFamilyRoomAdapter?.let { adapter ->
                adapter.mRoomList = it
                adapter.notifyDataSetChanged()
            }
        }

        // Each added name goes to index 0 as a selected room, so names [A, B] end up as [B, A,
        // ...defaults]. The list is changed in place and reposted, and the view scrolls to the top
        // to show the new rooms. After recreation the room list already holds these names, so the
        // first delivery of the retained names is not inserted again.
        mRoomViewModel.mAddRoomNameList.observe(viewLifecycleOwner) {
            if (mSkipRestoredNames) {
                mSkipRestoredNames = false
                return@observe
            }
            // If the room list is null, the names are not inserted and null is posted in its
            // place.
            val temList = mRoomViewModel.mRoomDefaultList.value
            if (it != null) {
                it.forEach { name ->
                    temList?.add(0, DefaultRoomBean(name, true))
                }
                mRoomViewModel.mRoomDefaultList.postValue(temList)
                mRvRoomList?.scrollToPosition(0)
            }
        }

        // A dialog already held by this instance is not built a second time.
        if (isDialogShow && mConfirmDialog == null) {
            showConfirmDialog()
        }
        // The restored name replaces whatever the injected view model holds.
        mSavedStateName?.let {
            mFamilyViewModel.mFamilyInputName.set(it)
        }
        mRoomList?.let {
            mRoomViewModel.mRoomDefaultList.postValue(it.toMutableList())
        }
    }

    /**
     * The dialog cannot be closed by tapping outside it. Cancel only clears isDialogShow and keeps
     * the page, while Exit clears it and then leaves through exitPage.
     */
    private fun showConfirmDialog() {
        val builder = PromptDialog.Builder(
            requireContext(),
            0
        )
        val params: PromptParams = builder.P
        params.mMessage = getString(R.string.module_family_cancel_create_family)
        params.mCancelOutSide = false
        builder.setNegativeButton(
            requireContext().getString(R.string.module_family_cancel)
        ) { dialog, which ->
            dialog?.cancel()
            isDialogShow = false
        }
        builder.setPositiveButton(
            requireContext().getString(R.string.module_family_exit)
        ) { dialog, which ->
            dialog?.cancel()
            isDialogShow = false
            exitPage()
        }
        mConfirmDialog =
            builder.sybeNexShow(
                resources.getColor(R.color.module_family_dialog_cancel),
                resources.getColor(R.color.module_family_dialog_positive)
            )
        // Set only after sybeNexShow returns, so the saved state records the dialog as open.
        isDialogShow = true
    }

    private fun exitPage() {
        // Clearing the names stops them from being inserted again the next time this shared view
        // model is observed.
        mRoomViewModel.mAddRoomNameList.postValue(null)
        mRoomViewModel.mRoomNumIsOver.set(false)
        FragmentUtil.replaceFragment(this, FamilyManageFragment(), R.id.fl_container)
    }

    companion object {
        /**
         * Bundle keys used by onSaveInstanceState and onViewCreated.
         */
        private const val SAVED_STATE_FAMILY_NAME: String = "save_state_name"
        private const val SAVED_STATE_ROOM_LIST: String = "save_room_list"
        private const val IS_DIA_SHOW: String = "is_dialog_show"
    }
}
