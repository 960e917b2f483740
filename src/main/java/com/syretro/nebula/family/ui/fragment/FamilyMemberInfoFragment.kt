/*
 * Shows one family member's details and lets the viewer change that member's role or remove them,
 * with MemberInfoViewModel holding the displayed state. onViewCreated reads the shown member and
 * the logged-in member from the arguments and posts them into the view model. An observer on
 * member then derives the identity label, join date, display name, background and icon border from
 * memberRule. The dialogs and cancelInvitation send changes through FamilyMemberRepository from a
 * background dispatcher, then return to the main thread to hide the loading dialog, update the
 * local cache and the view model, and leave via onBackPressed after a removal. Whether each dialog
 * is open is kept in two flags that are saved in onSaveInstanceState and read back in
 * onViewCreated, so an open dialog reappears after recreation.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.repository.FamilyMemberRepository
import com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.util.Date

class FamilyMemberInfoFragment : BaseFamilyFragment() {

    /**
     * The same view model instance is bound into both the page layout and the role dialog's
     * layout, so a choiceIndex picked in the dialog is the value the page observes too.
     */
    val mViewModel: MemberInfoViewModel by inject()
    private var mModifyRolePromptDialog: PromptDialog? = null
    private var mDeleteMemberPromptDialog: PromptDialog? = null
    /**
     * Each flag is set to true right after its dialog is shown and cleared by either of that
     * dialog's buttons.
     */
    private var isModifyRoleDialogShow: Boolean = false
    private var isDeleteMemberDialogShow: Boolean = false

    override fun getDataBindingConfig(): DataBindingConfig {
        // The view model and a HeaderClick handler are bound into the layout under numeric
        // variable ids; showModifyRoleDialog repeats the same pair for its own layout.
        val dataBindingConfig =
            DataBindingConfig(R.layout.fragment_family_member_info, 93, mViewModel)
        dataBindingConfig.addBindingParam(14, HeaderClick(this, 12))
        return dataBindingConfig
    }

    override fun initViewModel() {

    }

    /**
     * Always replaces this page with FamilySettingFragment in fl_container and returns true so the
     * back event counts as handled; the delete and cancel-invitation paths also call it to leave
     * the page.
     */
    override fun onBackPressed(): Boolean {
        with(FragmentUtil) {
            this@FamilyMemberInfoFragment.replaceFragment(FamilySettingFragment(), R.id.fl_container, null, false)
        }
        return true
    }

    /**
     * Dismissing here keeps the dialogs from outliving the view, but the show flags are left
     * untouched, so saved state still records which dialog was open.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mModifyRolePromptDialog?.dismiss()
        mDeleteMemberPromptDialog?.dismiss()
    }

    /**
     * These keys must match the ones read back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_delete_dialog_show", isDeleteMemberDialogShow)
        outState.putBoolean("is_modify_dialog_show", isModifyRoleDialogShow)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            isModifyRoleDialogShow = it.getBoolean("is_modify_dialog_show")
            isDeleteMemberDialogShow = it.getBoolean("is_delete_dialog_show")
        }
        // The dialog is rebuilt only when the flag says it was open and this instance holds no
        // dialog object yet, which avoids stacking a second copy.
        if (isModifyRoleDialogShow && mModifyRolePromptDialog == null) {
            showModifyRoleDialog()
        }
        if (isDeleteMemberDialogShow && mDeleteMemberPromptDialog == null) {
            showDeleteMemberDialog()
        }
        // Either bean may be null when the argument is absent.
        val member = arguments?.getParcelable<FamilyMemberBean>("family_member")
        val loginMember = arguments?.getParcelable<FamilyMemberBean>("current_member")
        // This observer runs on every post to member, including the repost after a successful role
        // change, so all derived fields are refreshed together.
        mViewModel.member.observe(viewLifecycleOwner) {
            // member rule: 1 creator, 2 administrator, others ordinary member
            mViewModel.memberIdentity.set(
                when (it.memberRule) {
                    1 -> resources.getString(R.string.module_family_creator)
                    2 -> resources.getString(R.string.module_family_manager)
                    else -> resources.getString(R.string.module_family_ordinary_member)
                }
            )
            // memberJoinDate is treated as epoch milliseconds and formatted with the device's long
            // date format for the current locale.
            mViewModel.memberJoinedDate.set(
                DateFormat.getLongDateFormat(requireContext()).format(Date(it.memberJoinDate).time)
            )
            // The name comes from the argument bean rather than the observed value; when its id
            // equals the logged-in member's id, the "mine" string is appended in parentheses,
            // turning a name N into "N(mine)".
            var name = member?.memberName
            if (member?.memberId == loginMember?.memberId) {
                name += "(${resources.getString(R.string.module_device_my_mine)})"
            }
            mViewModel.memberNameFormat.set(name)
            mViewModel.memberInfoBg.set(
                when (it.memberRule) {
                    1 -> resources.getDrawable(
                        R.mipmap.family_bg_member_info_creator, null
                    )
                    2 -> resources.getDrawable(
                        R.mipmap.family_bg_member_info_admin,
                        null
                    )
                    else -> resources.getDrawable(R.mipmap.family_bg_member_info_ordinary, null)
                }
            )
            mViewModel.memberIconBorder.set(
                when (it.memberRule) {
                    1 -> resources.getDrawable(
                        R.drawable.family_shape_member_icon_creator,
                        null
                    )
                    2 -> resources.getDrawable(
                        R.drawable.family_shape_member_icon_admin,
                        null
                    )
                    else -> resources.getDrawable(R.drawable.family_shape_member_icon_ordinary, null)
                }
            )
            // Rule 2 maps to choice 0; every other rule, creator included, maps to choice 1.
            mViewModel.choiceIndex.set(if (it.memberRule == 2) 0 else 1)
        }
        // postValue delivers on the main thread later, so the observer first runs after
        // onViewCreated has returned.
        mViewModel.member.postValue(member)
        mViewModel.loginMember.postValue(loginMember)
    }

    fun showModifyRoleDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val dataBindingConfig = DataBindingConfig(R.layout.family_layout_permission_selected, 93, mViewModel)
        dataBindingConfig.addBindingParam(14, HeaderClick(this, 12))
        val viewBinding = getDataBinding(inflater, null, dataBindingConfig)
        val builder = PromptDialog.Builder(requireContext(), 0)
        builder.setView(viewBinding.root)
        builder.setCancelOutSide(false)
        // Cancel resets choiceIndex from the member's current rule, so a selection that was never
        // confirmed does not stay in the view model.
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
            dialog?.cancel()
            isModifyRoleDialogShow = false
            mViewModel.member.value?.let {
                mViewModel.choiceIndex.set(if (it.memberRule == 2) 0 else 1)
            }
        }
        builder.setPositiveButton(requireContext().getString(R.string.module_mine_ok)) { dialog, _ ->
            dialog?.cancel()
            isModifyRoleDialogShow = false
            val index = mViewModel.choiceIndex.get()
            // choice 0 is administrator (2), anything else ordinary member (3)
            val role =
                if (index != null && index == 0) 2 else 3
            // The network check runs after the dialog has closed; when offline only a toast is
            // shown and no request is made.
            if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
                return@setPositiveButton
            }
            // The loading dialog is shown on the main thread, the request is started from
            // Dispatchers.Default, and the repository callback switches back to Main before
            // touching views.
            lifecycleScope.launch(Dispatchers.Main) {
                showLoadingDialog()
                withContext(Dispatchers.Default) {
                    mViewModel.member.value?.let {
                        FamilyMemberRepository.modifyMemberRule(
                            it.familyId,
                            it.memberId,
                            role
                        ) { success ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                // requireContext throws once the fragment is detached, so a late
                                // callback is dropped instead.
                                if (!isAdded) return@launch
                                hideLoadingDialog()
                                if (success) {
                                    // The role is written into the held bean in place and the bean
                                    // is reposted so the observer redraws labels and drawables for
                                    // the new rule.
                                    mViewModel.member.value?.let { temp ->
                                        temp.memberRule = role
                                        mViewModel.member.postValue(temp)
                                    }
                                    withContext(Dispatchers.IO) {
                                        // The DAO field is nullable, so nothing is written when it
                                        // is absent; the bean saved is the one captured when the
                                        // request started.
                                        FamilyMemberRepository.mFamilyMemberDao?.update(it)
                                    }
                                } else {
                                    ToastUtil.showForce(requireContext(), R.string.module_family_operate_error)
                                }
                            }
                        }
                    }
                }
            }
        }
        mModifyRolePromptDialog =
            builder.sybeNexShow(requireContext().getColor(R.color.module_family_dialog_cancel))
        isModifyRoleDialogShow = true
    }

    /**
     * Both buttons report the chosen button to AthenaUtil under the same event name before
     * anything else happens.
     */
    fun showDeleteMemberDialog() {
        val builder = PromptDialog.Builder(requireContext(), 0)
        builder.setMessage(R.string.module_family_delete_member_tip)
        builder.setTitle(R.string.module_family_delete_member)
        builder.setCancelOutSide(false)
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
            AthenaUtil.sendAthenaData(
                Bundle().apply { putString("button", "cancel") },
                "wl_family_detail_member_delete_popup"
            )
            dialog?.cancel()
            isDeleteMemberDialogShow = false
        }
        builder.setPositiveButton(requireContext().getString(R.string.module_device_manger_delete)) { dialog, _ ->
            dialog?.cancel()
            isDeleteMemberDialogShow = false
            AthenaUtil.sendAthenaData(
                Bundle().apply { putString("button", "confirm") },
                "wl_family_detail_member_delete_popup"
            )
            if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
                return@setPositiveButton
            }
            lifecycleScope.launch(Dispatchers.Main) {
                showLoadingDialog()
                withContext(Dispatchers.Default) {
                    val currentMember = mViewModel.member.value
                    // Without a member no request is sent.
                    if (currentMember == null) return@withContext
                    FamilyMemberRepository.deleteFamilyMember(
                        currentMember.familyId,
                        currentMember.memberId
                    ) { success ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!isAdded) return@launch
                            hideLoadingDialog()
                            if (!success) {
                                ToastUtil.showForce(requireContext(), R.string.module_family_operate_error)
                                return@launch
                            }
                            // The local cache is cleared only after the server reports success, so
                            // a failed call leaves the cached member in place.
                            withContext(Dispatchers.IO) {
                                // 删除本地缓存
                                FamilyMemberRepository.deleteFamilyMember(currentMember)
                            }
                            ToastUtil.showForce(requireContext(), R.string.module_family_delete_success)
                            // Leaves for the settings page once the member is gone.
                            onBackPressed()
                        }
                    }
                }
            }
        }
        // Unlike the role dialog, both a cancel colour and a positive colour are passed here.
        mDeleteMemberPromptDialog = builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel, null), resources.getColor(
                R.color.module_family_dialog_positive, null
            )
        )
        isDeleteMemberDialogShow = true
    }

    /**
     * Withdraws a pending invitation; the repository callback gets an integer result code rather
     * than a boolean.
     */
    suspend fun cancelInvitation() {
        showLoadingDialog()
        withContext(Dispatchers.Default) {
            val currentMember = mViewModel.member.value
            if (currentMember == null) return@withContext
            FamilyMemberRepository.cancelInviteFamilyMember(
                currentMember.familyId,
                currentMember.memberId
            ) {
                lifecycleScope.launch(Dispatchers.Main) {
                    hideLoadingDialog()
                    // 1 is success; -19 and -9 can be retried
                    if (it == -19 || it == -9) {
                        ToastUtil.showForce(requireContext(), R.string.module_family_operate_error_and_retry)
                    } else if (it != 1) {
                        ToastUtil.showForce(requireContext(), R.string.module_family_operate_error)
                    } else {
                        // On code 1 the member is removed from the local cache off the main thread
                        // and the page is left.
                        withContext(Dispatchers.IO) {
                            FamilyMemberRepository.deleteFamilyMember(currentMember)
                        }
                        onBackPressed()
                    }
                }
            }
        }
    }
}
