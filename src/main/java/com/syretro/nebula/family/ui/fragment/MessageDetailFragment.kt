/*
 * Shows one family message, marks it read and lets the user accept or refuse a family invitation.
 * The routed message goes into the view model's LiveData, and an observer turns its operateType
 * into the status label. The agree and refuse actions share one flow: check conditions, change
 * operateType, call the server off the main thread, then handle the result code back on Main. On
 * success they post and store the message, and accepting also switches the current family and
 * leaves the screen. Going back and leaving after an accept both use the routed origin to choose
 * where to go.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.transition.`Transition$1`
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.MessageBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyMemberRepository
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.repository.MessageRepository
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

@Route(path = "/family/MessageDetailFragment")
class MessageDetailFragment : BaseFamilyFragment() {

    /**
     * Routed origin string; it is passed back to the message list and checked in backToHome to
     * pick the exit destination.
     */
    @Autowired(name = "message_list_from")
    @JvmField
    var from: String? = null

    @Autowired(name = "message_bean")
    @JvmField
    var message: MessageBean? = null

    /**
     * Supplied by Koin dependency injection.
     */
    val mViewModel: MessageViewModel by inject()
    override fun initViewModel() {}

    override fun getDataBindingConfig(): DataBindingConfig {
        val config =
            DataBindingConfig(R.layout.fragment_message_detail, 93, mViewModel)
        config.addBindingParam(14, com.syretro.nebula.family.ui.fragment.HeaderClick(this, com.syretro.nebula.family.ui.fragment.HeaderClick.INDEX_MESSAGE_DETAIL))
        return config
    }

    /**
     * Consumes the back press by replacing this screen with the message list and forwarding from,
     * so the list keeps the same origin.
     */
    override fun onBackPressed(): Boolean {
        val fragment = `Transition$1`.getInstance()
            .build("/family/MessageListFragment")
            .withString("message_list_from", from)
            .navigation() as Fragment
        FragmentUtil.replaceFragment(
            this,
            fragment,
            R.id.fl_container
        )
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each posted message refreshes the label, for example operateType 3 after a successful
        // accept gives the joined text, and any code other than 2, 3 or 4 gives an empty label.
        mViewModel.message.observe(this.viewLifecycleOwner) {
            mViewModel.operateText.set(
                when (it.operateType) {
                    2 -> resources.getString(R.string.module_family_invite_cancel)
                    3 -> resources.getString(R.string.module_family_has_join)
                    4 -> resources.getString(R.string.module_family_invite_has_refused)
                    else -> ""
                }
            )
        }
        // Nothing is shown or marked read when no message was routed; postValue delivers the value
        // to the observer later on the main thread.
        message?.let {
            mViewModel.message.postValue(it)
            readMessage(it)
        }


    }

    /**
     * Returns at once for a message already flagged read. Otherwise it sets the flag and saves it
     * locally on IO before the server call, so a later call returns early even if all three remote
     * attempts fail.
     */
    private fun readMessage(message: MessageBean) {
        lifecycleScope.launch {
            if (message.read) return@launch
            withContext(Dispatchers.IO) {
                message.read = true
                MessageRepository.updateMessage(message)
            }

            // On failure, retry after 500 ms and then once more after 1000 ms
            MessageRepository.readMessages(message.messageId.toString()) {
                if (it) return@readMessages
                // The retries run in lifecycleScope, so they stop if the fragment's lifecycle
                // ends.
                lifecycleScope.launch(Dispatchers.Default) {
                    delay(500)
                    MessageRepository.readMessages(message.messageId.toString()) {
                        if (it) return@readMessages
                        lifecycleScope.launch(Dispatchers.Default) {
                            delay(1000)
                            MessageRepository.readMessages(message.messageId.toString()) {}
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends the analytics event first and then stops with a toast when offline or when the user
     * already has 10 or more families. A null family list counts as 0.
     */
    fun agree() {
        AthenaUtil.sendAthenaData(
            bundleOf(Pair("button", "accept")),
            "wl_message_manage_invite_member_accept"
        )

        if (!WifiUtils.checkNetOnLine(CommonApplication.getApplication())) {
            ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
            return
        }

        if ((FamilyManager.getFamilyList()?.size ?: 0) >= 10) {
            ToastUtil.showForce(requireContext(), R.string.module_family_add_max)
            return
        }

        // operateType is changed in place on the object held by the LiveData before the server
        // answers; it is posted and stored only on success.
        val message: MessageBean? = mViewModel.message.value?.apply {
            operateType = 3
        }
        // The loading dialog is shown on Main, the request runs on Default, and the callback
        // switches back to Main to hide the dialog and show toasts.
        lifecycleScope.launch(Dispatchers.Main) {
            showLoadingDialog()
            withContext(Dispatchers.Default) {
                FamilyMemberRepository.agreeInvitation(
                    message?.familyId,
                    message?.messageId
                ) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        hideLoadingDialog()
                        // Result codes: 1 success, -19 family limit reached, -9 invitation
                        // cancelled, anything else a generic error.
                        when (it) {
                            // On success the stored message and label are updated, the joined
                            // family becomes current, the family list is fetched again (which
                            // switches to it and loads its detail) and needRequestFamilyDetail is
                            // cleared before leaving this screen.
                            1 -> {
                                withContext(Dispatchers.IO) {
                                    mViewModel.message.postValue(message)
                                    message?.run { MessageRepository.updateMessage(this) }
                                }
                                // The non-null assertion throws here if no message was in the
                                // LiveData.
                                FamilyManager.mCurFamilyId = message?.familyId!!
                                FamilyRepository.getRemoteFamilyList()
                                FamilyManager.needRequestFamilyDetail = false
                                backToHome()
                            }
                            -19 -> ToastUtil.showForce(
                                requireContext(),
                                R.string.module_family_add_max
                            )
                            -9 -> ToastUtil.showForce(
                                requireContext(),
                                R.string.module_family_invite_cancel
                            )
                            else -> ToastUtil.showForce(
                                requireContext(),
                                R.string.module_family_operate_error
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as agree but has no family-count check. It sets operateType 4 and also
     * sends the inviting user's id.
     */
    fun refuse() {
        AthenaUtil.sendAthenaData(
            bundleOf(Pair("button", "refuse")),
            "wl_message_manage_invite_member_accept"
        )

        if (!WifiUtils.checkNetOnLine(CommonApplication.getApplication())) {
            ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
            return
        }
        val message: MessageBean? = mViewModel.message.value?.apply {
            operateType = 4
        }
        lifecycleScope.launch(Dispatchers.Main) {
            showLoadingDialog()
            withContext(Dispatchers.Default) {
                FamilyMemberRepository.refuseInvitation(
                    message?.familyId,
                    message?.invitationUserId,
                    message?.messageId
                ) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        hideLoadingDialog()
                        // Here -19 shows the already-refused text instead of the family-limit text
                        // used by agree.
                        when (it) {
                            // On success only the label and the stored message change; the screen
                            // stays open.
                            1 -> withContext(Dispatchers.IO) {
                                mViewModel.message.postValue(message)
                                message?.run { MessageRepository.updateMessage(this) }
                            }
                            -19 -> ToastUtil.showForce(
                                requireContext(),
                                R.string.module_family_invite_has_refused
                            )
                            -9 -> ToastUtil.showForce(
                                requireContext(),
                                R.string.module_family_invite_cancel
                            )
                            else -> ToastUtil.showForce(
                                requireContext(),
                                R.string.module_family_operate_error
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * When the user came from the Mine screen, it reopens MainActivity on tab index 0 with
     * animation, clearing activities above it. Every other origin instead clears
     * needRequestFamilyDetail and replaces this fragment with the family main fragment.
     */
    private fun backToHome() {
        if(!TextUtils.isEmpty(from) && from.equals("/user/MineFragment") == true) {
            `Transition$1`.getInstance()
                .build("/app/MainActivity")
                .withInt("CURRENT_INDEX", 0)
                .withBoolean("is_need_animation", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity)
            return
        }
        FamilyManager.needRequestFamilyDetail = false
        val fragment = `Transition$1`.getInstance()
            .build("/family/MainFragment")
            .navigation() as Fragment
        FragmentUtil.replaceFragment(
            this, fragment, R.id.fl_container
        )
    }

    /**
     * Forwards to the outer fragment's agree and refuse so that data-bound views can call them.
     */
    inner class HeaderClick(val headerBackText: Boolean = false) {
        fun agree() {
            this@MessageDetailFragment.agree()
        }

        fun refuse() {
            this@MessageDetailFragment.refuse()
        }
    }
}
