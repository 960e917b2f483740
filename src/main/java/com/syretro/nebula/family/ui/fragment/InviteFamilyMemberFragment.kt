/*
 * Shows a family member received through the fragment arguments and sends an invitation for them.
 * onViewCreated puts the member into the shared view model, which the layout binds to.
 * inviteFamilyMember shows a loading dialog and calls the repository off the main thread. Its
 * callback returns to the main thread and branches on the result code: on success it stores the
 * member locally and opens the settings screen, otherwise it shows a toast.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.repository.FamilyMemberRepository
import com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class InviteFamilyMemberFragment : BaseFamilyFragment() {
    /**
     * Koin-injected view model that is also handed to the data-binding layout, so the layout and
     * this fragment read the same member.
     */
    private val mViewModel by inject<MemberInfoViewModel>()

    override fun initViewModel() {
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_invite_family_member,
            93,
            mViewModel
        ).addBindingParam(14, HeaderClick(this, 14))
    }

    /**
     * Returning true marks the back press as handled after swapping in the search screen.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.replaceFragment(this, SearchFamilyMemberFragment().apply {
            arguments = Bundle().apply {
                putString("country_code", "")
            }
        }, R.id.fl_container)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // postValue sets the value asynchronously, and the member is null when there are no
        // arguments or no "family_member" entry.
        mViewModel.member.postValue(arguments?.getParcelable<FamilyMemberBean>("family_member"))
    }

    fun inviteFamilyMember() {
        lifecycleScope.launch {
            showLoadingDialog()
            withContext(Dispatchers.IO) {
                // If no member is set, no request is sent and the callback never runs.
                mViewModel.member.value?.let { m ->
                    FamilyMemberRepository.inviteFamilyMember(
                        m.familyId,
                        m.memberId,
                        m.memberRule
                    ) { rc ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            // The dialog is hidden before branching, so every result code clears
                            // it.
                            hideLoadingDialog()
                            if (rc == -19) {
                                ToastUtil.showForce(
                                    requireContext(),
                                    R.string.module_family_member_exist
                                )
                            } else if (rc == 1) {//成功
                                // withContext suspends until the local insert finishes, so
                                // navigation happens only after the member is stored.
                                withContext(Dispatchers.IO) {
                                    m.toBeGreed = true
                                    FamilyMemberRepository.insertFamilyMember(m)
                                }
                                FragmentUtil.replaceFragment(
                                    this@InviteFamilyMemberFragment,
                                    FamilySettingFragment(),
                                    R.id.fl_container
                                )
                            } else {
                                // Any result code other than -19 or 1 falls through to the generic
                                // error toast.
                                ToastUtil.showForce(
                                    requireContext(),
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
