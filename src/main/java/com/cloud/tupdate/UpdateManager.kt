/*
 * Checks a server for a newer app version and shows an update dialog or an app-score dialog from
 * the parsed reply. Builder collects the settings, resolves the request URL, passes app info to
 * HttpRequestor, then builds an UpdateManager. That manager packages headers and runs the checker
 * on a thread pool. parseJson turns the reply into an UpdateEntity, and findNewVersion or
 * showScoreDialog build the dialog from it. There are two dialog paths: PromptDialog when the
 * widget library is present, otherwise CustomUpdateDialog. Both paths share one dialog holder, so
 * a new update or score dialog dismisses the one shown before it.
 */
package com.cloud.tupdate

import account.helper.OnlineDialUtil
import account.helper.ResultNotifier
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cloud.tupdate.bean.BaseResponse
import com.cloud.tupdate.bean.SdkConfigInfo
import com.cloud.tupdate.bean.UpdateEntity
import com.cloud.tupdate.config.ConfigResultListener
import com.cloud.tupdate.dialog.CustomUpdateDialog
import com.cloud.tupdate.dialog.DialogPosition
import com.cloud.tupdate.impl.`UpdatePrompter$showScorePrompt$1` as UpdatePrompterShowScorePrompt1
import com.cloud.tupdate.impl.`UpdatePrompter$showUpdatePrompt$1` as UpdatePrompterShowUpdatePrompt1
import com.cloud.tupdate.interfaces.IPreCheckListener
import com.cloud.tupdate.interfaces.IUpdateListener
import com.cloud.tupdate.interfaces.IUpdateParser
import com.cloud.tupdate.net.network.HttpRequestor
import com.cloud.tupdate.net.utils.LogUtil
import com.cloud.tupdate.net.utils.ThreadPoolUtil
import com.cloud.tupdate.utils.AdLogUtil
import com.cloud.tupdate.utils.AthenaUtil
import com.cloud.tupdate.utils.CommonUtils
import com.cloud.tupdate.utils.DialogHelperDismissListener
import com.cloud.tupdate.utils.DialogHelperShowListener
import com.cloud.tupdate.utils.DialogHelperUtil
import com.cloud.tupdate.utils.TranssionDialogHelper
import com.cloud.tupdate.view.MaxHeightScrollView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.R
import com.transsion.core.utils.SharedPreferencesUtil
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.util.Utils
import mifi.logging.DisplayUtils
import oneid.OneIdUtils
import so.AddressRepository
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * The constructor is private, so instances come only from Builder.build(). build() makes a fresh,
 * unshared UpdateManager on every call and sets each field below, so the defaults here matter only
 * until build() overwrites them.
 */
class UpdateManager private constructor() {

    /**
     * The context is held weakly, so this manager does not keep an Activity alive. Once the
     * referent is collected, getContext() returns null and both dialog methods return without
     * doing anything.
     */
    var mContext: WeakReference<Context>? = null
    var mUpdateUrl: String? = null
    var mHeaders: Map<String, String>? = null
    var mParams: Map<String, String>? = null
    /**
     * This checker runs the network request. If it is null, preCheckVersion and Builder.updateNext
     * return silently with no callback.
     */
    var mIUpdateChecker: AddressRepository? = null
    /**
     * parseJson only checks this for null and never calls it; when it is null, every reply parses
     * to null.
     */
    var mIUpdateParser: IUpdateParser? = null
    /**
     * findNewVersion and showScoreDialog check this for null on the receiver instance, not on the
     * manager argument, and never call it otherwise.
     */
    var mIUpdatePrompter: ResultNotifier? = null
    var mUpdateListener: IUpdateListener? = null
    /**
     * When true, the update dialog shows the installed versionName next to the offered version.
     */
    var mShowCurrentVersion = false
    /**
     * build() replaces this with the Builder's value, which may be null. A null position falls
     * into the else branch of the when blocks, so the window stays centred.
     */
    var mDialogPosition: DialogPosition? = DialogPosition.MIDDLE
    /**
     * This is a margin in dp, turned into a vertical window offset for the TOP and BOTTOM
     * positions. build() resets it to 0, so the offset is zero unless it is set after building.
     */
    var mDialogMargin = 0f
    var mWhiteListId: String? = ""
    @JvmField
    var updateRequestType: String? = ""
    /**
     * When true, the "ignore this version" row stays hidden even for updates that are not forced.
     */
    var mIsHideIgnoreVersion = false

    /**
     * Returns null both when no context was ever set and when the weak referent has been
     * collected.
     */
    fun getContext(): Context? {
        return if (mContext == null) null else mContext!!.get()
    }

    /**
     * A blank URL is a setup error and throws at once. A missing checker is silently ignored.
     * Otherwise the request is tracked and handed to the pool, and isManual is passed through so
     * findNewVersion can later tell manual checks from automatic ones.
     */
    fun preCheckVersion(iPreCheckListener: IPreCheckListener?, isManual: Boolean) {
        if (TextUtils.isEmpty(mUpdateUrl)) {
            throw NullPointerException("[UpdateManager] : mUpdateUrl 不能为空")
        }
        // Everything is copied into locals here so the pool lambda does not read the mutable
        // fields after they may have changed.
        val checker = mIUpdateChecker ?: return
        val updateUrl = mUpdateUrl!!
        val headers = mHeaders
        val params = mParams
        try {
            // The raw headers are passed to packageHeaders together with this manager. Whatever it
            // returns is both tracked and sent with the request.
            val headersEncode =
                AddressRepository.packageHeaders(this@UpdateManager, headers)
            val headersText = headersEncode.toString()
            // Kotlin's toString on a null map gives the text "null". build() always sets params to
            // null, so that text is what gets tracked unless params are set afterwards.
            val paramsText = params.toString()
            // This is inside the try, so a null request type becomes onFailure(-1, "Exception")
            // rather than a crash.
            val requestType = updateRequestType!!
            AthenaUtil.trackInNewThread { AthenaUtil.logUploadAthena(headersText, paramsText, requestType) }
            // The check runs on the pool thread. An exception thrown inside checkUpdate happens
            // after this try has ended, so it never reaches the onFailure below. If getInstance()
            // returns null, no request is made and no callback fires.
            ThreadPoolUtil.getInstance()?.executeRunable {
                checker.checkUpdate(
                    updateUrl,
                    headersEncode,
                    params,
                    iPreCheckListener,
                    this@UpdateManager,
                    isManual
                )
            }
        } catch (e: Exception) {
            // This reports only failures that happen before dispatch: header packaging, the
            // request-type !!, or the tracking setup.
            iPreCheckListener?.onFailure(-1, "Exception")
            LogUtil.e(e)
        }
    }

    /**
     * Called once a newer version is known. For automatic checks of updates that are not forced,
     * it first records the day of the month. It then inflates one of two dialog variants, fills
     * the text fields with server values or string-resource defaults, sets the buttons for forced
     * or optional updates, and shows the dialog. If an update listener exists, the dialog shows
     * only when its shouldShow() returns true.
     */
    fun findNewVersion(
        updateEntity: UpdateEntity,
        manager: UpdateManager,
        isManual: Boolean
    ) {
        //找到新版本更新提示
        if (mIUpdatePrompter == null) return
        // The context comes from the manager argument, not from this instance, so the two can be
        // different UpdateManagers.
        val context = manager.getContext() ?: return
        val updateContent = updateEntity.updateContent
        // 非强制更新的自动检查，记录当天日期
        if (updateContent != null && updateContent.force == false && !isManual) {
            // With no listener, the day is always recorded; with a listener, only when
            // shouldShow() returns true, the same gate that later decides whether the dialog
            // shows.
            val updateListener = manager.mUpdateListener
            if (updateListener == null || updateListener.shouldShow()) {
                // Calendar.DATE is the day of the month, 1 to 31, so a check on the 5th stores 5
                // in the "tupdate_sdk" preferences.
                val day = Calendar.getInstance()[Calendar.DATE]
                val sp = SharedPreferencesUtil.getInstance("tupdate_sdk")
                if (!TextUtils.isEmpty("tupdate_update_day")) {
                    val editor = sp.mEditor
                    if (editor != null) {
                        editor.putInt("tupdate_update_day", day)
                        editor.apply()
                    }
                }
            }
        }
        run {
            // This prompt object receives the checkbox state through onCheck and the button choice
            // through onClick. Both dialog paths route their buttons through it.
            val prompt = UpdatePrompterShowUpdatePrompt1(updateEntity, manager)
            val showCurrentVersion = manager.mShowCurrentVersion
            // The first branch builds the dialog with PromptDialog from the widget library. The
            // else branch builds the same layout in a CustomUpdateDialog and positions its window
            // itself.
            if (DialogHelperUtil.isWidgetslibExist) {
                var cb: CheckBox? = null
                var gradientView1: View? = null
                var scrollView: ScrollView? = null
                // This records whether the content scroll view is at its top. The listeners below
                // compare against it so the top gradient view changes only when the state flips.
                var lastScrolTop = false
                val content = updateEntity.updateContent

                // The layout is inflated without a parent, so the PromptDialog builder can adopt
                // it through setView below.
                val upgradeDialog = View.inflate(context, R.layout.tupdate_layout_upgrade_dialog, null)
                val updateTitleTv = upgradeDialog?.findViewById<TextView>(R.id.updateTitleTv)
                val updateVersionTv = upgradeDialog?.findViewById<TextView>(R.id.updateVersionTv)
                val updateContentTv = upgradeDialog?.findViewById<TextView>(R.id.updateContentTv)

                val updateNegativeButton: Button? = upgradeDialog?.findViewById(R.id.updateNegativeBtn)
                val updatePositiveButton: Button? = upgradeDialog?.findViewById(R.id.updatePositiveBtn)

                // Each optional view lookup is wrapped on its own, so one failing lookup leaves
                // only that view null. Every later use is null-safe.
                val llIgnore: View? = try {
                    upgradeDialog?.findViewById(R.id.ll_ignore)
                }catch (e:Exception){
                    LogUtil.e(e)
                    null
                }
                if (null != upgradeDialog){
                    try {
                        cb = upgradeDialog.findViewById(R.id.updateIgnoreCb)
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                }
                val updateCurrentVersionTv = try {
                    upgradeDialog?.findViewById<TextView>(R.id.currentVersionTv)
                }catch (e:Exception){
                    LogUtil.e(e)
                    null
                }
                if (null != upgradeDialog){
                    try {
                        gradientView1 = upgradeDialog.findViewById(R.id.contentScrollViewTop)
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                }
                val updateBottomDivider: View? = try {
                    upgradeDialog?.findViewById(R.id.updateBottomDivider)
                }catch (e:Exception){
                    LogUtil.e(e)
                    null
                }
                if (null != upgradeDialog){
                    try {
                        scrollView = upgradeDialog.findViewById(R.id.contentScrollView)
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                }
                val tvIgnoreUpdateTips: TextView? = try {
                    upgradeDialog?.findViewById(R.id.ignoreUpdateTips)
                }catch (e:Exception){
                    AdLogUtil.Log().e(Log.getStackTraceString(e))
                    null
                }

                // Scroll bars are turned off; the gradient views act as the scroll cue instead.
                scrollView?.let {
                    it.isVerticalScrollBarEnabled = false
                    if (it is MaxHeightScrollView){
                        val heightPixels = context.resources.displayMetrics.heightPixels
                        val displayMetrics = DisplayUtils.getDisplayMetrics()
                        // This turns the pixel height into dp and rounds it. For example, 1600 px
                        // at density 2.5 gives 640.5, which truncates to 640 and is below 650, so
                        // the cap is 20%, or 320 px. 2400 px at density 3.0 gives 800, so the cap
                        // is 35%, or 840 px.
                        val sub = heightPixels / (displayMetrics?.density ?: -1f) + 0.5F
                        // 小屏限制为屏高的 20%，否则 35%
                        val endRatio = if (sub.toInt() < 650){
                            0.2
                        }else{
                            0.35
                        }
                        it.setMaxHeight((context.resources.displayMetrics.heightPixels * endRatio).toInt())
                        // Only MaxHeightScrollView reports scroll offsets through this listener. A
                        // plain ScrollView in this path gets the pre-draw listener only.
                        it.setListener(object : MaxHeightScrollView.OnScrollProgressLister{
                            override fun onScrollY(scrollXOffset: Int, scrollYOffset: Int) {
                                // Negative offsets are ignored, and so is any event that leaves
                                // the at-top state unchanged. For example, scrolling from y=40 to
                                // y=80 changes nothing, while reaching y=0 hides the top gradient.
                                if (scrollXOffset < 0
                                    || scrollYOffset < 0
                                    || lastScrolTop == (scrollXOffset == 0 && scrollYOffset == 0)){
                                    return
                                }
                                lastScrolTop = scrollXOffset == 0 && scrollYOffset == 0
                                gradientView1?.visibility = if (lastScrolTop)  View.GONE else View.VISIBLE
                            }
                        })
                    }
                    // The first draws can come before layout, when the measured height is 0. The
                    // listener keeps waiting until a real height exists, records the initial
                    // at-top state once, and then removes itself so it never runs again.
                    it.viewTreeObserver?.addOnPreDrawListener(object :ViewTreeObserver.OnPreDrawListener{
                        override fun onPreDraw(): Boolean {
                            val height = it.measuredHeight
                            if (height == 0){
                                return true
                            }
                            lastScrolTop = it.scrollY == 0
                            it.viewTreeObserver?.removeOnPreDrawListener(this)
                            return true
                        }

                    })
                }

                // Tapping anywhere on the ignore row toggles the checkbox. That change then
                // reaches the prompt through the checked-change listener on the next line.
                llIgnore?.setOnClickListener { cb?.let { box -> box.isChecked = !box.isChecked } }
                cb?.setOnCheckedChangeListener { _, isChecked -> prompt.onCheck(isChecked) }
                // The title is drawn bold through the Paint, which makes it bold whatever typeface
                // the layout gives it.
                if (updateTitleTv != null && updateTitleTv.getPaint() != null) updateTitleTv.getPaint()
                    .setFakeBoldText(true)
                // A blank server title falls back to the default resource string. The content, the
                // ignore tip and both button labels below follow the same rule.
                if (content?.updateTitle.isNullOrBlank()) updateTitleTv?.text =
                    context.getString(R.string.text_update_dialog_title) else updateTitleTv?.text = content?.updateTitle
                // The version line is hidden when empty. When shown, the server version goes into
                // the text_update_version format string.
                if (content?.updateVersion.isNullOrEmpty()) {
                    updateVersionTv?.visibility = View.GONE
                } else {
                    updateVersionTv?.visibility = View.VISIBLE
                    updateVersionTv?.text = String.format(context.getString(R.string.text_update_version) , content?.updateVersion)
                }

                if (showCurrentVersion) {
                    updateCurrentVersionTv?.visibility = View.VISIBLE
                    if (updateCurrentVersionTv != null) {
                        val currentVersionFormat = context.getString(R.string.text_update_current_version)
                        try {
                            // The installed versionName is looked up once and kept in
                            // CommonUtils.appVersionName, so later dialogs reuse it. If the lookup
                            // fails, the line is still formatted with whatever value is cached.
                            if (CommonUtils.appVersionName.isEmpty()) {
                                val versionName = context.packageManager
                                    .getPackageInfo(context.packageName, 0).versionName
                                CommonUtils.appVersionName = versionName
                            }
                        } catch (e: Exception) {
                            AdLogUtil.Log().e(Log.getStackTraceString(e))
                        }
                        updateCurrentVersionTv.text = String.format(currentVersionFormat, CommonUtils.appVersionName)
                    }
                } else updateCurrentVersionTv?.visibility = View.GONE
                if (content?.updateContent.isNullOrBlank()) updateContentTv?.text =
                    context.getString(R.string.text_update_content) else updateContentTv?.text = content?.updateContent
                if (content?.ignoreUpdateTips.isNullOrBlank()) {
                    tvIgnoreUpdateTips?.text = context.getString(R.string.text_update_ignore)
                } else {
                    tvIgnoreUpdateTips?.text = content?.ignoreUpdateTips
                }

                val updateBtn = if (content?.updateButton.isNullOrBlank()) context.getString(R.string.text_update_button) else content?.updateButton
                updatePositiveButton?.text = updateBtn
                // The OS type is read once and cached in CommonUtils.osType.
                if (CommonUtils.osType.isEmpty()) {
                    CommonUtils.osType = Utils.getOsType()
                }
                // The OS type is compared, ignoring case, with the second entry of Utils.mOsType.
                // On a match, one accent colour and checkbox drawable are used; otherwise the
                // other pair.
                if (Utils.mOsType[1].equals(CommonUtils.osType, true)){
                    updatePositiveButton?.setTextColor(context.getColor(R.color.update_color_14C764))
                    cb?.buttonDrawable = ContextCompat.getDrawable(context, R.drawable.update_checkbox_button_xos)
                }else{
                    updatePositiveButton?.setTextColor(context.getColor(R.color.update_color_0A69FE))
                    cb?.buttonDrawable = ContextCompat.getDrawable(context, R.drawable.update_checkbox_button)
                }
                val cancelButtonText = if (content?.cancelUpdateButton.isNullOrBlank()) context.getString(R.string.text_update_cancel) else content?.cancelUpdateButton
                updateNegativeButton?.text = cancelButtonText

                // Here force is treated as set whenever it is not exactly false, so a null force
                // hides the cancel button, the ignore row and the divider. A null content shows
                // them all.
                if (content != null && content.force != false) {
                    updateNegativeButton?.visibility = View.GONE
                    llIgnore?.visibility = View.GONE
                    updateBottomDivider?.visibility = View.GONE
                } else {
                    // For updates that are not forced, the ignore row is still hidden when
                    // mIsHideIgnoreVersion is set. The cancel button and divider always show.
                    if (manager.mIsHideIgnoreVersion) llIgnore?.visibility = View.GONE else llIgnore?.visibility = View.VISIBLE
                    updateNegativeButton?.visibility = View.VISIBLE
                    updateBottomDivider?.visibility = View.VISIBLE
                }
                // Any update dialog already in the shared holder is dismissed before it is
                // replaced, so an earlier dialog is not left on screen without a reference.
                try {
                    if (TranssionDialogHelper.dialog != null) {
                        TranssionDialogHelper.dialog?.dismiss()
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                val builder =
                    PromptDialog.Builder(context, R.style.update_style_dialog)
                builder.setView(upgradeDialog)
                // Touching outside never closes this dialog.
                builder.P.mCancelOutSide = false
                // Unlike the visibility check above, a null force counts as not forced here, so
                // the dialog can then be closed with Back.
                builder.P.mCancelable = !(content?.force ?: false)
                // The dismiss and show listeners get the manager together with the value 1. The
                // same pair is used on every dialog in this class.
                builder.P.mOnDismissListener = DialogHelperDismissListener(manager, 1)
                // The new dialog is stored in the shared holder so the next call can dismiss it.
                TranssionDialogHelper.dialog = builder.create()
                TranssionDialogHelper.dialog?.setOnShowListener(DialogHelperShowListener(manager, 1))
                // These buttons do not dismiss the dialog themselves; closing it is left to the
                // prompt or the dialog.
                updatePositiveButton?.setOnClickListener { prompt.onClick(true, updateEntity, content, manager) }
                updateNegativeButton?.setOnClickListener { prompt.onClick(false, updateEntity, content, manager) }
                try {
                    AdLogUtil.Log().log(Log.INFO,"update","showCurrentVersion = $showCurrentVersion" + ",  isHideIgnoreVersion = " + manager.mIsHideIgnoreVersion + ", position = " + manager.mDialogPosition)
                    // With a listener, both showing the dialog and tracking the preview depend on
                    // shouldShow(). Without one, both always run. In either case, a finishing
                    // Activity skips show() but the preview is still tracked.
                    if (manager.mUpdateListener != null) {
                        if (manager.mUpdateListener !!.shouldShow()){
                            if (context is Activity) {
                                if (!context.isFinishing) {
                                    TranssionDialogHelper.dialog?.show()
                                }
                            }else{
                                TranssionDialogHelper.dialog?.show()
                            }
                            // A null request type throws here, after show(). The catch below only
                            // logs it, so the dialog stays up but no preview is tracked.
                            val requestType=manager.updateRequestType!!
                            AthenaUtil.trackInNewThread { AthenaUtil.apiPreviewAthena(updateEntity, "upgrade", requestType) }

                        }
                    }else{
                        if (context is Activity) {
                            if (!context.isFinishing) {
                                TranssionDialogHelper.dialog?.show()
                            }
                        }else{
                            TranssionDialogHelper.dialog?.show()
                        }
                        val requestType=manager.updateRequestType!!
                        AthenaUtil.trackInNewThread { AthenaUtil.apiPreviewAthena(updateEntity, "upgrade", requestType) }


                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            } else {
                var cb: CheckBox? = null
                var gradientView1: View? = null
                var gradientView2: View? = null
                var scrollView: ScrollView? = null
                var lastScrolTop = false

                val updateContent =
                    updateEntity.updateContent

                // A null force counts as not forced here, so the dialog can be cancelled.
                val force = updateContent?.force ?: false
                //是否可以取消
                val cancelable = !force

                val cancelListener: DialogInterface.OnCancelListener? = null
                val showListener = DialogHelperShowListener(manager, 1)
                val mDismissListener =
                    DialogHelperDismissListener(manager, 1)
                // CustomUpdateDialog inflates the layout into its own window. That is why the
                // lookups below go through the dialog rather than an inflated View.
                val builder = CustomUpdateDialog(context, R.style.update_style_dialog)
                builder.setContentView(R.layout.tupdate_layout_upgrade_dialog)
                SparseArray<Any>()
                builder.setCancelable(cancelable)
                // Touching outside is turned off only when the dialog is cancelable. A forced
                // dialog relies on setCancelable(false) instead.
                if (cancelable) {
                    builder.setCanceledOnTouchOutside(false)
                }
                builder.setOnCancelListener(cancelListener)
                builder.setOnDismissListener(mDismissListener)
                builder.setOnKeyListener(null)
                builder.setOnShowListener(showListener)
                // window is non-null for a created Dialog, so !! holds here. Animations are turned
                // off and the window wraps its content, so the layout decides the size.
                val window = builder.window!!
                window.setWindowAnimations(0)
                window.setGravity(Gravity.CENTER)
                val layoutParams = window.attributes
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
                // TOP and BOTTOM move the gravity and offset the window vertically by the dip2px
                // value of mDialogMargin. MIDDLE and a null position both stay centred.
                when (manager.mDialogPosition) {
                    DialogPosition.TOP -> {
                        window.setGravity(Gravity.TOP)
                        val localLayoutParams = window.attributes
                        localLayoutParams.y = DisplayUtils.dip2px(manager.mDialogMargin)
                        window.attributes = localLayoutParams
                    }
                    DialogPosition.MIDDLE -> window.setGravity(Gravity.CENTER)
                    DialogPosition.BOTTOM -> {
                        window.setGravity(Gravity.BOTTOM)
                        val localLayoutParams = window.attributes
                        localLayoutParams.y = DisplayUtils.dip2px(manager.mDialogMargin)
                        window.attributes = localLayoutParams
                    }
                    else -> {}
                }


                val upgradeDialog = builder
                val updateTitleTv = upgradeDialog.findViewById<TextView>(R.id.updateTitleTv)
                val updateVersionTv = upgradeDialog.findViewById<TextView>(R.id.updateVersionTv)
                val updateContentTv = upgradeDialog.findViewById<TextView>(R.id.updateContentTv)

                val updateNegativeButton: Button? =
                    upgradeDialog.findViewById(R.id.updateNegativeBtn)
                val updatePositiveButton: Button? =
                    upgradeDialog.findViewById(R.id.updatePositiveBtn)

                val llIgnore: View? = try {
                    upgradeDialog.findViewById(R.id.ll_ignore)
                }catch (e:Exception){
                    LogUtil.e(e)
                    null
                }
                try {
                    cb = upgradeDialog.findViewById(R.id.updateIgnoreCb)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                val updateCurrentVersionTv = try {
                    upgradeDialog.findViewById<TextView>(R.id.currentVersionTv)
                }catch (e:Exception){
                    LogUtil.e(e)
                    null
                }
                try {
                    gradientView1 = upgradeDialog.findViewById(R.id.contentScrollViewTop)
                    gradientView2 = upgradeDialog.findViewById(R.id.contentScrollViewBottom)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                val updateBottomDivider: View? = try {
                    upgradeDialog.findViewById(R.id.updateBottomDivider)
                }catch (e:Exception){
                    LogUtil.e(e)
                    null
                }
                try {
                    scrollView = upgradeDialog.findViewById(R.id.contentScrollView)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                val tvIgnoreUpdateTips: TextView? = try {
                    upgradeDialog.findViewById(R.id.ignoreUpdateTips)
                }catch (e:Exception){
                    AdLogUtil.Log().e(Log.getStackTraceString(e))
                    null
                }

                // This path tracks scrolling through the view tree instead of MaxHeightScrollView,
                // and it also manages a bottom gradient.
                scrollView?.let {
                    it.isVerticalScrollBarEnabled = false
                    // The top gradient changes only when the at-top state flips. The bottom
                    // gradient is made visible on every such flip and is never hidden here.
                    it.viewTreeObserver?.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
                        if (lastScrolTop == (it.scrollY == 0)) {
                            return@OnScrollChangedListener
                        }
                        lastScrolTop = it.scrollY == 0
                        gradientView1?.visibility = if (lastScrolTop) View.GONE else View.VISIBLE
                        gradientView2?.visibility = View.VISIBLE
                    })
                    // lastScrolTop starts false, so on the first measured draw the bottom gradient
                    // is shown unless a scroll event has already marked the view as at top. The
                    // listener then removes itself.
                    it.viewTreeObserver?.addOnPreDrawListener(object :ViewTreeObserver.OnPreDrawListener{
                        override fun onPreDraw(): Boolean {
                            val height = it.measuredHeight
                            if (height == 0){
                                return true
                            }

                            if (!lastScrolTop){
                                gradientView2?.visibility = View.VISIBLE
                            }
                            it.viewTreeObserver?.removeOnPreDrawListener(this)
                            return true
                        }

                    })
                }

                // This follows the same pattern as the first path: the ignore row toggles the
                // checkbox, and the checkbox reports to the prompt.
                llIgnore?.setOnClickListener { cb?.let { box -> box.isChecked = !box.isChecked } }
                cb?.setOnCheckedChangeListener { _, isChecked -> prompt.onCheck(isChecked) }
                if (updateContent?.updateTitle.isNullOrBlank()) updateTitleTv?.text =context.getString(R.string.text_update_dialog_title) else updateTitleTv?.text = updateContent?.updateTitle
                if (updateContent?.updateVersion.isNullOrEmpty()) {
                    updateVersionTv?.visibility = View.GONE
                } else {
                    updateVersionTv?.visibility = View.VISIBLE
                    updateVersionTv?.text = String.format(context.getString(R.string.text_update_version) , updateContent?.updateVersion)
                }

                if (showCurrentVersion) {
                    updateCurrentVersionTv?.visibility = View.VISIBLE
                    if (updateCurrentVersionTv != null) {
                        val currentVersionFormat = context.getString(R.string.text_update_current_version)
                        try {
                            if (CommonUtils.appVersionName.isEmpty()) {
                                val versionName = context.packageManager
                                    .getPackageInfo(context.packageName, 0).versionName
                                CommonUtils.appVersionName = versionName
                            }
                        } catch (e: Exception) {
                            AdLogUtil.Log().e(Log.getStackTraceString(e))
                        }
                        updateCurrentVersionTv.text = String.format(currentVersionFormat, CommonUtils.appVersionName)
                    }
                } else updateCurrentVersionTv?.visibility = View.GONE
                if (updateContent?.updateContent.isNullOrBlank()) updateContentTv?.text =context.getString(R.string.text_update_content) else updateContentTv?.text = updateContent?.updateContent
                if (updateContent?.ignoreUpdateTips.isNullOrBlank()) {
                    tvIgnoreUpdateTips?.text=context.getString(R.string.text_update_ignore)
                }else{
                    tvIgnoreUpdateTips?.text = updateContent?.ignoreUpdateTips
                }

                val updateBtn = if (updateContent?.updateButton.isNullOrBlank()) context.getString(R.string.text_update_button) else updateContent?.updateButton
                updatePositiveButton?.text = updateBtn
                val cancelButtonText = if (updateContent?.cancelUpdateButton.isNullOrBlank()) context.getString(R.string.text_update_cancel) else updateContent?.cancelUpdateButton
                updateNegativeButton?.text = cancelButtonText

                // Same rule as the first path: a null force counts as forced for visibility, even
                // though it counted as cancelable when the dialog was built.
                if (updateContent != null && updateContent.force != false) {
                    updateNegativeButton?.visibility = View.GONE
                    llIgnore?.visibility = View.GONE
                    updateBottomDivider?.visibility = View.GONE
                } else {
                    if (manager.mIsHideIgnoreVersion) llIgnore?.visibility = View.GONE else llIgnore?.visibility = View.VISIBLE
                    updateNegativeButton?.visibility = View.VISIBLE
                    updateBottomDivider?.visibility = View.VISIBLE
                }
                // In this path each button dismisses the dialog before calling the prompt, so the
                // dismiss listener runs before onClick.
                updatePositiveButton?.setOnClickListener {
                    builder.dismiss()
                    prompt.onClick(true, updateEntity, updateContent, manager)
                }
                updateNegativeButton?.setOnClickListener {
                    builder.dismiss()
                    prompt.onClick(false, updateEntity, updateContent, manager)
                }
                try {
                    AdLogUtil.Log().log(Log.INFO,"update","showCurrentVersion = $showCurrentVersion" + ",  isHideIgnoreVersion = " + manager.mIsHideIgnoreVersion + ", position = " + manager.mDialogPosition)
                    // The gating is the same as in the first path: shouldShow() controls both
                    // show() and tracking, and a finishing Activity skips only show().
                    if (manager.mUpdateListener != null){
                        if (manager.mUpdateListener !!.shouldShow()){
                            if (context is Activity) {
                                if (!context.isFinishing) {
                                    builder.show()
                                }
                            }else{
                                builder.show()
                            }
                            val requestType=manager.updateRequestType!!
                            AthenaUtil.trackInNewThread { AthenaUtil.apiPreviewAthena(updateEntity, "upgrade", requestType) }

                        }
                    }else{
                        if (context is Activity) {
                            if (!context.isFinishing) {
                                builder.show()
                            }
                        }else{
                            builder.show()
                        }
                        val requestType=manager.updateRequestType!!
                        AthenaUtil.trackInNewThread { AthenaUtil.apiPreviewAthena(updateEntity, "upgrade", requestType) }


                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }
        }
    }

    /**
     * Shows the app-rating dialog in either of the same two variants, with server text or resource
     * defaults. Unlike the update dialog, it ignores force and any update listener, and it always
     * tracks a "score" preview with an empty request type before building anything.
     */
    fun showScoreDialog(updateEntity: UpdateEntity, manager: UpdateManager) {
        if (mIUpdatePrompter == null) return
        val context = manager.getContext() ?: return
        AthenaUtil.trackInNewThread { AthenaUtil.apiPreviewAthena(updateEntity, "score", "") }
        val appScoreContent = updateEntity.appScoreContent
        // Both buttons report to this prompt with true for rate and false for decline.
        val prompt = UpdatePrompterShowScorePrompt1(context, updateEntity)
        if (DialogHelperUtil.isWidgetslibExist) {
            val scoreDialog = View.inflate(context, R.layout.tupdate_score_dialog, null)
            val scoreTitleTv = scoreDialog?.findViewById<TextView>(R.id.tv_score_title)
            val scoreContentTv = scoreDialog?.findViewById<TextView>(R.id.tv_score_content)
            // With no title, the title view is hidden and the content is drawn in one colour
            // resource. With a title, a second colour resource is used.
            if (appScoreContent?.scoreTitle.isNullOrBlank()) {
                scoreTitleTv?.visibility = View.GONE
                scoreContentTv?.setTextColor(ContextCompat.getColor(context, R.color.update_color_000000))
            } else {
                scoreTitleTv?.visibility = View.VISIBLE
                scoreTitleTv?.text = appScoreContent?.scoreTitle
                scoreContentTv?.setTextColor(ContextCompat.getColor(context, R.color.update_color_CC000000))
            }
            if (scoreTitleTv != null && scoreTitleTv.getPaint() != null) scoreTitleTv.getPaint()
                .setFakeBoldText(true)
            if (appScoreContent?.scoreContent.isNullOrBlank()) scoreContentTv?.text =
                context.getString(R.string.text_update_score_content) else scoreContentTv?.text = appScoreContent?.scoreContent

            val negativeButton: Button? = scoreDialog?.findViewById(R.id.btn_negative)
            val positiveButton: Button? = scoreDialog?.findViewById(R.id.btn_positive)

            val scoreBtn = if (appScoreContent?.scoreButton.isNullOrBlank()) context.getString(R.string.text_update_score_button) else appScoreContent?.scoreButton
            positiveButton?.text = scoreBtn
            // This path tests the cancel label with isNullOrEmpty, so a label made only of spaces
            // is shown as it is. The fallback path below uses isNullOrBlank.
            val cancelScoreBtn = if (appScoreContent?.cancelScoreButton.isNullOrEmpty()) context.getString(R.string.text_update_score_cancel) else appScoreContent?.cancelScoreButton
            negativeButton?.text = cancelScoreBtn
            if (CommonUtils.osType.isEmpty()) {
                CommonUtils.osType = Utils.getOsType()
            }
            if (Utils.mOsType[1].equals(CommonUtils.osType, true)) {
                positiveButton?.setTextColor(context.getColor(R.color.update_color_14C764))
            } else {
                positiveButton?.setTextColor(context.getColor(R.color.update_color_0A69FE))
            }
            // Any score dialog already in the shared holder is dismissed first. It has its own
            // slot, separate from the update dialog.
            try {
                if (TranssionDialogHelper.scoreDialog != null) {
                    TranssionDialogHelper.scoreDialog?.dismiss()
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
            // This builder is given theme 0, and no cancel flags are set here, so the PromptDialog
            // defaults apply.
            val builder = PromptDialog.Builder(context, 0)
            builder.setView(scoreDialog)
            builder.P.mOnDismissListener = DialogHelperDismissListener(manager, 1)
            TranssionDialogHelper.scoreDialog = builder.create()
            TranssionDialogHelper.scoreDialog?.setOnShowListener(DialogHelperShowListener(manager, 1))
            // As in the update dialog, these buttons leave dismissal to the prompt.
            negativeButton?.setOnClickListener { prompt.onClick(false) }
            positiveButton?.setOnClickListener { prompt.onClick(true) }
            try {
                if (context is Activity) {
                    if (!context.isFinishing) {
                        TranssionDialogHelper.scoreDialog?.show()
                    }
                } else {
                    TranssionDialogHelper.scoreDialog?.show()
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        } else {
            val showListener = DialogHelperShowListener(manager, 1)
            val mDismissListener =
                DialogHelperDismissListener(manager, 1)
            val dialog = CustomUpdateDialog(context, R.style.update_style_dialog)
            dialog.setContentView(R.layout.tupdate_score_dialog)
            SparseArray<Any>()
            // The score dialog is always cancelable with Back, but not by touching outside.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener(null)
            dialog.setOnDismissListener(mDismissListener)
            dialog.setOnKeyListener(null)
            dialog.setOnShowListener(showListener)
            val window = dialog.window!!
            window.setWindowAnimations(0)
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            // Positioning follows the same rules as the update dialog: TOP and BOTTOM use a margin
            // offset, MIDDLE and null stay centred.
            when (manager.mDialogPosition) {
                DialogPosition.TOP -> {
                    window.setGravity(Gravity.TOP)
                    val localLayoutParams = window.attributes
                    localLayoutParams.y = DisplayUtils.dip2px(manager.mDialogMargin)
                    window.attributes = localLayoutParams
                }
                DialogPosition.MIDDLE -> window.setGravity(Gravity.CENTER)
                DialogPosition.BOTTOM -> {
                    window.setGravity(Gravity.BOTTOM)
                    val localLayoutParams = window.attributes
                    localLayoutParams.y = DisplayUtils.dip2px(manager.mDialogMargin)
                    window.attributes = localLayoutParams
                }
                else -> {}
            }

            val scoreTitleTv = dialog.findViewById<TextView>(R.id.tv_score_title)
            val scoreContentTv = dialog.findViewById<TextView>(R.id.tv_score_content)
            if (appScoreContent?.scoreTitle.isNullOrBlank()) {
                scoreTitleTv?.visibility = View.GONE
                scoreContentTv?.setTextColor(ContextCompat.getColor(context, R.color.update_color_000000))
            } else {
                scoreTitleTv?.visibility = View.VISIBLE
                scoreTitleTv?.text = appScoreContent?.scoreTitle
                scoreContentTv?.setTextColor(ContextCompat.getColor(context, R.color.update_color_CC000000))
            }
            if (appScoreContent?.scoreContent.isNullOrBlank()) scoreContentTv?.text =
                context.getString(R.string.text_update_score_content) else scoreContentTv?.text = appScoreContent?.scoreContent

            val negativeButton: Button? = dialog.findViewById(R.id.btn_negative)
            val positiveButton: Button? = dialog.findViewById(R.id.btn_positive)

            val scoreBtn = if (appScoreContent?.scoreButton.isNullOrBlank()) context.getString(R.string.text_update_score_button) else appScoreContent?.scoreButton
            positiveButton?.text = scoreBtn
            val cancelScoreBtn = if (appScoreContent?.cancelScoreButton.isNullOrBlank()) context.getString(R.string.text_update_score_cancel) else appScoreContent?.cancelScoreButton
            negativeButton?.text = cancelScoreBtn
            // Each button dismisses the dialog before calling the prompt.
            negativeButton?.setOnClickListener {
                dialog.dismiss()
                prompt.onClick(false)
            }
            positiveButton?.setOnClickListener {
                dialog.dismiss()
                prompt.onClick(true)
            }
            try {
                if (context is Activity) {
                    if (!context.isFinishing) {
                        dialog.show()
                    }
                } else {
                    dialog.show()
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }


    /**
     * Collects settings, then starts a flow. preUpdate and update resolve the URL, pass app info
     * to HttpRequestor, build a manager and dispatch the check. The config listeners can resume
     * those same flows once SDK config has loaded or failed.
     */
    class Builder {
        /**
         * When this is left blank, each flow fills it from the default host and path, so once
         * resolved it is reused by later calls on the same Builder.
         */
        var updateUrl: String? = null

        //接口请求的解析者
        var updateParser: OnlineDialUtil? = null

        //接口请求的检查者
        var updateChecker: AddressRepository? = null

        //版本更新提示UI
        var updatePrompter: ResultNotifier? = null

        //更新状态的监听者
        var updateListener: IUpdateListener? = null

        //Android 上下文context
        var context: Context? = null
        //弹窗位置
        var mDialogPosition: DialogPosition? = null
        //白名单ID
        var whiteListId: String? = null

        //APP请求版本更新的场景
        var updateRequestType: String? = null

        fun setWhiteListId(whiteListId: String): Builder {
            this.whiteListId = whiteListId
            return this
        }

        fun setUpdateListener(listener: IUpdateListener): Builder {
            this.updateListener = listener
            return this
        }

        /** Request type "1" is the manual check (About page); any other type is a pre-update check. */
        fun preUpdate(requestType: String, listener: IPreCheckListener?) {
            this.updateRequestType = requestType
            if (requestType == "1") manualCheckNext(listener) else preUpdateNext(listener)
        }

        /**
         * Stores the request type and runs updateNext. That flow needs network, reports nothing
         * back, and throws if TUpdate was never initialised.
         */
        fun update(requestType: String) {
            this.updateRequestType = requestType
            updateNext()
        }

        /**
         * Resolves the URL if blank, passes version info to HttpRequestor, builds a manager and
         * runs an automatic check, isManual false. Because the check is automatic, findNewVersion
         * records the day for optional updates.
         */
        private fun preUpdateNext(iPreCheckListener: IPreCheckListener?) {
            // The default host plus path is passed to OneIdUtils.getDomain with true. A non-blank
            // result replaces the URL; otherwise, or if it throws, the plain default is used.
            if (updateUrl.isNullOrBlank()) {
                try {
                    val updateUrl =
                        DEFAULT_UPDATE_HOST_RELEASE+DEFAULT_UPDATE_URL_RELEASE
                    val host = OneIdUtils.getDomain(updateUrl,true)
                    if (!host.isNullOrBlank()) {
                        this.updateUrl = host
                    } else {
                        this.updateUrl = updateUrl
                    }
                } catch (e: Exception) {
                    this.updateUrl =
                        DEFAULT_UPDATE_HOST_RELEASE+DEFAULT_UPDATE_URL_RELEASE
                    LogUtil.e(e)
                }
            }
            val requestor = HttpRequestor.getInstance()
            requestor?.let {

                // context!! throws when no context was set. That happens before build() would
                // report the same thing with its own message.
                val pkgName = context!!.packageName
                val versionName = CommonUtils.getVersionName(context!!)
                val versionCode = CommonUtils.getVersionCode(context!!)
                //初始化业务参数
                it.setAppInfo(versionCode, pkgName, versionName)
            }
            val updateManager = build()
            // preCheckVersion throws if the URL is still blank. After the resolution above, that
            // can only happen when updateUrl was set to a value that is not blank.
            updateManager.preCheckVersion(iPreCheckListener, false)
        }

        /**
         * This does the same steps as preUpdateNext, but the check is manual, so findNewVersion
         * skips recording the day.
         */
        private fun manualCheckNext(iPreCheckListener: IPreCheckListener?) {
            if (updateUrl.isNullOrBlank()) {
                try {
                    val updateUrl =
                        DEFAULT_UPDATE_HOST_RELEASE+DEFAULT_UPDATE_URL_RELEASE
                    val host = OneIdUtils.getDomain(updateUrl,true)
                    if (!host.isNullOrBlank()) {
                        this.updateUrl = host
                    } else {
                        this.updateUrl = updateUrl
                    }
                } catch (e: Exception) {
                    this.updateUrl =
                        DEFAULT_UPDATE_HOST_RELEASE+DEFAULT_UPDATE_URL_RELEASE
                    LogUtil.e(e)
                }
            }
            val requestor = HttpRequestor.getInstance()
            requestor?.let {

                val pkgName = context!!.packageName
                val versionName = CommonUtils.getVersionName(context!!)
                val versionCode = CommonUtils.getVersionCode(context!!)
                //初始化业务参数
                it.setAppInfo(versionCode, pkgName, versionName)
            }
            val updateManager = build()
            updateManager.preCheckVersion(iPreCheckListener, true)
        }

        //默认会主动检查网络，如果有网，就会立即去检查更新
        private fun updateNext() {

            // URL resolution is the same as in the pre-check flows.
            if (updateUrl.isNullOrBlank()) {
                try {
                    val updateUrl =
                        DEFAULT_UPDATE_HOST_RELEASE + DEFAULT_UPDATE_URL_RELEASE
                    val host = OneIdUtils.getDomain(updateUrl, true)
                    if (!host.isNullOrBlank()) {
                        this.updateUrl = host
                    } else {
                        this.updateUrl = updateUrl
                    }
                } catch (e: Exception) {
                    this.updateUrl =
                        DEFAULT_UPDATE_HOST_RELEASE + DEFAULT_UPDATE_URL_RELEASE
                    LogUtil.e(e)
                }
            }
            val instance = HttpRequestor.getInstance()
            instance?.let {

                val pkgName = context!!.packageName
                val versionName = CommonUtils.getVersionName(context!!)
                val versionCode = CommonUtils.getVersionCode(context!!)
                //初始化业务参数
                it.setAppInfo(versionCode, pkgName, versionName)
            }
            // The manager is built before the network test, so a missing context throws even when
            // offline.
            val updateManager = build()
            // This reads the Application stored on TUpdate. If it was never set, this throws an
            // Error, not an Exception, so ordinary catch blocks do not stop it.
            val application = TUpdate.get.mApplication
                ?: throw ExceptionInInitializerError("请先在全局Application中调用 TUpdate.get().init() 初始化！")
            val manager =
                application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active or connected network, the flow ends silently before any request or
            // tracking.
            val info = manager.activeNetworkInfo
            if (info == null || !info.isConnected) {
                return
            }
            if (TextUtils.isEmpty(updateManager.mUpdateUrl)) {
                throw NullPointerException("[UpdateManager] : mUpdateUrl 不能为空")
            }
            // The steps below repeat preCheckVersion's dispatch, but with no listener: checkUpdate
            // gets the four-argument form, and failures are only logged.
            val checker = updateManager.mIUpdateChecker ?: return
            val url = updateManager.mUpdateUrl!!
            val headers = updateManager.mHeaders
            val params = updateManager.mParams
            try {
                val headersEncode = AddressRepository.packageHeaders(updateManager, headers)
                val headersText = headersEncode.toString()
                val paramsText = params.toString()
                val requestType = updateManager.updateRequestType!!
                AthenaUtil.trackInNewThread { AthenaUtil.logUploadAthena(headersText, paramsText, requestType) }
                ThreadPoolUtil.getInstance()?.executeRunable {
                    checker.checkUpdate(url, headersEncode, params, updateManager)
                }
            } catch (e: Exception) {
                // Only failures before dispatch land here. Errors inside checkUpdate happen on the
                // pool thread.
                LogUtil.e(e)
            }
        }


        /**
         * Creates a new manager on each call. Headers and params are always null, and the margin
         * and the two flags are always reset, so only the values copied from the Builder differ.
         */
        fun build(): UpdateManager {
            // Without a context, build fails fast here rather than storing an empty weak
            // reference.
            val context = this.context ?: throw NullPointerException("[UpdateManager.Builder] : context == null")
            val instance = UpdateManager()
            instance.mDialogPosition = DialogPosition.MIDDLE
            instance.mWhiteListId = ""
            instance.updateRequestType = ""
            instance.mContext = WeakReference(context)
            instance.mUpdateUrl = updateUrl
            instance.mHeaders = null
            instance.mParams = null
            instance.mShowCurrentVersion = false
            // This replaces the MIDDLE default set above with the Builder's value, which is null
            // unless something assigned it.
            instance.mDialogPosition = mDialogPosition
            instance.mDialogMargin = 0f
            instance.mIsHideIgnoreVersion = false
            instance.mIUpdateChecker = updateChecker
            instance.mIUpdateParser = updateParser
            instance.mIUpdatePrompter = updatePrompter
            instance.mUpdateListener = updateListener
            instance.mWhiteListId = whiteListId
            instance.updateRequestType = updateRequestType
            return instance
        }

        // kind 为 0 时继续 preUpdate，否则继续 manualCheck
        inner class PreUpdateConfigListener(private val startTime:Long, private val listener: IPreCheckListener?, private val kind:Int):
            ConfigResultListener {
            /**
             * A config failure does not block the check: the flow chosen by kind continues as if
             * no config existed.
             */
            override fun onLoadDataFailure(code: Int, message: String?) {
                when(kind){
                    0->{
                        AdLogUtil.Log().error("sdk config --> preUpdate  code = " + code + "  message = " + message)
                        preUpdateNext(listener)
                    }
                    else->{
                        AdLogUtil.Log().error("sdk config --> manualCheck  code = " + code + "  message = " + message)
                        manualCheckNext(listener)
                    }
                }
            }

            /**
             * Applies the SDK config, then decides whether to continue. A null config, or
             * openSdkCache null or true, continues. openSdkCache false continues only when
             * closeVersions is non-empty and does not contain "1303"; in every other case the flow
             * ends without calling the listener.
             */
            override fun onLoadDataSuccess(sdkConfigInfo: SdkConfigInfo?) {
                val hint = if (kind == 0) "preUpdate" else "manualCheck"
                if (sdkConfigInfo != null) {
                    AdLogUtil.Log().log(Log.INFO,"update","sdk config --> $hint sdkConfigInfo " +sdkConfigInfo +" ,time =  "+(System.currentTimeMillis()-startTime))
                    // If the special-language list contains the system language, the requestor's
                    // language is set from CommonUtils.getLanguage(). This happens before the
                    // continue-or-stop decision.
                    val specialLanguageCode = sdkConfigInfo.specialLanguageCode.toString()
                    if (!TextUtils.isEmpty(specialLanguageCode) && specialLanguageCode.contains(CommonUtils.getSystemLanguage())){
                        HttpRequestor.getInstance()?.let { it.language = CommonUtils.getLanguage() }
                    }
                    val openSdkCache = sdkConfigInfo.openSdkCache
                    if (openSdkCache == null){
                        if (kind == 0){
                            preUpdateNext(listener)
                        }else{
                            manualCheckNext(listener)
                        }
                    }else{
                        if (openSdkCache){
                            if (kind == 0){
                                preUpdateNext(listener)
                            }else{
                                manualCheckNext(listener)
                            }
                        }else{
                            // Example: closeVersions "1201,1205" continues, "1201,1303" stops, and
                            // an empty or null value also stops because the first condition fails.
                            val closeVersions = sdkConfigInfo.closeVersions
                            AdLogUtil.Log().log(Log.INFO,"update","sdk config --> $hint closeVersion = " + closeVersions+" , current code = 1303")

                            if (!TextUtils.isEmpty(closeVersions) && !closeVersions!!.contains("1303")) {
                                if (kind == 0){
                                    preUpdateNext(listener)
                                }else{
                                    manualCheckNext(listener)
                                }
                            }
                        }
                    }
                } else {
                    if (kind == 0){
                        preUpdateNext(listener)
                    }else{
                        manualCheckNext(listener)
                    }
                }
            }

        }
        /**
         * This is the update() counterpart of PreUpdateConfigListener. It has the same
         * continue-or-stop rules and always resumes updateNext.
         */
        inner class UpdateConfigListener(private val startTime:Long): ConfigResultListener {
            /**
             * As with the pre-check listener, a failed config load still runs the check.
             */
            override fun onLoadDataFailure(code: Int, message: String?) {
                AdLogUtil.Log().error("sdk config --> update  code = " + code + "  message = " + message)
                updateNext()
            }

            override fun onLoadDataSuccess(sdkConfigInfo: SdkConfigInfo?) {
                if (sdkConfigInfo != null) {
                    AdLogUtil.Log().log(Log.INFO,"update","sdk config --> update sdkConfigInfo " +sdkConfigInfo +" ,time =  "+(System.currentTimeMillis()-startTime))
                    val specialLanguageCode = sdkConfigInfo.specialLanguageCode.toString()
                    if (!TextUtils.isEmpty(specialLanguageCode) && specialLanguageCode.contains(CommonUtils.getSystemLanguage())){
                        HttpRequestor.getInstance()?.let { it.language = CommonUtils.getLanguage() }
                    }
                    val openSdkCache = sdkConfigInfo.openSdkCache
                    if (openSdkCache == null){
                        updateNext()
                    }else{
                        if (openSdkCache){
                            updateNext()
                        }else{
                            val closeVersions = sdkConfigInfo.closeVersions
                            AdLogUtil.Log().log(Log.INFO,"update","sdk config --> update closeVersion = " + closeVersions+" , current code = 1303")

                            // Continues only for a non-empty closeVersions that lacks "1303";
                            // otherwise updateNext never runs.
                            if (!TextUtils.isEmpty(closeVersions) && !closeVersions!!.contains("1303")) {
                                updateNext()
                            }
                        }
                    }
                } else {
                    updateNext()
                }
            }

        }
    }

    /**
     * The host getter reads the system property on every access, so a change takes effect on the
     * next URL resolution.
     */
    companion object {
        const val DEFAULT_UPDATE_URL_RELEASE =
            "common/app-management/v1/consumer-not-login/versioncontent/query/get"
        // The system property nebula.update.host (e.g. "http://127.0.0.1:8080/") takes the place of the update host.
        val DEFAULT_UPDATE_HOST_RELEASE: String
            get() = System.getProperty("nebula.update.host") ?: "https://update-api.example/"
    }

    /**
     * A TypeToken subclass keeps the generic type BaseResponse<UpdateEntity>, which would
     * otherwise be erased at runtime, so Gson can build the nested data object.
     */
    private class UpdateParserResponseResult1: TypeToken<BaseResponse<UpdateEntity>?>()

    /**
     * Returns the entity from a reply shaped like code, message and data, or null. Every non-blank
     * reply is tracked as a result, a fail or an exception. A blank reply returns null without
     * tracking.
     */
    fun parseJson(result: String): UpdateEntity? {
        if (mIUpdateParser == null) return null
        /**
         * This is outside the try, so a null request type throws to the caller instead of being
         * tracked.
         */
        val requestType = updateRequestType!!
        var updateEntity: UpdateEntity? = null
        if (!result.isBlank()) {
            try {
                AdLogUtil.Log().log(Log.INFO,"update",result + "response  ->  ")

                // "error_code" is checked first because it also contains "code". For example, a
                // reply with "code" and "data" fields is parsed, while one with an "error_code"
                // field is tracked as "fail" and returns null.
                if (!result.contains("error_code") && result.contains("code") && result.contains("data")) {
                    val response = Gson().fromJson<BaseResponse<UpdateEntity>?>(result, UpdateParserResponseResult1().type)
                    // If Gson returns null, the safe call makes code the text "null" and leaves
                    // msg null. That text is still sent to result tracking.
                    val code: String = response?.code.toString()
                    val  msg = response?.message
                    val entity = response?.data as UpdateEntity?
                    AthenaUtil.trackInNewThread { AthenaUtil.apiResultAthena(entity, code, msg, requestType) }
                    // A response whose data is missing still returns null here, even though it was
                    // tracked as a result.
                    if (response != null) {
                        updateEntity = response.data as UpdateEntity?
                    }
                } else {
                    AthenaUtil.trackInNewThread { AthenaUtil.apiFailAthena("0", "fail", requestType) }
                }
            } catch (e: Exception) {
                // Malformed JSON or a type mismatch is tracked as "exception fail" and logged, and
                // the method returns null.
                AthenaUtil.trackInNewThread { AthenaUtil.apiFailAthena("0", "exception fail", requestType) }
                AdLogUtil.Log().e(Log.getStackTraceString(e))
            }
        }
        return updateEntity
    }
}
