/*
 * Provides shared behaviour for the app's fragments on top of DataBindingFragment: window flags
 * and bottom-button setup when the view is created, one-time delayed data loading, keyboard and
 * browser helpers, and a loading dialog and an update dialog. Both dialogs are kept in fields so
 * onDestroyView can dismiss whichever is still showing, and the handler that schedules
 * loadInitData is cleared there too. Showing and hiding the loading dialog is posted as coroutines
 * on the main dispatcher in lifecycleScope, so that work runs after the calling code returns and
 * is cancelled when the fragment's lifecycle ends.
 */
package com.syretro.nebula.librarybase.base.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.OSLoadingDialog
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseFragment : DataBindingFragment() {

    /**
     * Holds the most recent loading dialog; each showLoadingDialog overload replaces it, and
     * hideLoadingDialog, isLoadingDialogShowing and onDestroyView read it.
     */
    var mLoadingDialog: OSLoadingDialog? = null
    /**
     * Set by showUpdateDialog and checked there, so calling it again while the dialog is visible
     * builds nothing new.
     */
    var mUpgradeDialog: PromptDialog? = null

    /**
     * Guards loadInitData so the delayed callback in onCreateAnimation runs it at most once;
     * nothing in this class resets it, so it stays true when the view of the same instance is
     * recreated.
     */
    var mAnimationLoaded = false
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; its
     * pending callbacks are dropped in onDestroyView.
     */
    private val HANDLER = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        `Transition$1`.getInstance()
        `Transition$1`.inject(this)
    }

    /**
     * These three overrides only widen the inherited getters to public, so code holding a
     * BaseFragment can get view models at activity, application or fragment scope; each returns
     * the superclass result unchanged.
     */
    public override fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        return super.getActivityScopeViewModel(modelClass)
    }

    public override fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        return super.getApplicationScopeViewModel(modelClass)
    }

    public override fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        return super.getFragmentScopeViewModel(modelClass)
    }

    /**
     * Subclasses override this; the result is passed to the activity's showBottomButton in
     * onViewCreated.
     */
    open fun isShowBottomButton(): Pair<Boolean,Boolean> {
        return Pair(false,true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only when mActivity is non-null; flags are ORed into the current value and never
        // cleared here, so a flag set by an earlier screen stays set.
        mActivity?.let { activity ->

            if (!isDarkMode()) {
                activity.window.decorView.systemUiVisibility =
                    (activity.window.decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
            } else {
                activity.window.decorView.systemUiVisibility =
                    (activity.window.decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
            }
            activity.showBottomButton(isShowBottomButton())
        }

    }

    override fun onDestroyView() {
        if (mLoadingDialog != null && mLoadingDialog?.isShowing == true){
            mLoadingDialog?.dismiss()
        }
        if (mUpgradeDialog != null && mUpgradeDialog?.isShowing == true) {
            mUpgradeDialog?.dismiss()
        }
        // Clearing every callback drops a loadInitData run still waiting on its delay, so it
        // cannot fire after the view is gone; since the flag is still false, the next
        // onCreateAnimation schedules it again.
        HANDLER.removeCallbacksAndMessages(null)
        super.onDestroyView()

    }

    /**
     * 子类继承并提供数据或配置
     */
    open fun loadInitData() {
        LogUtil.i("loadInitData")
    }

    /**
     * A callback is posted on every animation request, enter or exit, but only the first one that
     * fires sees the flag false. Example: the enter transition at time 0 loads data at about 280
     * ms; a later transition posts again, finds the flag true and does nothing.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // 动画开始后延迟加载初始数据，只加载一次
        HANDLER.postDelayed({
            if (!mAnimationLoaded) {
                mAnimationLoaded = true
                loadInitData()
            }
        }, 280)

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * 隐藏键盘
     */
    open fun toggleSoftInput() {
        // Throws if mActivity is null; the window token comes from the activity's focused view,
        // and a null token is passed when nothing has focus.
        val inputMethodManager =
            mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            activity?.currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )

    }

    /**
     * 让 EditText 聚焦并打开键盘
     *
     * @param context 上下文对象
     * @param editText 需要获取焦点并打开键盘的 EditText 控件
     */
    fun openSoftInput(context: Context, editText: EditText) {
        // 获取 EditText 控件，并让它获取焦点
        editText.isFocusable = true
        // Both flags are set because in touch mode requestFocus only succeeds on a view that is
        // focusable in touch mode.
        editText.isFocusableInTouchMode = true
        editText.requestFocus()

        // 打开软键盘
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    open fun openUrlInBrowser(url: String?) {
        // URLUtil.isValidUrl returns false for null and for strings without a recognised scheme,
        // so such input is ignored without logging; a failure to start the activity, such as no
        // app handling the URI, is caught and logged.
        if (URLUtil.isValidUrl(url)) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: Exception) {
                LogUtil.e("error:${e.message}")
            }
        }

    }


    /**
     * 显示进度圈
     */
    fun showLoadingDialog() {
        // Does nothing when mActivity is null; the destroyed or finishing check runs inside the
        // coroutine because the activity may end between this call and the dispatch.
        mActivity?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                if (it.isDestroyed || it.isFinishing) {
                    return@launch
                }
                val builder = OSLoadingDialog.Builder(mActivity)
                builder.setMessage(
                    mActivity!!.resources.getString(R.string.module_device_manger_state_loading)
                )
                // Each call dismisses any dialog still showing before replacing the reference, so
                // hideLoadingDialog and onDestroyView reach the only shown dialog.
                if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
                mLoadingDialog = builder.show()
                mLoadingDialog?.let { dialog ->
                    dialog.setCancelable(true)
                    // getIdentifier returns 0 when the app package has no id named messageTv; the
                    // text size becomes 14 dp only when both the id and the view are found,
                    // otherwise the dialog keeps its default size.
                    val identifier = requireContext().resources.getIdentifier(
                        "messageTv",
                        "id",
                        requireContext().packageName
                    )
                    if (identifier == 0) return@let
                    val messageTextView = dialog.findViewById<TextView>(identifier) ?: return@let
                    messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
            }
        }

    }

    /**
     * 显示进度圈
     * 需要更改默认提示文本
     */
    fun showLoadingDialog(resId: Int) {
        // Same flow as the no-argument overload with the message taken from resId, but the message
        // text size is left unchanged.
        mActivity?.let { activity ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (activity.isDestroyed || activity.isFinishing) {
                    return@launch
                }
                val builder = OSLoadingDialog.Builder(mActivity)
                builder.setMessage(getString(resId))
                if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
                mLoadingDialog = builder.show()
                mLoadingDialog?.setCancelable(true)
            }
        }
    }

    /**
     * 显示进度圈
     * 需要更改默认提示文本
     */
    fun showLoadingDialog(
        text: String
    ) {
        // Takes the message as a plain string; otherwise it matches the resId overload.
        mActivity?.let { activity ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (activity.isDestroyed || activity.isFinishing) {
                    return@launch
                }
                val builder = OSLoadingDialog.Builder(mActivity)
                builder.setMessage(text)
                if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
                mLoadingDialog = builder.show()
                mLoadingDialog?.setCancelable(true)
            }
        }
    }

    fun hideLoadingDialog() {
        // The dialog is captured when this is called, and the coroutine dismisses that instance
        // only while the fragment is still added.
        mLoadingDialog?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                if (isAdded && it.isShowing) {
                    it.dismiss()
                }
            }

        }
    }

    fun isLoadingDialogShowing(): Boolean {
        // A null dialog, before any show call, counts as not showing.
        return mLoadingDialog?.isShowing ?: false
    }

    /**
     * 应用更新弹窗
     */
    fun showUpdateDialog() {
        if (mUpgradeDialog == null || !mUpgradeDialog!!.isShowing) {
            // Inflated with a null root, so no parent supplies layout params for the layout's root
            // view.
            val deviceUpdateView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.dialog_update_layout_one_text,
                    null
                )
            val builder = PromptDialog.Builder(context, 0).apply {
                setView(deviceUpdateView)
                P.mCancelOutSide = false
                // Both buttons cancel the dialog; the positive one then calls
                // AppUtils.gotoGpSybeNex.
                setNegativeButton(requireContext().getString(R.string.mine_not_update)) { dialog: DialogInterface?, _: Int ->
                    dialog?.cancel()
                }
                setPositiveButton(requireContext().getString(R.string.mine_update_now)) { dialog: DialogInterface?, _: Int ->
                    dialog?.cancel()
                    AppUtils.gotoGpSybeNex()
                }
            }
            // sybeNexShow receives two colour resources, and its return value becomes the tracked
            // dialog that onDestroyView dismisses.
            mUpgradeDialog = builder.sybeNexShow(
                resources.getColor(R.color.color_A6000000),
                resources.getColor(R.color.color_0A69FE)
            )

            // The text views are looked up after the dialog is shown and set with safe calls, so a
            // view missing from the layout is skipped rather than failing.
            val tv_title = deviceUpdateView.findViewById<TextView>(R.id.tv_title)
            val tv_app_name = deviceUpdateView.findViewById<TextView>(R.id.tv_app_name)
            val tv_app_version = deviceUpdateView.findViewById<TextView>(R.id.tv_app_version)
            val tv_app_size = deviceUpdateView.findViewById<TextView>(R.id.tv_app_size)
            val tv_details = deviceUpdateView.findViewById<TextView>(R.id.tv_details)
            // Typeface.create with a numeric weight exists only from API 28; weight 600 is
            // semi-bold, and older versions fall back to BOLD.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                tv_title?.typeface = Typeface.create(Typeface.DEFAULT, 600, false)
                tv_details?.typeface = Typeface.create(Typeface.DEFAULT, 600, false)
                tv_app_name?.typeface = Typeface.create(Typeface.DEFAULT, 600, false)
            } else {
                tv_title?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                tv_details?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                tv_app_name?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // The version and size are fixed literals formatted into the mine_update_version and
            // mine_update_size strings.
            tv_app_version?.text =
                getString(R.string.mine_update_version, "3.14.0.616")
            tv_app_size?.text =
                getString(R.string.mine_update_size, "100 MB")
        }
    }
}
