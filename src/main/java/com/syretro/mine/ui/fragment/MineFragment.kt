package com.syretro.mine.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.util.Preconditions
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.util.LogUtil
import com.syretro.mine.viewmodel.LoginViewModel
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.px2dp
import com.transsion.widgetslistitemlayout.OSListItemView
import com.transsion.widgetslistitemlayout.OSSmoothRoundCorner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/user/MineFragment")
class MineFragment(var needAnimation: Boolean = true) : BaseFragment() {
    private var mLoginViewModel: LoginViewModel? = null
    private lateinit var itemViewMessage: OSListItemView
    private lateinit var itemViewAbout: OSListItemView
    private var tvUserName: TextView? = null
    private var ivUserAvatar: ImageView? = null
    private var ivUserInfoBg: View? = null
    private var viewHeadBg: View? = null

    private val TAG = "MineFragment"
    private val mUserManager: UserInfoHelper = UserInfoHelper.instance
    private var mGlide: ViewTarget<ImageView, Drawable>? = null

    private val mLoginStateObserver: (Boolean) -> Unit = {
        if (it){
            refreshUserInfo()
        }
    }

    private fun getUnreadMessageCount() {
        ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)?.getUnreadMessageCount {
            LogUtil.d("mUnreadMessageCount=$it")
            mLoginViewModel?.mUnreadMessageCount?.postValue(it)
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 42: binding variable id of the view model
        return DataBindingConfig(R.layout.mine_fragment, 42, mLoginViewModel)
    }

    override fun initViewModel() {
        mLoginViewModel = getFragmentScopeViewModel(LoginViewModel::class.java)
    }

    private fun gotoAbout() {
        val fragment: Fragment =
            ARouter.getInstance().build("/user/AboutFragment").navigation() as Fragment
        fragment.let {
            FragmentUtil.replaceFragment(
                this,
                it,
                R.id.fl_container,
                rootView = null,
                isShowBottomBtn = true,
            )
        }
    }

    /**
     * Call to ARouter to jump to message list module.
     */
    internal fun gotoMessageList() {
        val fragment: Fragment =
            ARouter.getInstance().build("/family/MessageListFragment")
                .withString("message_list_from", "/user/MineFragment")
                .navigation() as Fragment
        fragment.let {
            FragmentUtil.replaceFragment(
                this,
                it,
                R.id.fl_container,
                rootView = null,
                isShowBottomBtn = true,
            )
        }
    }

    override fun isShowBottomButton(): Pair<Boolean, Boolean> {
        return Pair(true, needAnimation)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("$TAG onDestroy")
        PalmIdHelper.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d("$TAG onDestroyView")
        mLoginViewModel ?.mLoginSuccess?.removeObserver(mLoginStateObserver)
        mLoginViewModel = null
        mGlide = null
        viewLifecycleOwnerLiveData.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        if (PalmIdHelper.isLogin()){
            if (WifiUtils.checkNetOnLine(
                    requireContext()
                )
            )
            mLoginViewModel?.getPalmIdUserInfoAndUpdateLocal(requireActivity())
        getUnreadMessageCount()
        }else{
            mLoginViewModel?.mUnreadMessageCount?.postValue(0)
            refreshUserName(getString(R.string.module_device_my_login_register))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d("$TAG onViewCreated")
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.navigationBarColor =
                requireContext().resources.getColor(R.color.color_F7F7F7)
        }
        initView(view)
        initEvent()
        initObserver()
    }

    private fun initEvent() {
        itemViewAbout.setOnClickListener {
            activity?.let {
                gotoAbout()
            }
        }
        ivUserInfoBg?.setOnClickListener {
            mLoginViewModel?.palmIdLogin(requireActivity(), this)
        }
        itemViewMessage.setOnClickListener {
            if (PalmIdHelper.isLogin()){
                AthenaUtil.sendAthenaData(Bundle(), "wl_me_message_manage")
                gotoMessageList()
            }else{
                PalmIdHelper.login(requireContext(), lifecycle,loginSuccessCallback={
                },{
                    PalmIdHelper.release()
                },{
                    lifecycleScope.launch(Dispatchers.Main) {
                        gotoMessageList()
                        PalmIdHelper.release()
                    }
                }){
                     ToastUtil.showForce(requireContext(), R.string.mine_login_fail)
                    PalmIdHelper.release()
                }
            }
        }

    }

    /**
     * Initialize the style of an item view.
     */
    private fun initItemView(itemView: OSListItemView) {
        itemView.viewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        itemView.rightImageView?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_C6C6C6
            )
        )
        itemView.rightImageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        val imageLeft: OSSmoothRoundCorner? = when (itemView.mItemType) {
            0,
            2 -> {
                itemView.mIsShowLeftDrawable = true
                itemView.mLeftDrawableDimen = 0
                if (itemView.mViewLeftImage == null) {
                    itemView.layoutViews()
                }
                itemView.mViewLeftImage
            }
            else -> {
                null
            }
        }
        imageLeft?.setStrokeColor(0)
    }

    private fun initObserver() {
        mLoginViewModel?.mLoginSuccess?.observe(viewLifecycleOwner , mLoginStateObserver)
        mLoginViewModel?.mUnreadMessageCount?.observe(viewLifecycleOwner) {
            itemViewMessage.badgeView?.setNum(it)
        }
    }

    private fun initView(view: View) {
        tvUserName = view.findViewById(R.id.tv_user_name)
        ivUserAvatar = view.findViewById(R.id.iv_user_avatar)
        itemViewAbout = view.findViewById(R.id.item_view_about)

        ivUserInfoBg = view.findViewById(R.id.iv_user_info_bg)
        itemViewMessage = view.findViewById(R.id.item_view_message)
        itemViewMessage.badgeView?.setRedPointType(4)
        viewHeadBg = view.findViewById(R.id.view_head_bg)
        initItemView(itemViewMessage)
        initItemView(itemViewAbout)
        toggleSoftInput()
    }

    private fun refreshUserAvatar(userAvatar: String?) {
        ivUserAvatar?.let {
            LogUtil.i("$TAG refreshUser Avatar: $userAvatar")
            mGlide =
                Glide.get(Preconditions.checkNotNull(context,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
                ))
                    .requestManagerRetriever.get(this)
                    .load(userAvatar?.trim())
                    .placeholder(R.drawable.mine_default_user_avatar)
                    .error(R.drawable.mine_default_user_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions().transform(CircleCrop()))
                    .into(it)
            viewHeadBg?.isVisible = !userAvatar.isNullOrBlank()
        }
    }

    private fun refreshUserInfo() {
        LogUtil.i("$TAG refreshUserInfo isLogin: ${PalmIdHelper.isLogin()}")
        if (PalmIdHelper.isLogin()) {
            refreshUserName(mUserManager.userName?.trim() ?: "")
            refreshUserAvatar(mUserManager.user_avatarurl)
        } else {
            tvUserName?.let {
                it.text = getString(R.string.module_device_my_login_register)
            }
            ivUserAvatar?.let {
                it.setImageResource(R.drawable.common_icon_user_default_head)
            }
            viewHeadBg?.isVisible = false
        }
    }

    private fun refreshUserName(userName: String) {
        if (PalmIdHelper.isLogin()) {

            if (userName.length > 15) {
                tvUserName?.setTextSize(
                    px2dp(
                        resources.getDimension(R.dimen.text_size_36px),
                        requireContext()
                    )
                )
            } else {
                tvUserName?.setTextSize(
                    px2dp(
                        resources.getDimension(R.dimen.text_size_54px),
                        requireContext()
                    )
                )
            }
            tvUserName?.text = userName
        } else {
            tvUserName?.setTextSize(
                px2dp(
                    resources.getDimension(R.dimen.text_size_54px),
                    requireContext()
                )
            )
            tvUserName?.text = getString(R.string.module_device_my_login_register)
        }
    }
}
