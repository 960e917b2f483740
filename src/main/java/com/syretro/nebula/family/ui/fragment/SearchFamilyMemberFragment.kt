/*
 * Shows the screen for finding a person to invite into the currently selected family, by phone
 * number (with a country code) or by email address, and for choosing the role the invite will
 * carry. A shared view model holds the phone, email, country code, active tab and committed role
 * identifier, while a second view model holds the live role choice in the permission dialog.
 * SearchClickProxy is bound into both the main layout and the dialog layout, so all their clicks
 * pass through it. A search runs the repository lookup off the main thread, then back on the main
 * thread sends one analytics event and either opens InviteFamilyMemberFragment or shows a toast
 * for the result code. Tab, inputs, role choice and the dialog's open state are written out in
 * onSaveInstanceState and restored in onViewCreated.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.family.databinding.FragmentSearchFamilyMemberBinding
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyMemberRepository
import com.syretro.nebula.family.sp.FamilySharedPrefs
import com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel
import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.widget.tablayout.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class SearchFamilyMemberFragment : BaseFamilyFragment() {

    /**
     * Assigned in onViewCreated from getBinding(), so it is null before then and every use goes
     * through safe calls.
     */
    private var mBinding: FragmentSearchFamilyMemberBinding? = null
    private val mViewModel: SearchMemberViewModel by inject()
    private val mMemberInfoViewModel: MemberInfoViewModel by inject()
    private var mPromptDialog: PromptDialog? = null

    /**
     * True while the permission dialog is meant to be open; saved in the bundle so a recreated
     * view reopens the dialog.
     */
    private var isDialogShow = false
    private var mSavedEmail: String? = null
    private var mSavedPhone: String? = null
    /**
     * 1 selects the phone tab and 2 the email tab, the same values as mViewModel.index; a tab at
     * position p gives p + 1.
     */
    private var mTabIndex = 1
    /**
     * Committed role choice: 0 gives identifier 2, anything else gives 3. It changes only when a
     * dialog button is pressed, unlike the live choiceIndex the dialog rows edit, and it is what
     * the search sends.
     */
    private var mChoiceIndex = 0

    /**
     * Delegated to FamilySharedPrefs under the key cur_country_code with an empty default, so each
     * read and write goes through that delegate.
     */
    private var mLastSelectedCode: String by FamilySharedPrefs<String>("cur_country_code", "")

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the search view model and a SearchClickProxy under the same two variable ids that
        // showPromptDialog uses for the dialog layout.
        val config = DataBindingConfig(R.layout.fragment_search_family_member, 93, mViewModel)
        config.addBindingParam(14, SearchClickProxy(this))
        return config
    }

    override fun initViewModel() {

    }

    /**
     * Replaces this screen with FamilySettingFragment without the in-animation, toggles the soft
     * keyboard and returns true.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.replaceFragment(this, FamilySettingFragment(), R.id.fl_container, tag = null, isAnimationIn = false)
        toggleSoftInput()
        return true
    }

    /**
     * Dismisses the dialog with the view, but isDialogShow is left as it was, so a saved state
     * still records that the dialog was open.
     */
    override fun onDestroyView() {
        if (mPromptDialog != null) {
            mPromptDialog?.dismiss()
        }

        super.onDestroyView()
    }

    /**
     * Each key written here is read back under the same name in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_dialog_show", isDialogShow)
        outState.putString("save_phone", mViewModel.phoneNumber.get())
        outState.putString("save_email", mViewModel.email.get())
        outState.putInt("tab_index", mViewModel.index.get()!!)
        outState.putInt("choice_index", mMemberInfoViewModel.choiceIndex.get()!!)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved values are only staged in fields here; they are pushed into the view models
        // further down, once the binding exists.
        if (savedInstanceState != null) {
            isDialogShow = savedInstanceState.getBoolean("is_dialog_show")
            mSavedEmail = savedInstanceState.getString("save_email")
            mSavedPhone = savedInstanceState.getString("save_phone")
            mTabIndex = savedInstanceState.getInt("tab_index")
            mChoiceIndex = savedInstanceState.getInt("choice_index")
        }
        val countryCode = arguments?.getString("country_code")
        // Country code comes first from the "country_code" argument, then from the stored last
        // code, and is fetched over the network only when both are empty.
        if (TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(mLastSelectedCode)) {
            lifecycleScope.launch {
                // When offline the coroutine just returns, leaving mViewModel.countryCode unset
                // until a code is picked or passed in.
                if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                    return@launch
                }
                val code = FamilyMemberRepository.getCountryCode()
                LogUtil.d("SearchFamilyMemberFragment, countryCode = $countryCode")
                // The result is stored and applied on the main thread; a null lookup changes
                // nothing.
                withContext(Dispatchers.Main) {
                    if (code != null) {
                        mLastSelectedCode = code.mcc.toString()
                        mViewModel.countryCode.set(code.mcc.toString())
                    }
                }
            }
        } else if (!TextUtils.isEmpty(countryCode)) {
            // An explicit argument overrides the stored code and becomes the new stored value.
            mLastSelectedCode = countryCode!!
            mViewModel.countryCode.set(countryCode)
        } else {
            mViewModel.countryCode.set(mLastSelectedCode)
        }

        mBinding = getBinding() as FragmentSearchFamilyMemberBinding
        // Reopens the dialog after recreation; the null check stops a second dialog on this
        // instance.
        if (isDialogShow && mPromptDialog == null) {
            showPromptDialog()
        }
        if (mSavedEmail != null) {
            mViewModel.email.set(mSavedEmail)
        }
        if (mSavedPhone != null) {
            mViewModel.phoneNumber.set(mSavedPhone)
        }
        // Always applied, so with no saved state the phone tab (1) and choice 0 are used.
        mViewModel.index.set(mTabIndex)
        mMemberInfoViewModel.choiceIndex.set(mChoiceIndex)


        setTabStatus()
        // The listener is attached after both tabs are added, so only later tab changes reach
        // onTabSelected.
        mBinding?.iconTab?.getTabLayout()?.apply {
            addTab(newTab().setText(R.string.module_family_phone))
            addTab(newTab().setText(R.string.mine_email))
            setSelectedTabIndicatorColor(
                ContextCompat.getColor(requireContext(), R.color.color_0A69FE)
            )
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {

                    // A null tab counts as position 0, which means the phone tab.
                    mTabIndex = (tab?.position ?: 0) + 1
                    mViewModel.index.set(mTabIndex)
                    toggleSoftInput()
                    setTabStatus()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * Opens the keyboard on the field of the active tab: the phone field for 1 and the email field
     * otherwise.
     */
    private fun setTabStatus() {
        if (mTabIndex == 1) {
            mBinding?.phoneEditText?.let { openSoftInput(requireContext(), it) }
        } else {
            mBinding?.mailEditText?.let { openSoftInput(requireContext(), it) }
        }
    }

    /**
     * Inflates the role layout bound to mMemberInfoViewModel, so tapping a row only changes the
     * live choiceIndex until a button commits or discards it.
     */
    private fun showPromptDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val dataBindingConfig =
            DataBindingConfig(R.layout.family_layout_permission_selected, 93, mMemberInfoViewModel)
        dataBindingConfig.addBindingParam(14, SearchClickProxy(this))
        val binding = getDataBinding(inflater, null, dataBindingConfig)
        val builder = PromptDialog.Builder(requireContext(), 0)
        builder.setView(binding.root)
        builder.P.mCancelOutSide = false
        // Cancel discards the live choice by deriving mChoiceIndex back from the committed
        // identifier (2 gives 0, otherwise 1), keeping both in step.
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog: DialogInterface?, which: Int ->
            dialog?.cancel()
            isDialogShow = false
            mChoiceIndex = if (mViewModel.identifier.get() == 2) 0 else 1
            mMemberInfoViewModel.choiceIndex.set(mChoiceIndex)
        }
        // OK commits the live choice: choice 0 sets identifier 2, choice 1 sets identifier 3.
        builder.setPositiveButton(requireContext().getString(R.string.module_mine_ok)) { dialog: DialogInterface?, which: Int ->
            dialog?.cancel()
            isDialogShow = false
            mChoiceIndex = mMemberInfoViewModel.choiceIndex.get()!!
            mViewModel.identifier.set(if (mChoiceIndex == 0) 2 else 3)
        }
        // isDialogShow is set only after sybeNexShow returns the dialog, which is kept for
        // dismissal in onDestroyView.
        mPromptDialog = builder.sybeNexShow(resources.getColor(R.color.module_family_dialog_cancel, null))
        isDialogShow = true
    }

    /**
     * Sends one wl_family_detail_invite_member_search event holding the search way, the role label
     * and the result.
     */
    private fun saveAthena(way: String, permission: String, result: String) {
        val bundle = Bundle()
        bundle.putString("wl_member_search_way", way)
        bundle.putString("wl_member_search_result", result)
        bundle.putString("wl_member_search_permission", permission)
        AthenaUtil.sendAthenaData(bundle, "wl_family_detail_invite_member_search")
    }

    /**
     * Keeps a reference to the fragment and reaches its private view models, fields and helpers
     * directly.
     */
    class SearchClickProxy(val fragment: SearchFamilyMemberFragment) : ClickProxy() {

        override fun click(view: View) {
            super.click(view)
            when (view.id) {
                // The dialog rows only set the live choice; nothing is committed until OK is
                // pressed.
                R.id.layout_admin -> {
                    fragment.mMemberInfoViewModel.choiceIndex.set(0)
                }

                R.id.layout_member -> {
                    fragment.mMemberInfoViewModel.choiceIndex.set(1)
                }

                else -> {
                    // Any other click is treated as a search request and is refused with a toast
                    // when offline.
                    if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                        ToastUtil.showForce(fragment.requireContext(), R.string.pls_check_net_connect)
                        return
                    }
                    // Maps tab to search type: index 1 gives 0 (phone), 2 gives 1 (email), and any
                    // other value falls back to 0.
                    val type = if (fragment.mViewModel.index.get() == 1) {
                        0
                    } else if (fragment.mViewModel.index.get() == 2) {
                        1
                    } else 0
                    var inputInfo = ""
                    // For phone, the country code and number are joined with an underscore: code
                    // 123 and number 4567 give "123_4567"; for email the address is sent as is.
                    if (fragment.mViewModel.index.get() == 1) {
                        inputInfo =
                            fragment.mViewModel.countryCode.get().toString() + "_" + fragment.mViewModel.phoneNumber.get()
                    } else if (fragment.mViewModel.index.get() == 2) {
                        inputInfo = fragment.mViewModel.email.get().toString()
                    }

                    // Empty-field checks run after inputInfo is built; with type 0 an empty phone
                    // number stops the search even when the index is neither 1 nor 2.
                    if (TextUtils.isEmpty(fragment.mViewModel.phoneNumber.get()) && type == 0) {
                        ToastUtil.showForce(fragment.requireContext(), R.string.module_family_input_phone)
                        return
                    }
                    if (TextUtils.isEmpty(fragment.mViewModel.email.get()) && type == 1) {
                        ToastUtil.showForce(fragment.requireContext(), R.string.module_family_input_mail)
                        return
                    }

                    // Without a selected family the click returns silently, before the loading
                    // dialog is shown.
                    val curFamily = FamilyManager.getFamilyManagerSelectFamily() ?: return
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        // Loading is shown on the main thread before the lookup moves to
                        // Dispatchers.Default and is hidden at the start of the callback.
                        fragment.showLoadingDialog()
                        withContext(Dispatchers.Default) {
                            // Sends the committed mChoiceIndex, not the live dialog choice: 0
                            // gives identifier 2, otherwise 3.
                            val identifier = if (fragment.mChoiceIndex == 0) 2 else 3
                            FamilyMemberRepository.searchMemberByMobileOrMail(
                                curFamily.familyId,
                                type,
                                inputInfo,
                                identifier
                            ) { code, member ->
                                fragment.lifecycleScope.launch(Dispatchers.Main) {
                                    // The callback posts back through lifecycleScope, so the UI
                                    // work runs on the main thread and only while that scope is
                                    // active.
                                    fragment.hideLoadingDialog()
                                    // This local shadows the identifier passed to the search; here
                                    // it only names the search way for analytics.
                                    var identifier = "mobile"
                                    if (fragment.mViewModel.index.get() == 2) identifier = "mail"
                                    var status = "fail"
                                    var permission = "Ordinary"
                                    // The analytics role is read from mViewModel.identifier, which
                                    // the dialog buttons keep in step with mChoiceIndex.
                                    if (fragment.mViewModel.identifier.get() == 2) permission = "Administrator"
                                    // Each branch sends exactly one analytics event; status stays
                                    // "fail" everywhere except when a member comes back with code
                                    // 1.
                                    when (code) {
                                        // Code 1 with a member passes it as the "family_member"
                                        // parcelable to InviteFamilyMemberFragment, which replaces
                                        // this screen.
                                        1 -> {
                                            if (member != null) {
                                                status = "success"
                                                fragment.saveAthena(identifier, permission, status)
                                                val bundle = Bundle()
                                                bundle.putParcelable("family_member", member)
                                                val inviteFamilyMemberFragment = InviteFamilyMemberFragment()
                                                inviteFamilyMemberFragment.arguments = bundle
                                                FragmentUtil.replaceFragment(
                                                    fragment,
                                                    inviteFamilyMemberFragment,
                                                    R.id.fl_container
                                                )
                                            }
                                            // Code 1 without a member is treated like -9 and -11:
                                            // the no-result toast.
                                            if (member == null) {
                                                fragment.saveAthena(identifier, permission, status)
                                                ToastUtil.showForce(
                                                    fragment.requireContext(),
                                                    R.string.module_family_search_no_result
                                                )
                                            }
                                        }

                                        -2 -> {
                                            fragment.saveAthena(identifier, permission, status)
                                            ToastUtil.showForce(fragment.requireContext(), R.string.module_family_retry)
                                        }

                                        -9, -11 -> {
                                            fragment.saveAthena(identifier, permission, status)
                                            ToastUtil.showForce(
                                                fragment.requireContext(),
                                                R.string.module_family_search_no_result
                                            )
                                        }

                                        -14, -15 -> {
                                            fragment.saveAthena(identifier, permission, status)
                                            ToastUtil.showForce(
                                                fragment.requireContext(),
                                                R.string.module_family_member_exist
                                            )
                                        }

                                        else -> {
                                            fragment.saveAthena(identifier, permission, status)
                                            ToastUtil.showForce(
                                                fragment.requireContext(),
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
        }

        /**
         * Opens the permission dialog, but not when the fragment is detached or this call comes
         * within 300 ms of the previous one.
         */
        override fun nextStep() {
            super.nextStep()
            if (!fragment.isAdded || ClickUtil.isFastClick(300)) {
                return
            }
            fragment.showPromptDialog()
        }

        override fun onNavigationClick() {
            super.onNavigationClick()
            fragment.onBackPressed()
        }

        /**
         * Only the country code selector acts: after an analytics event it opens the route
         * "/family/SelectCountryCodeFragment" with the current code under "country_code", the same
         * key this fragment reads from its arguments.
         */
        override fun onSelectBtnClick(view: View) {
            super.onSelectBtnClick(view)
            fragment.toggleSoftInput()
            if (view.id == R.id.tv_select_country_code) {
                AthenaUtil.sendAthenaData(null, "wl_family_detail_invite_member_choose_cc")
                // The route's result is cast to Fragment and replaces this screen in the same
                // container.
                `Transition$1`.getInstance()
                val target = `Transition$1`.build("/family/SelectCountryCodeFragment")
                    .withString("country_code", fragment.mViewModel.countryCode.get())
                    .navigation() as Fragment
                FragmentUtil.replaceFragment(fragment, target, R.id.fl_container)
            }

        }
    }

}
