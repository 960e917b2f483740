/*
 * Shows the family message list and keeps it in sync with MessageManager. Its live unread count
 * and message list are copied into MessageViewModel, and each message gets its title, description
 * and date written into the bean before the list is posted. Tapping a message opens a detail
 * fragment, and a swipe-menu click deletes the message remotely through MessageRepository and then
 * from its DAO. The toolbar's clean icon, when unread messages exist, asks for confirmation and
 * then marks every unread message read remotely and locally. Whether that dialog is showing is
 * kept across recreation through saved state.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.MessageBean
import com.syretro.nebula.family.databinding.FragmentMessageListBinding
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.manager.MessageManager
import com.syretro.nebula.family.repository.MessageRepository
import com.syretro.nebula.family.ui.adapter.PopFamilyAdapter
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel
import com.syretro.nebula.family.utils.MessageUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ArouterUtil
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LanguageUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.view.swipmenu.OSSwipeMenuLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * ARouter builds this fragment from the path; onBackPressed and openMessageDetail use the same
 * routing to swap fragments inside fl_container.
 */
@Route(path = "/family/MessageListFragment")
class MessageListFragment : BaseFamilyFragment() {
    /**
     * Route this list was opened from, read under the key "message_list_from". onBackPressed
     * compares it with the mine page route, and openMessageDetail forwards it under the same key.
     */
    @Autowired(name = "message_list_from")
    @JvmField
    var from: String? = null

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores isDialogShow and onViewCreated reads
         * it back.
         */
        private const val KEY_IS_DIALOG_SHOW = "is_dialog_show"
    }

    /**
     * 弹出框是否显示
     */
    private var isDialogShow = false

    /**
     * 清除未读消息弹出框
     */
    private var mPromptDialog: PromptDialog? = null

    /**
     * Injected with Koin. Its unreadMessageCount gates the clear dialog, and its messageList is
     * the source for swipe deletion and the mark-all-read pass.
     */
    val mViewModel: MessageViewModel by inject()
    /**
     * Created in getDataBindingConfig; the toolbar listeners set in onViewCreated reach it through
     * safe calls.
     */
    var mMessageClickProxy: MessageClickProxy? = null

    inner class MessageClickProxy : ClickProxy() {
        /**
         * Does nothing once the fragment is detached. It goes on only when
         * ClickUtil.isFastClick(1500) returns false, and a null unread count counts as 0.
         */
        override fun onAddBtnClick() {//右上角清除图标
            super.onAddBtnClick()
            if (!isAdded) return
            if (!ClickUtil.isFastClick(1500)) {
                //清除未读消息弹窗
                val unreadMessageNum = mViewModel.unreadMessageCount.value ?: 0
                if (unreadMessageNum > 0) {//当有未读消息时，才显示清除红点弹窗
                    showPromptDialog()
                }
            }
        }

        /**
         * Reuses the back logic; the Boolean that onBackPressed returns is ignored here.
         */
        override fun onNavigationClick() {
            super.onNavigationClick()
            onBackPressed()
        }
    }

    /**
     * 侧滑菜单点击时删除对应位置的消息
     */
    private var onMenuItemClickListener: OSSwipeMenuLayout.OnMenuItemClickListener? =
        OSSwipeMenuLayout.OnMenuItemClickListener { parent, position, menuPosition ->
            val message = mViewModel.messageList.value?.get(position)
            // The position indexes the view model's current list. If the list or that entry is
            // null, nothing is deleted. The network check and the server call happen inside
            // deleteMessage.
            lifecycleScope.launch(Dispatchers.IO) {
                message?.let {//删除消息
                    deleteMessage(it)
                }
            }
        }

    /**
     * The proxy is created first so the same instance serves both as a binding parameter and as
     * the toolbar handler. The adapter receives the tap callback for openMessageDetail and the
     * swipe-menu listener.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        mMessageClickProxy = MessageClickProxy()
        return DataBindingConfig(R.layout.fragment_message_list, 93, mViewModel).apply {
            addBindingParam(14, mMessageClickProxy!!)
            addBindingParam(
                2,
                PopFamilyAdapter(
                    requireContext(),
                    { _, item -> openMessageDetail(item as MessageBean) },
                    onMenuItemClickListener!!
                )
            )
        }
    }

    /**
     * Left empty: the view model is filled by the observers set up in onViewCreated.
     */
    override fun initViewModel() {
    }

    /** A tapped message opens its detail page (an invitation's accept and refuse), which returns here. */
    private fun openMessageDetail(message: MessageBean) {
        // The bean is passed as a Parcelable under "message_bean" together with the origin route,
        // so the detail page can navigate onward from the same origin.
        val fragment = ARouter.getInstance().build(ArouterUtil.FAMILY_MESSAGE_DETAIL)
            .withString("message_list_from", from)
            .withParcelable("message_bean", message)
            .navigation() as Fragment
        FragmentUtil.replaceFragment(this, fragment, R.id.fl_container)
    }

    /**
     * 把消息实体类数据转为界面展示的文本
     */
    private fun convertMessage(message: MessageBean) {
        // Edits the bean in place: it sets title and description for types 1 to 6 and
        // createTimeStr for every type. Any other type keeps its existing title and description. A
        // branch leaves the description untouched when messageParams is null or splits into too
        // few parts.
        when (message.messageType) {
            1 -> {//加入家庭消息
                val languageCode =
                    LanguageUtil.getPhoneLanguage().lowercase()
                // The phone language is lowercased before matching, so "zh_CN" becomes "zh_cn" and
                // gets 【】 brackets around the title; any other language gets [ ].
                if ((languageCode.contains("zh_cn"))) {
                    message?.title =
                        resources?.getString(R.string.module_family_message_invite, "【", "】")
                } else {
                    message?.title =
                        resources?.getString(R.string.module_family_message_invite, "[", "]")
                }
                val messageParamsList: List<String>? =
                    message.messageParams?.split(message.messageSeparator!!) //“用户昵称,家庭名称”
                // With messageParams "A,B" and separator ",", the list is ["A","B"]: A is the
                // nickname and B the family name. At least two parts are needed for the
                // description.
                if (messageParamsList != null && messageParamsList.size >= 2) {
                    val context = requireContext()
                    var familyName = messageParamsList[1]
                    // 默认家庭名称显示为创建者的家
                    if (familyName == "default" && !TextUtils.isEmpty(message.createFamilyUserNick)) {
                        familyName = context.getString(R.string.module_family_user_home, message.createFamilyUserNick)
                    }
                    message?.description = resources.getString(
                        R.string.module_family_user_invite_join_family,
                        messageParamsList[0],
                        familyName
                    )
                }
            }

            // Same title as type 1, but the family name goes through
            // MessageUtil.getDefaultFamilyName, with MessageUtil.isCreator(familyId) passed in,
            // instead of the inline "default" check.
            2 -> {//拒绝加入家庭消息
                val languageCode =
                    LanguageUtil.getPhoneLanguage().lowercase()
                if ((languageCode.contains("zh_cn"))) {
                    message?.title =
                        resources?.getString(R.string.module_family_message_invite, "【", "】")
                } else {
                    message?.title =
                        resources?.getString(R.string.module_family_message_invite, "[", "]")
                }
                val messageParamsList: List<String>? =
                    message.messageParams?.split(message.messageSeparator!!) //“用户昵称,家庭名称”
                if (messageParamsList != null && messageParamsList.size >= 2) {
                    message?.description = resources.getString(
                        R.string.module_family_refuse_join,
                        messageParamsList[0],
                        MessageUtil.getDefaultFamilyName(requireContext(), message.createFamilyUserNick, messageParamsList[1], MessageUtil.isCreator(message.familyId))
                    )
                }
            }

            // Same as type 2 except for the agree-to-join description string.
            3 -> {//同意加入家庭消息
                val languageCode =
                    LanguageUtil.getPhoneLanguage().lowercase()
                if ((languageCode.contains("zh_cn"))) {
                    message?.title =
                        resources?.getString(R.string.module_family_message_invite, "【", "】")
                } else {
                    message?.title =
                        resources?.getString(R.string.module_family_message_invite, "[", "]")
                }
                val messageParamsList: List<String>? =
                    message.messageParams?.split(message.messageSeparator!!) //“用户昵称,家庭名称”
                if (messageParamsList != null && messageParamsList.size >= 2) {
                    message?.description = resources.getString(
                        R.string.module_family_agree_join,
                        messageParamsList[0],
                        MessageUtil.getDefaultFamilyName(requireContext(), message.createFamilyUserNick, messageParamsList[1], MessageUtil.isCreator(message.familyId))
                    )
                }
            }

            // Uses the destroy title and the same inline "default" family-name substitution as
            // type 1.
            4 -> {//家庭解散消息
                val languageCode =
                    LanguageUtil.getPhoneLanguage().lowercase()
                if ((languageCode.contains("zh_cn"))) {
                    message?.title =
                        resources?.getString(R.string.module_family_message_destroy, "【", "】")
                } else {
                    message?.title =
                        resources?.getString(R.string.module_family_message_destroy, "[", "]")
                }
                val messageParamsList: List<String>? =
                    message.messageParams?.split(message.messageSeparator!!) //“用户昵称,家庭名称”
                if (messageParamsList != null && messageParamsList.size >= 2) {
                    val context = requireContext()
                    var familyName = messageParamsList[1]
                    // 默认家庭名称显示为创建者的家
                    if (familyName == "default" && !TextUtils.isEmpty(message.createFamilyUserNick)) {
                        familyName = context.getString(R.string.module_family_user_home, message.createFamilyUserNick)
                    }
                    message?.description = resources.getString(
                        R.string.module_family_dissolution, messageParamsList[0],
                        familyName
                    )
                }
            }

            // Uses the exit title and the MessageUtil family-name path used by types 2 and 3.
            5 -> {//成员退出家庭消息
                val languageCode =
                    LanguageUtil.getPhoneLanguage().lowercase()
                if ((languageCode.contains("zh_cn"))) {
                    message?.title =
                        resources?.getString(R.string.module_family_message_exit, "【", "】")
                } else {
                    message?.title =
                        resources?.getString(R.string.module_family_message_exit, "[", "]")
                }
                val messageParamsList: List<String>? =
                    message.messageParams?.split(message.messageSeparator!!) //“用户昵称,家庭名称”
                if (messageParamsList != null && messageParamsList.size >= 2) {
                    message?.description = resources.getString(
                        R.string.module_family_user_exit_tip, messageParamsList[0],
                        MessageUtil.getDefaultFamilyName(requireContext(), message.createFamilyUserNick, messageParamsList[1], MessageUtil.isCreator(message.familyId)),
                    )
                }
            }

            // Shares type 5's exit title, but the parameters carry only the family name, so a
            // single part is enough and index 0 is used.
            6 -> {//被移除消息
                val languageCode =
                    LanguageUtil.getPhoneLanguage().lowercase()
                if ((languageCode.contains("zh_cn"))) {
                    message?.title =
                        resources?.getString(R.string.module_family_message_exit, "【", "】")
                } else {
                    message?.title =
                        resources?.getString(R.string.module_family_message_exit, "[", "]")
                }
                val messageParamsList: List<String>? =
                    message.messageParams?.split(message.messageSeparator!!) //“家庭名称”
                if (!messageParamsList.isNullOrEmpty()) {
                    val context = requireContext()
                    var familyName = messageParamsList[0]
                    // 默认家庭名称显示为创建者的家
                    if (familyName == "default" && !TextUtils.isEmpty(message.createFamilyUserNick)) {
                        familyName = context.getString(R.string.module_family_user_home, message.createFamilyUserNick)
                    }
                    message?.description = resources.getString(
                        R.string.module_family_user_deleted_tip,
                        familyName
                    )
                }
            }
        }
        // createTime is read as epoch milliseconds and formatted in the default locale and time
        // zone. For example, 0 gives "1970/01/01" in a UTC zone. A new formatter is built on every
        // call.
        val newFormatTime =
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(message.createTime))
        message.createTimeStr = newFormatTime
    }

    /**
     * Always returns true, so the back press counts as handled. Both branches replace this
     * fragment in fl_container with no enter animation.
     */
    override fun onBackPressed(): Boolean {
        //从我的页面进入时，返回键返回到我的页面
        if (!TextUtils.isEmpty(from) && from == "/user/MineFragment") {
            val mFragment: Fragment = ARouter.getInstance().build("/user/MineFragment").navigation() as Fragment
            FragmentUtil.replaceFragment(
                this, mFragment, R.id.fl_container, tag = null, isAnimationIn = false)
        } else {
            // Set only on the family-main path, before that fragment is built; the mine-page path
            // leaves the flag unchanged.
            FamilyManager.needRequestFamilyDetail = false
            val fragment =
                ARouter.getInstance().build("/family/MainFragment").navigation() as Fragment
            FragmentUtil.replaceFragment(
                this, fragment, R.id.fl_container, tag = null, isAnimationIn = false
            )
        }
        return true
    }

    /**
     * 将所有未读消息标为已读
     */
    private fun readAllMessage() {
        // When offline, only a toast is shown: no loading dialog and no request.
        if (!WifiUtils.checkNetOnLine(CommonApplication.getApplication())) {
            ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
            return
        }

        // Ids are joined with a trailing comma, for example unread ids 3 and 7 give "3,7,".
        // updateReadMessageState strips the last character, and an empty string stays empty.
        val messageIds = StringBuilder()
        val unreadMessages = ArrayList<MessageBean>()
        mViewModel.messageList.value?.forEach {
            if (!it.read) {
                unreadMessages.add(it)
                messageIds.append(it.messageId).append(",")
            }
        }

        //调用接口标记消息已读
        lifecycleScope.launch(Dispatchers.Main) {
            // The loading dialog is shown on the main thread before the request moves to a
            // background dispatcher; hideLoadingDialog runs in the repository callback.
            showLoadingDialog()
            withContext(Dispatchers.Default) {
                updateReadMessageState(messageIds.toString(), unreadMessages)
            }
        }
    }

    /**
     * 更新本地消息阅读状态
     */
    private suspend fun updateReadMessageState(
        messageIds: String,
        unreadMessages: ArrayList<MessageBean>
    ) {
        // The callback hops back to Main. If the fragment is no longer added by then, it does
        // nothing, not even hiding the loading dialog.
        MessageRepository.readMessages(messageIds.dropLast(1)) { isSuccess ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (isAdded) {
                    hideLoadingDialog()
                    if (isSuccess) {//接口调用成功
                        withContext(Dispatchers.IO) {
                            // The beans in unreadMessages are the same objects held in the view
                            // model's list, so setting read also changes what that list holds. The
                            // DAO update is skipped when mMessageDao is null.
                            if (unreadMessages.isNotEmpty()) {
                                unreadMessages.forEach {
                                    it.read = true
                                }
                                MessageRepository.mMessageDao?.update(*unreadMessages.toTypedArray())
                            }
                        }
                    } else {
                        ToastUtil.showForce(
                            requireContext(),
                            R.string.module_family_operate_error
                        )
                    }
                }
            }
        }
    }

    /**
     * 显示清除未读消息弹窗
     */
    private fun showPromptDialog() {
        // Both buttons cancel the dialog and clear isDialogShow, and only the positive one goes on
        // to readAllMessage. The flag is set after sybeNexShow returns the dialog that
        // onDestroyView later dismisses.
        val builder = PromptDialog.Builder(requireContext(), 0)
        builder.setMessage(R.string.module_family_clear_unread_message_tip)
        // 禁止外部区域触摸关闭弹窗
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, which ->
            dialog?.cancel()
            isDialogShow = false
        }
        builder.setPositiveButton(requireContext().getString(R.string.module_mine_ok)) { dialog, which ->
            dialog?.cancel()
            isDialogShow = false
            readAllMessage()
        }
        mPromptDialog = builder.sybeNexShow(resources.getColor(R.color.module_family_dialog_cancel, null))
        isDialogShow = true
    }

    /**
     * Order here: restore the dialog flag, wire up the toolbar, observe MessageManager, reopen the
     * dialog if needed, then request the remote list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            isDialogShow = savedInstanceState.getBoolean(KEY_IS_DIALOG_SHOW)
        }
        if (getBinding() != null) {
            (getBinding() as FragmentMessageListBinding).apply {
                with(rvMessageList) {
                    // Removes the list's item animator and clips the list to its outline.
                    itemAnimator = null
                    clipToOutline = true
                }
                liquidTool.setMaskVisibility(View.GONE)
                // Both toolbar icons go through the same click proxy as the binding, so the
                // fast-click and unread-count guards apply to them too.
                liquidTool.rightIcons = arrayOf(getString(R.string.os_clean))
                liquidTool.setOnLeftIconClickListener {
                    mMessageClickProxy?.onNavigationClick()
                }
                liquidTool.setOnRightIconClickListener {
                    mMessageClickProxy?.onAddBtnClick()
                }
            }
        }

        //观测未读消息数和消息列表
        MessageManager.unreadMessageCount.observe(viewLifecycleOwner) {
            mViewModel.unreadMessageCount.postValue(it)
        }

        MessageManager.messageList.observe(viewLifecycleOwner) {
            // convertMessage runs on the main thread, only while the view exists, and edits each
            // bean in place. The list is then handed over with postValue.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                it?.forEach { message ->
                    convertMessage(message)
                }
                mViewModel.messageList.postValue(it)
            }
        }

        // A fragment instance rebuilt from saved state starts with mPromptDialog null, so a dialog
        // that was open before recreation is shown again.
        if (isDialogShow && mPromptDialog == null) {
            showPromptDialog()
        }

        //及时获取最新数据
        lifecycleScope.launch(Dispatchers.IO) {
            // Launched in the fragment's lifecycleScope on IO; its return value is not used here.
            MessageRepository.getRemoteMessageList()
        }

    }

    /**
     * Only dismisses the dialog and leaves isDialogShow as it was, so a following
     * onSaveInstanceState still records that it was open. The swipe listener is set to null and
     * OSSwipeMenuLayout.release is called before super.
     */
    override fun onDestroyView() {
        //销毁视图时主动关闭弹窗
        mPromptDialog?.dismiss()
        onMenuItemClickListener = null
        OSSwipeMenuLayout.release()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the flag restored in onViewCreated.
        outState.putBoolean(KEY_IS_DIALOG_SHOW, isDialogShow)
        super.onSaveInstanceState(outState)
    }

    /**
     * 删除消息
     */
    fun deleteMessage(message: MessageBean) {
        // Follows the same pattern as readAllMessage: online check, loading dialog on Main,
        // request on Default, then a callback back on Main.
        if (!WifiUtils.checkNetOnLine(CommonApplication.getApplication())) {
            ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
            return
        }

        //调用接口删除消息
        lifecycleScope.launch(Dispatchers.Main) {
            showLoadingDialog()
            withContext(Dispatchers.Default) {
                // A single message's id is sent as its string form. On success the same bean is
                // deleted from the DAO on IO, and this is skipped when mMessageDao is null.
                MessageRepository.deleteMessages(message.messageId.toString()) { isSuccess ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        hideLoadingDialog()
                        if (isSuccess) {//接口调用成功
                            withContext(Dispatchers.IO) {
                                MessageRepository.mMessageDao?.delete(message)
                            }
                        } else {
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
