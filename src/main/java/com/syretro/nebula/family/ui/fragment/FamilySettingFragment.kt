/*
 * Drives the family settings screen: one RecyclerView whose ConcatAdapter chains a header adapter,
 * the member list adapter and a footer adapter, with clicks routed to separate handler objects
 * that call back into the fragment. Members are loaded by loadFamilyMembers in a coroutine and
 * arrive through the shared FamilyMemberViewModel LiveData, which the observer applies to the
 * fragment's list. Three dialogs (exit family, delete family, rename family) each set a showing
 * flag when opened and clear it from their buttons. onSaveInstanceState stores those flags and the
 * pending rename text, and onViewCreated reads them back to reopen whichever dialog was showing.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.ui.adapter.FamilySettingHeaderAdapter
import com.syretro.nebula.family.ui.adapter.RoomManagerAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.dorrezo.home.ConnectDevicesAdapter
import com.transsion.widgetslib.dialog.InputDialog
import com.transsion.widgetslib.dialog.InputDialogTextWatcher
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetsliquid.view.OSLiquidToolBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 家庭设置页面
 */
class FamilySettingFragment : BaseFamilyFragment() {

    /**
     * Re-read from FamilyManager on every onViewCreated. The delete dialog title dereferences it
     * with !!, so it must be non-null by then; the rename dialog falls back to an empty name
     * instead.
     */
    var mFamilyBean: FamilyBean? = null

    val mFamilyViewModel by inject<FamilyViewModel>()
    /**
     * sharedViewModel scopes this to the host activity, so its LiveData outlives this fragment's
     * view; onDestroyView clears it for that reason.
     */
    val mFamilyMemberViewModel by sharedViewModel<FamilyMemberViewModel>()

    private var mLiquidBar: OSLiquidToolBar? = null
    var mTvBottomBtn: TextView? = null
    var mViewBottomBg: View? = null

    private var mDeleteFamilyDialog: PromptDialog? = null
    private var mExitFamilyDialog: PromptDialog? = null
    private var mModifyNameDialog: PromptDialog? = null
    /**
     * The three flags are true while their dialog is meant to be visible and are persisted so a
     * recreated view can reopen it.
     */
    private var isExitFamilyDialogShow = false
    private var isDeleteFamilyDialogShow = false
    var isModifyNameDialogShow = false
    /**
     * Pending rename text; when non-null it wins over the current family name as the rename
     * dialog's starting text, and cancel resets it to null.
     */
    var mSavedStateName: String? = null

    private var mRvMemberList: RecyclerView? = null
    var mRvMemberContainer: FrameLayout? = null
    var mFamilySettingHeaderAdapter: FamilySettingHeaderAdapter? = null
    var mConcatAdapter: ConcatAdapter? = null
    var mFamilySettingFooterAdapter: ConnectDevicesAdapter? = null
    var mFamilyMemberAdapter: RoomManagerAdapter? = null
    /**
     * The same list instance is handed to RoomManagerAdapter, so the adapter reads whatever this
     * list holds.
     */
    val mFamilyMemberBeanList = arrayListOf<FamilyMemberBean>()

    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(
            R.layout.family_fragment_family_set,
            93,
            mFamilyMemberViewModel
        )

    /**
     * Navigates back by replacing the container with FamilyManageFragment rather than popping the
     * back stack; returning true consumes the back event.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.replaceFragment(this, FamilyManageFragment(), R.id.fl_container, tag = null, isAnimationIn = false)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only dialogs that are currently showing are forwarded the new configuration.
        mDeleteFamilyDialog?.takeIf { it.isShowing }?.onConfigurationChanged(newConfig)
        mExitFamilyDialog?.takeIf { it.isShowing }?.onConfigurationChanged(newConfig)
        mModifyNameDialog?.takeIf { it.isShowing }?.onConfigurationChanged(newConfig)
    }

    override fun initViewModel() {}

    override fun onDestroyView() {
        super.onDestroyView()
        mFamilyMemberBeanList.clear()
        // LiveData replays its last value to new observers, so posting null stops a later view
        // from receiving the old member list.
        mFamilyMemberViewModel.mFamilyMemberBeanList.postValue(null)
        mDeleteFamilyDialog?.dismiss()
        mExitFamilyDialog?.dismiss()
        // The dialog is dismissed and its reference cleared, so if isModifyNameDialogShow is still
        // set, onViewCreated rebuilds the rename dialog.
        mModifyNameDialog?.dismiss()
        mModifyNameDialog = null
        toggleSoftInput()
    }

    /**
     * Flags and pending name are written before super so they land in the same bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_IS_DELETE_DIALOG_SHOW, isDeleteFamilyDialogShow)
        outState.putBoolean(KEY_IS_EXIT_DIALOG_SHOW, isExitFamilyDialogShow)
        outState.putBoolean(KEY_IS_MODIFY_DIALOG_SHOW, isModifyNameDialogShow)
        outState.putString(KEY_SAVE_STATE_NAME, mSavedStateName)
        LogUtil.d("onSaveInstanceState mSavedStateName =$mSavedStateName")
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a saved bundle the flags keep their false defaults, so no dialog is reopened on
        // a fresh start.
        if (savedInstanceState != null) {
            isExitFamilyDialogShow = savedInstanceState.getBoolean(KEY_IS_EXIT_DIALOG_SHOW)
            isDeleteFamilyDialogShow = savedInstanceState.getBoolean(KEY_IS_DELETE_DIALOG_SHOW)
            isModifyNameDialogShow = savedInstanceState.getBoolean(KEY_IS_MODIFY_DIALOG_SHOW)
            mSavedStateName = savedInstanceState.getString(KEY_SAVE_STATE_NAME)
        }
        mFamilyBean = FamilyManager.getFamilyManagerSelectFamily()
        LogUtil.i("familyBean : $mFamilyBean ")
        // Runs on the fragment's lifecycleScope with the main dispatcher, so it is cancelled when
        // the fragment itself is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            loadFamilyMembers()
        }

        mLiquidBar = view.findViewById(R.id.liquid_bar)
        mTvBottomBtn = view.findViewById(R.id.tv_bottom_btn)
        mViewBottomBg = view.findViewById(R.id.view_bottom_bg)
        mRvMemberList = view.findViewById(R.id.rv_member_list)
        mRvMemberContainer = view.findViewById(R.id.fl_member_list_container)

        mLiquidBar?.apply {
            setMaskVisibility(View.GONE)
            setOnLeftIconClickListener {
                // The soft keyboard is toggled before navigating away so it does not stay up over
                // the next screen.
                toggleSoftInput()
                onBackPressed()
            }
        }

        mRvMemberList?.layoutManager = WrapLinearLayoutManager(requireContext())
        mFamilySettingHeaderAdapter =
            FamilySettingHeaderAdapter(
                requireContext(),
                HeaderClick(this, HeaderClick.INDEX_FAMILY_MANAGE_MODIFY)
            )
        mFamilyMemberAdapter = RoomManagerAdapter(requireContext(), mFamilyMemberBeanList, 1)
        mFamilySettingFooterAdapter = ConnectDevicesAdapter(requireContext(), 2)
        // Adapter order sets the on-screen order: header rows first, then members, then the
        // footer.
        mConcatAdapter = ConcatAdapter(
            mFamilySettingHeaderAdapter,
            mFamilyMemberAdapter,
            mFamilySettingFooterAdapter
        )
        mRvMemberList?.adapter = mConcatAdapter

        // Member row clicks and footer clicks are delegated to helper objects holding this
        // fragment.
        mFamilyMemberAdapter?.mItemCallback = ItemClickHandler(this@FamilySettingFragment)

        mFamilySettingFooterAdapter?.callback = FamilySettingInviteClickListener(this@FamilySettingFragment)

        // Both observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed and are re-registered for each new view.
        mFamilyMemberViewModel.mFamilyMemberBeanList.observe(
            viewLifecycleOwner,
            Observer(FamilySettingMembersObserver(this@FamilySettingFragment))
        )

        mFamilyViewModel.mModifyFamilyName.observe(
            viewLifecycleOwner,
            Observer(FamilySettingNameObserver(this@FamilySettingFragment))
        )

        // A dialog is rebuilt only when its flag says it was showing and this fragment holds no
        // instance of it yet.
        if(isExitFamilyDialogShow && mExitFamilyDialog == null) {
            showExitFamilyDialog()
        }

        if(isDeleteFamilyDialogShow && mDeleteFamilyDialog == null) {
            showDeleteFamilyDialog()
        }

        if(isModifyNameDialogShow && mModifyNameDialog == null) {
            showModifyFamilyNameDialog()
        }
    }

    // 用于提示是否退出家庭
    fun showExitFamilyDialog() {
        // Both buttons cancel the dialog, clear the flag and log a button event; only confirm
        // shows the loading dialog and calls exitFamily, whose result goes to
        // ExitFamilyResultHandler.
        mExitFamilyDialog =
            PromptDialog.Builder(requireContext())
                .setTitle(getString(R.string.module_family_exit_family))
                .setMessage(getString(R.string.module_family_exit_family_tip))
                .setCancelOutSide(false)
                .setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
                    dialog?.cancel()
                    isExitFamilyDialogShow = false
                    val eventJson = Bundle()
                    eventJson.putString("button", "cancel")
                    AthenaUtil.sendAthenaData(
                        eventJson,
                        "wl_family_detail_member_quit_popup"
                    )
                }
                .setPositiveButton(requireContext().getString(R.string.module_family_exit)) { dialog, _ ->
                    dialog?.cancel()
                    isExitFamilyDialogShow = false
                    // QUIT
                    val event = Bundle()
                    event.putString("button", "confirm")
                    AthenaUtil.sendAthenaData(
                        event,
                        "wl_family_detail_member_quit_popup"
                    )
                    showLoadingDialog()
                    mFamilyViewModel.exitFamily(mFamilyBean, ExitFamilyResultHandler(this@FamilySettingFragment))
                }
                .sybeNexShow(
                    resources.getColor(R.color.module_family_dialog_cancel),
                    resources.getColor(R.color.module_family_dialog_positive)
                )
        // Set after the dialog is shown, so a save taken from now on records it as open.
        isExitFamilyDialogShow = true
    }

    // 用于删除当前家庭
    fun showDeleteFamilyDialog() {
        // The title formats the family's display name into the string resource; with a null
        // mFamilyBean the !! throws before the dialog is built.
        mDeleteFamilyDialog =
            PromptDialog.Builder(requireContext())
                .setTitle(
                    String.format(
                        getString(R.string.module_family_delete_user_room),
                        FamilyUserHelper.getDefaultFamilyName(requireContext(),mFamilyBean!!)
                    )
                )
                .setMessage(getString(R.string.module_family_delete_member_tip))
                .setCancelOutSide(false)
                .setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
                    dialog?.cancel()
                    isDeleteFamilyDialogShow = false
                    // CANCEL
                    val eventJson = Bundle()
                    eventJson.putString("button", "cancel")
                    AthenaUtil.sendAthenaData(
                        eventJson,
                        "wl_family_detail_delete_family_confirm"
                    )
                }
                .setPositiveButton(requireContext().getString(R.string.module_device_manger_delete)) { dialog, _ ->
                    dialog?.cancel()
                    isDeleteFamilyDialogShow = false
                    // CONFIRM
                    val eventJson = Bundle()
                    eventJson.putString("button", "confirm")
                    AthenaUtil.sendAthenaData(
                        eventJson,
                        "wl_family_detail_delete_family_confirm"
                    )
                    showLoadingDialog()
                    // Deletion runs only after the loading dialog is shown;
                    // DeleteFamilyResultHandler receives the outcome.
                    mFamilyViewModel.deleteFamily(mFamilyBean, DeleteFamilyResultHandler(this@FamilySettingFragment))
                }
                .sybeNexShow(
                    resources.getColor(R.color.module_family_dialog_cancel),
                    resources.getColor(R.color.module_family_dialog_positive)
                )
        isDeleteFamilyDialogShow = true
    }

    // 用于修改家庭名字
    fun showModifyFamilyNameDialog() {
        val tagName = getString(R.string.module_family_name)
        // Strips every colon from the label, e.g. "Family name:" becomes "Family name".
        val title = tagName.replace(":", "")
        val oldName =
            if ((mFamilyBean) != null) {
                FamilyUserHelper.getDefaultFamilyName(requireContext(),mFamilyBean!!)
            } else
                ""
        LogUtil.d("showModifyFamilyNameDialog mSavedStateName =$mSavedStateName")
        // Restored text takes priority: if the user had typed "Home 2" before recreation, the
        // dialog reopens with "Home 2" rather than the stored name.
        val content = mSavedStateName  ?: oldName
        val dialog = InputDialog(requireContext())
        val editText = dialog.mEditText
        val builder = dialog.mBuilder
        builder.P.mTitle = title
        builder.setNegativeButton(
            requireContext().getString(R.string.module_family_cancel)
        ) { dialog, _ ->
            dialog?.dismiss()
            isModifyNameDialogShow = false
            mSavedStateName = null
        }
        // Save is handled by FamilyMainFragmentDialogClickListener with this fragment and the
        // dialog, so that listener handles the save outcome.
        builder.setPositiveButton(
            requireContext().getString(R.string.module_family_save),
            FamilyMainFragmentDialogClickListener(this, dialog, 1)
        )
        dialog.mShowSoftInput = true
        builder.P.mAutoDismiss = false
        // The watcher is attached before setText, so it also sees the initial content.
        editText.addTextChangedListener(InputDialogTextWatcher(dialog, 0))
        editText.setText(content)
        // Caps the name at 40 characters with a LengthFilter.
        dialog.getmEditText()?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))

        // sybeNexShow may return null; the button colour and the stored reference are then skipped
        // or null.
        val shownDialog = dialog.sybeNexShow()
        shownDialog
            ?.getButton(BUTTON_POSITIVE)
            ?.setTextColor(resources.getColor(R.color.color_0A69FE))
        // Kept so onConfigurationChanged and onDestroyView can reach the shown dialog.
        mModifyNameDialog = shownDialog
        isModifyNameDialogShow = true
    }

    companion object {

        /**
         * Bundle keys for the dialog flags and pending rename text used by onSaveInstanceState and
         * onViewCreated.
         */
        private const val KEY_IS_DELETE_DIALOG_SHOW = "is_delete_dialog_show"
        private const val KEY_IS_EXIT_DIALOG_SHOW = "is_exit_dialog_show"
        private const val KEY_IS_MODIFY_DIALOG_SHOW = "is_modify_dialog_show"
        private const val KEY_SAVE_STATE_NAME = "save_state_name"
    }
}
