/*
 * Shows the about page: the app version, links to the user agreement and privacy policy, a
 * language item, a manual update check, and a hidden entry to a debug screen after ten taps on the
 * app icon. onViewCreated wires up all click handlers. Each list item's handler first checks the
 * network and then a fast-click guard with its own tag. It then registers the protocol-link
 * observer and starts a silent update check whose result is stored in the view model's new-version
 * flag. Agreement links are fetched through the repository and cached in mLeakBean.
 * onSaveInstanceState records whether the update dialog is showing so the check can run again
 * after recreation, and onDestroyView dismisses that dialog and detaches the observer.
 */
package com.syretro.mine.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.mine.api.UserRepository
import com.syretro.mine.bean.PrivacyLinkBean
import com.syretro.mine.helper.AppUpdateHelper
import com.syretro.mine.helper.OsAppUpdateHelper
import com.syretro.mine.ui.activity.DebugActivity
import com.syretro.mine.viewmodel.LoginViewModel
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import com.transsion.widgetslistitemlayout.OSListItemView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 描述:关于
 */
@Route(path = "/user/AboutFragment")
class AboutFragment : BaseFragment() {
    /**
     * Holds the Class object, not a string, so log lines built from it print the class
     * description, such as "class com.syretro.mine.ui.fragment.AboutFragment".
     */
    val TAG = AboutFragment::class.java
    /**
     * Set to true in onAttach and back to false in onDestroyView.
     */
    private var mIsAttach: Boolean = false

    /**
     * Assigned in initViewModel, which must run before getDataBindingConfig and onViewCreated read
     * it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mLoginViewModel: LoginViewModel

    /**
     * Bundle key written in onSaveInstanceState and read in onViewCreated.
     */
    private var mAppUpdateDialogShowFlag: String = "AboutAppUpdateDialogShowFlag"
    /**
     * Starts as the default link bean so a failed fetch still has URLs to open; each successful
     * fetch replaces it, so later failures reuse the last fetched links.
     */
    lateinit var mLeakBean: PrivacyLinkBean

    init {
        mLeakBean = PrivacyLinkBean.defaultLinkBean
    }

    //调试模式
    private var mDebugTime: Int = 10

    override fun initViewModel() {
        mLoginViewModel = this.getFragmentScopeViewModel(LoginViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 93 is the data binding variable id of the view model
        return DataBindingConfig(R.layout.mine_about_fragment, 93, mLoginViewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mIsAttach = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("ma_log", "onViewCreated: ")
        val ivIconApp = view.findViewById<ImageView>(R.id.iv_icon_app)
        val tvVersion = view.findViewById<TextView>(R.id.tv_version)
        val liquidToolBar = view.findViewById<OSLiquidToolBar>(R.id.liquid_bar)

        val tvUserAgreement = view.findViewById<OSListItemView>(R.id.tv_user_agreement)
        val tvPrivacyPolicy = view.findViewById<OSListItemView>(R.id.tv_privacy_policy)
        val tvLanguage = view.findViewById<OSListItemView>(R.id.tv_language)
        val tvUpdate = view.findViewById<OSListItemView>(R.id.tv_update)
        initItemView(tvUserAgreement)
        initItemView(tvPrivacyPolicy)
        initItemView(tvLanguage)
        initItemView(tvUpdate)

        ivIconApp.setOnClickListener {
            // Counts taps down from 10, so only the tenth tap, where the counter is exactly 0,
            // opens DebugActivity; later taps push it below zero and open nothing.
            mDebugTime--
            if (mDebugTime == 0) {
                startActivity(Intent(requireContext(), DebugActivity::class.java))
            }
        }
        val context: Context
        // requireContext throws IllegalStateException when the fragment is detached; setup then
        // stops here, and only the icon listener above stays attached.
        try {
            context = requireContext()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return
        }

        tvVersion.text = (AppUtils.getAppVersionName(CommonApplication.getApplication()))
        // The toolbar mask is hidden before the page is replaced by onBackPressed.
        liquidToolBar.setOnLeftIconClickListener {
            liquidToolBar.setMaskVisibility(View.GONE)
            onBackPressed()
        }

        tvUserAgreement.setOnClickListener {
            if (WifiUtils.checkNetOnLine(context)) {
                if (ClickUtil.isFastClick(tag = "userAgreement")) {
                    return@setOnClickListener
                }
                // Both branches hide the loading dialog and open the user agreement; on a null
                // result the URL comes from mLeakBean, which is either the default or the last
                // fetched bean.
                lifecycleScope.launch(Dispatchers.IO) {
                    showLoadingDialog()
                    val linkBean = UserRepository.getAgreementLink()
                    if (linkBean != null) {
                        LogUtil.i("$TAG# linkBean:$linkBean")
                        hideLoadingDialog()
                        mLeakBean = linkBean
                        openUrlInBrowser(mLeakBean.userAgreementUrl)
                    } else {
                        hideLoadingDialog()
                        openUrlInBrowser(mLeakBean.userAgreementUrl)
                    }
                }
            } else {
                ToastUtil.showForce(context, getString(R.string.module_common_net_error))
            }
        }

        tvPrivacyPolicy.setOnClickListener {
            if (WifiUtils.checkNetOnLine(context)) {
                if (ClickUtil.isFastClick(tag = "privacyPolicy")) {
                    return@setOnClickListener
                }
                // Same flow as the user agreement, but opens the privacyPolicy field; both
                // handlers write the shared mLeakBean.
                lifecycleScope.launch(Dispatchers.IO) {
                    showLoadingDialog()
                    val linkBean = UserRepository.getAgreementLink()
                    if (linkBean != null) {
                        LogUtil.i("$TAG# linkBean:$linkBean")
                        hideLoadingDialog()
                        mLeakBean = linkBean
                        openUrlInBrowser(mLeakBean.privacyPolicy)
                    } else {
                        hideLoadingDialog()
                        openUrlInBrowser(mLeakBean.privacyPolicy)
                    }
                }

            } else {
                ToastUtil.showForce(context, getString(R.string.module_common_net_error))
            }
        }

        tvLanguage.setOnClickListener {
            // The analytics event is sent before the network check, so it is recorded even when
            // offline.
            AthenaUtil.sendAthenaData(null, "wl_user_feedback_cl")
            if (WifiUtils.checkNetOnLine(context)) {
                if (ClickUtil.isFastClick(tag = "language")) {
                    return@setOnClickListener
                }
                // Only triggers the view model request; nothing in this fragment handles its
                // result.
                mLoginViewModel.getSystemLanguage()
            } else {
                ToastUtil.showForce(context, getString(R.string.module_common_net_error))
            }
        }

        tvUpdate.setOnClickListener {
            if (!WifiUtils.checkNetOnLine(context)) {
                showLongToast(R.string.module_common_net_error)
                return@setOnClickListener
            }
            if (ClickUtil.isFastClick(tag = "about update")) {
                return@setOnClickListener
            }
            // Runs a visible manual check; a toast appears only when there is no new version, and
            // the item stays unclickable while loading so repeated taps are ignored.
            lifecycleScope.launch {
                OsAppUpdateHelper.manualCheck(
                    context,
                    showLoading = true,
                    onResult = { hasNew ->
                        if (!hasNew) {
                            ToastUtil.showForce(
                                context,
                                context.getString(R.string.module_device_wifi_router_updata_no_new_version_tip)
                            )
                        }
                    }, onLoadingState = { loading ->
                        tvUpdate.isClickable = loading.not()
                    }
                )
            }
        }
        initObserver()
        // An update prompt that was showing when the page was saved is shown again (the gateway's check).
        if (savedInstanceState?.getBoolean(mAppUpdateDialogShowFlag) == true) {
            // Passing true makes checkAppVersion show the "no new version" toast when nothing is
            // found.
            lifecycleScope.launch { checkAppVersion(context, true) }
        }
        // A silent check runs on every view creation; its result only sets mAppHasNewVersion, and
        // the loading callback is left empty because no loading UI is shown.
        lifecycleScope.launch {
            OsAppUpdateHelper.manualCheck(
                requireActivity(),
                showLoading = false,
                onResult = {
                    mLoginViewModel.mAppHasNewVersion.set(it)
                },
                onLoadingState = {

                }
            )
        }
    }


    /**
     * Delegates to the view model; when businessNeedShowDialog is false the user gets no feedback
     * either way, and when true a missing update produces a toast.
     */
    private suspend fun checkAppVersion(context: Context, businessNeedShowDialog: Boolean) {
        val hasNewVersion = mLoginViewModel.checkForUpdate(context, businessNeedShowDialog)
        if (businessNeedShowDialog && !hasNewVersion) {
            ToastUtil.showForce(
                requireContext(),
                getString(R.string.module_device_wifi_router_updata_no_new_version_tip)
            )
        }
    }


    private fun initItemView(itemView: OSListItemView) {
        // Safe calls skip the right text or the title when the list item lacks one, so styling
        // never throws for a missing part.
        itemView.rightImageView?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_C6C6C6
            )
        )
        itemView.rightImageView?.textSize = 16f
        itemView.viewTitle?.textSize = 16f
    }

    /**
     * 观察数据变化
     */
    private fun initObserver() {
        //用户协议链接
        mLoginViewModel.mUserProtocolIsSuccess.observe(viewLifecycleOwner, Observer {
            // Blank values such as "  " fail isNotBlank and are logged as failures instead of
            // being opened.
            if (it != null && it.isNotEmpty() && it.isNotBlank()) {
                LogUtil.i("mUserProtocolIsSuccess :  $it")
                openUrlInBrowser(it)
            } else {
                LogUtil.e("mUserProtocol Fail")
            }
        })
    }

    override fun onBackPressed(): Boolean {
        //跳转到MineFragment
        FragmentUtil.replaceFragment(this, MineFragment(), R.id.fl_container, tag = null, isAnimationIn = false)
        // Returning true reports the back press as handled after the container content is
        // replaced.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides any loading dialog that an agreement or privacy coroutine may have left showing.
        hideLoadingDialog()
        // The update dialog is held in a shared field on AppUpdateHelper, so it is dismissed and
        // nulled here to keep it from outliving this view.
        AppUpdateHelper.mUpdateDialog?.run {
            dismiss()
            AppUpdateHelper.mUpdateDialog = null
        }
        mIsAttach = false
        // LiveData replays its last value to new observers, so the value is reset first; otherwise
        // a recreated view would reopen the old URL in the browser.
        mLoginViewModel.mUserProtocolIsSuccess.setValue(null)
        mLoginViewModel.mUserProtocolIsSuccess.removeObservers(viewLifecycleOwner)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores true only when the dialog exists and is showing; onViewCreated reads this flag to
        // repeat the check.
        outState.putBoolean(
            mAppUpdateDialogShowFlag,
            (AppUpdateHelper.mUpdateDialog != null && AppUpdateHelper.mUpdateDialog!!.isShowing)
        )
        super.onSaveInstanceState(outState)
    }
}
