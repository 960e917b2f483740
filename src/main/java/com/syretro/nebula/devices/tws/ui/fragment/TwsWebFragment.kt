/*
 * Shows a guide screen for one missing permission: a WebView loads a remote help page, and a
 * button opens the matching system setting or permission request. The companion's
 * navigateToPermission checks the floating window, battery-optimization exemption and Bluetooth
 * permission in that order, and pushes a new instance of this fragment tagged with the first one
 * missing. After a grant, the click handler calls it again, so the user steps through the chain,
 * and it may end on an "autoBoot" page. Device ids and the completion callback sit in companion
 * fields shared by every instance. Each user step sends the same analytics event to both Athena
 * and Firebase.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsAthenUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import com.transsion.iot.widget.head.IOTHeadView
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TwsWebFragment : BaseFragment() {
    /**
     * Set true when the autoBoot step is launched or when the chain finishes on a listed brand;
     * while it stays false, onBackPressed reports a "failed" popup result.
     */
    var popUpSwitchFlag = false
    // 14 为点击代理的绑定变量 id
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(R.layout.fragment_tws_web, 0, null)
            .addBindingParam(14, WebClickProxy())

    override fun initViewModel() {}
    /**
     * Filled from the arguments in onViewCreated with "floatWindow", "backRun", "autoBoot" or
     * "location". When the tag is missing it stays empty: the title falls back to the
     * floating-window text, no enter or try-enable event is sent, and a click ends in the failure
     * toast.
     */
    var mPermissionType = ""

    companion object {
        /**
         * Companion fields are shared by all instances, and navigateToPermission overwrites them
         * on each call, so every page in a chain reports the same ids.
         */
        @JvmField
        var mDid = ""

        @JvmField
        var mPid = ""

        /**
         * Invoked when the autoBoot page is left by back, or when the chain completes on a brand
         * in mHasAutoBootList; every onBackPressed resets it to null.
         */
        @JvmField
        var permissionCallback: (() -> Unit)? = null

        @JvmStatic
        fun newInstance(type: String): TwsWebFragment {
            val fragment = TwsWebFragment()

            val args = Bundle()
            args.putString("permission_type_tag", type)
            fragment.arguments = args

            return fragment
        }

        /**
         * 按悬浮窗、后台运行、蓝牙权限的顺序检查，缺少时打开对应的权限页并返回 true；
         * 全部已授予时返回 false。
         */
        @JvmStatic
        suspend fun navigateToPermission(fragment: BaseFragment, pid: String, did: String): Boolean {
            // The ids are stored before the check, so the fragment pushed below already sees them
            // when its onViewCreated reports the enter event.
            mPid = pid
            mDid = did

            // Adding fragments must happen on the main thread. Example: overlay granted but
            // battery optimization still active pushes a "backRun" page and returns true, and the
            // later checks are not reached.
            return withContext(Dispatchers.Main) {
                when {
                    !AutoDialogPermissionUtil.hasFloatWindow() -> {
                        FragmentUtil.addFragment(fragment, newInstance("floatWindow"), R.id.fl_container_tws, null, true)
                        true
                    }
                    !AutoDialogPermissionUtil.isIgnoringBatteryOptimizations() -> {
                        FragmentUtil.addFragment(fragment, newInstance("backRun"), R.id.fl_container_tws, null, true)
                        true
                    }
                    !AutoDialogPermissionUtil.hasBlePermission() -> {
                        FragmentUtil.addFragment(fragment, newInstance("location"), R.id.fl_container_tws, null, true)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Bound into the layout through the binding parameter above; onBack discards the Boolean from
     * onBackPressed.
     */
    inner class WebClickProxy : ClickProxy() { fun onBack() { onBackPressed() } }

    /**
     * Removes this page first and then reports, so the events below are sent even though the
     * fragment is already leaving; it always returns true, which marks the back press as consumed.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this, this, true)

        if (mPermissionType == "autoBoot") {
            permissionCallback?.invoke()
        }

        // Cleared on every back press, so a callback set for one chain is never run by a later
        // page.
        permissionCallback = null

        if (!popUpSwitchFlag) {
            // 未完成授权就返回时上报失败
            val pid = mPid
            val did = mDid
            val extras = Bundle()
            extras.putString("pid", pid)
            extras.putString("did", did)
            extras.putString("entry", TwsAthenUtil.mEntry)
            extras.putString("result", "failed")
            extras.putString("whether_need_enable_permit", "need_grant_permission")
            AthenaUtil.sendAthenaData(extras, "wl_earphone_popup_enable_result")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_popup_enable_result")
        }
        val pid = mPid
        val did = mDid
        // The default covers both "floatWindow" and an empty type. For "backRun" this event uses
        // run_in_background, which matches the result event, while the enter and try-enable events
        // use background_alive.
        var permitPageName = "floating_windows"
        when (mPermissionType) {
            "backRun" -> permitPageName = "run_in_background"
            "autoBoot" -> permitPageName = "background_alive"
            "location" -> permitPageName = "location_or_nearbydevice"
        }
        val extras = Bundle()
        extras.putString("pid", pid)
        extras.putString("did", did)
        extras.putString("permit_page_name", permitPageName)
        extras.putString("entry", TwsAthenUtil.mEntry)
        AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_back")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_back")

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key yields an empty type rather than null.
        mPermissionType = arguments?.getString("permission_type_tag") ?: ""
        val headView = view.findViewById<IOTHeadView>(R.id.head_view)
        // Defaults to the floating-window title, so an unknown type still gets a heading.
        var strId = R.string.module_tws_permission_float
        when (mPermissionType) {
            "backRun" -> strId = R.string.module_tws_permission_back
            "autoBoot" -> strId = R.string.module_tws_auto_boot
            "location" -> strId = R.string.module_tws_permission_location
        }
        headView.setTitle(getString(strId))
        val pid = mPid
        val did = mDid
        // An enter event is sent once per view creation; an unknown or empty type sends nothing.
        when (mPermissionType) {
            "floatWindow" -> {
                val extras = Bundle()
                extras.putString("pid", pid)
                extras.putString("did", did)
                extras.putString("permit_page_name", "floating_windows")
                extras.putString("entry", TwsAthenUtil.mEntry)
                AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_page_enter")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_page_enter")
            }
            "backRun" -> {
                val extras = Bundle()
                extras.putString("pid", pid)
                extras.putString("did", did)
                extras.putString("permit_page_name", "background_alive")
                extras.putString("entry", TwsAthenUtil.mEntry)
                AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_page_enter")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_page_enter")
            }
            "autoBoot" -> {
                val extras = Bundle()
                extras.putString("pid", pid)
                extras.putString("did", did)
                extras.putString("permit_page_name", "background_alive")
                extras.putString("entry", TwsAthenUtil.mEntry)
                AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_page_enter")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_page_enter")
            }
            "location" -> {
                val extras = Bundle()
                extras.putString("pid", pid)
                extras.putString("did", did)
                extras.putString("permit_page_name", "location_or_nearbydevice")
                extras.putString("entry", TwsAthenUtil.mEntry)
                AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_page_enter")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_page_enter")
            }
        }
        val tryEnablePermissionTv = view.findViewById<TextView>(R.id.tv_open)
        // Each tap launches a new coroutine, so repeated taps can run several requests at once.
        tryEnablePermissionTv.setOnClickListener {
            // 在 IO 线程发起权限请求，结果切回主线程处理
            lifecycleScope.launch(Dispatchers.IO) {
                // The try-enable event is sent before the request, so it is counted even when the
                // user later declines.
                when (mPermissionType) {
                    "floatWindow" -> {
                        val pid = mPid
                        val did = mDid
                        val extras = Bundle()
                        extras.putString("pid", pid)
                        extras.putString("did", did)
                        extras.putString("permit_page_name", "floating_windows")
                        extras.putString("entry", TwsAthenUtil.mEntry)
                        AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_try_enable")
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_try_enable")
                    }
                    "backRun" -> {
                        val pid = mPid
                        val did = mDid
                        val extras = Bundle()
                        extras.putString("pid", pid)
                        extras.putString("did", did)
                        extras.putString("permit_page_name", "background_alive")
                        extras.putString("entry", TwsAthenUtil.mEntry)
                        AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_try_enable")
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_try_enable")
                    }
                    "autoBoot" -> {
                        val pid = mPid
                        val did = mDid
                        val extras = Bundle()
                        extras.putString("pid", pid)
                        extras.putString("did", did)
                        extras.putString("permit_page_name", "background_alive")
                        extras.putString("entry", TwsAthenUtil.mEntry)
                        AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_try_enable")
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_try_enable")
                    }
                    "location" -> {
                        val pid = mPid
                        val did = mDid
                        val extras = Bundle()
                        extras.putString("pid", pid)
                        extras.putString("did", did)
                        extras.putString("permit_page_name", "location_or_nearbydevice")
                        extras.putString("entry", TwsAthenUtil.mEntry)
                        AthenaUtil.sendAthenaData(extras, "wl_earphone_necessary_permit_try_enable")
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_necessary_permit_try_enable")
                    }
                }

                // Floating window and battery exemption go through a settings screen, and location
                // goes through a runtime permission request. autoBoot always yields true, whatever
                // the user does.
                val permissionResult: Boolean = when (mPermissionType) {
                    "floatWindow" -> AutoDialogPermissionUtil.requestSettingPermission(
                        this@TwsWebFragment, Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                    )
                    "backRun" -> AutoDialogPermissionUtil.requestSettingPermission(
                        this@TwsWebFragment, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    )
                    "autoBoot" -> {
                        // The brand picks the screen that is opened, because the shown code has no
                        // standard autostart setting to open.
                        val brand = PackageUtil.getBrand()
                        LogUtil.i("current brand:$brand")
                        when (brand) {
                            "Xiaomi", "vivo", "Redmi" -> {
                                // 打开本应用详情页，等待用户返回
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.parse("package:" + requireContext().packageName)
                                }
                                // Suspends until the activity-result callback resumes it, so the
                                // code below waits until the user returns from the app details
                                // page. If the lifecycle scope is cancelled first, the coroutine
                                // is cancelled with it.
                                suspendCancellableCoroutine<Unit> { cont ->
                                    TwsAthenUtil.register(
                                        this@TwsWebFragment,
                                        "goApplicationDetail",
                                        ActivityResultContracts.StartActivityForResult()
                                    ) { cont.resume(Unit) }.launch(intent)
                                }
                            }
                            "samsung" -> AutoDialogPermissionUtil.requestPermission(
                                this@TwsWebFragment, Intent.ACTION_BOOT_COMPLETED
                            )
                            else -> {
                                // 其它品牌打开系统设置首页
                                val intent = Intent(Settings.ACTION_SETTINGS).apply {
                                    // NEW_TASK starts the settings screen in its own task, and
                                    // startActivity returns at once without waiting for the user.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                startActivity(intent)
                            }
                        }
                        // Marking the switch here keeps a later back press from reporting a popup
                        // failure for the autoBoot page.
                        popUpSwitchFlag = true
                        true
                    }
                    "location" -> AutoDialogPermissionUtil.requestPermission(
                        this@TwsWebFragment, AutoDialogPermissionUtil.mBlePermission
                    )
                    else -> false
                }

                val pid = mPid
                val did = mDid
                val athenaPermitPageName = when (mPermissionType) {
                    "floatWindow" -> "floating_windows"
                    "backRun" -> "run_in_background"
                    "autoBoot" -> "background_alive"
                    "location" -> "location_or_nearbydevice"
                    else -> "floating_windows"
                }
                // autoBoot reports "unknown" because its result is always true. Example: a
                // declined location request gives permissionResult false and therefore "failed".
                val athenaResult = if (mPermissionType == "autoBoot") "unknown" else if (permissionResult) "success" else "failed"
                val extras = Bundle()
                extras.putString("pid", pid)
                extras.putString("did", did)
                extras.putString("permit_page_name", athenaPermitPageName)
                extras.putString("entry", TwsAthenUtil.mEntry)
                extras.putString("result", athenaResult)
                AthenaUtil.sendAthenaData(extras, "wl_earphone_must_permit_enable_result")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(extras, "wl_earphone_must_permit_enable_result")

                // On success, the next step is chosen on the main thread because it adds or
                // removes fragments.
                if (permissionResult) {
                    withContext(Dispatchers.Main) {
                        // 自动开机页不再继续导航
                        if (mPermissionType == "autoBoot") {
                            // The autoBoot page stays open; the user leaves by back, which invokes
                            // permissionCallback.
                            return@withContext
                        }
                        // Re-checks the whole chain, so a permission revoked since the last page
                        // is asked for again.
                        val goingToNext = navigateToPermission(this@TwsWebFragment, mPid, mDid)
                        if (goingToNext) {
                            // Another guide page was pushed, so this one is removed to keep only
                            // one on the stack.
                            FragmentUtil.removeFragment(this@TwsWebFragment, this@TwsWebFragment, false)
                        } else if (TwsConstance.mHasAutoBootList.contains(PackageUtil.getBrand())) {
                            permissionCallback?.invoke()
                            popUpSwitchFlag = true
                            onBackPressed()
                        } else {
                            // On other brands the chain continues with an autoBoot page, which
                            // replaces this one.
                            FragmentUtil.addFragment(
                                this@TwsWebFragment, newInstance("autoBoot"), R.id.fl_container_tws, null, true
                            )
                            FragmentUtil.removeFragment(this@TwsWebFragment, this@TwsWebFragment, false)
                        }
                    }
                } else {
                    // A failed request keeps the user on this page, so the same permission can be
                    // tried again.
                    ToastUtil.showForce(requireContext(), R.string.module_tws_permission_fail)
                }
            }
        }
        // Covers the page while it loads; only onPageFinished dismisses it.
        val loadingDialog = DeviceConnectDialog(requireContext(), R.string.mine_net_loading)
        loadingDialog.show()
        val flContain = view.findViewById<FrameLayout>(R.id.fl_contain)
        val webView = view.findViewById<WebView>(R.id.wv_content)
        val llFail = view.findViewById<LinearLayout>(R.id.ll_fail)
        // 页面加载完成前的遮盖层
        val empty = view.findViewById<View>(R.id.v_empty)
        // The client dismisses the loading dialog and fades the cover when a page finishes, and
        // switches to the failure layout on a load error.
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    // The exception is caught and logged, so a dismiss that throws
                    // IllegalArgumentException does not reach the WebView callback.
                    loadingDialog.dismiss()
                } catch (e: IllegalArgumentException) {
                    LogUtil.e("dismiss error:" + e.message + " ")
                }
                // 渐隐遮盖层，露出真实内容
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(100)
                    withContext(Dispatchers.Main) {
                        var alpha = 1f
                        // After the 100 ms pause, alpha drops by 0.05 every 50 ms. That is about
                        // 20 steps, roughly one second, before the cover is removed from layout.
                        while (alpha > 0f) {
                            alpha -= 0.05f
                            empty.alpha = alpha
                            delay(50)
                        }
                        // GONE also stops the cover from taking touches once it is invisible.
                        empty.visibility = View.GONE
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?,
            ) {
                // The whole content container is hidden and the failure layout shown instead.
                super.onReceivedError(view, request, error)
                LogUtil.e("onReceivedError")
                flContain.visibility = View.GONE
                llFail.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?,
            ): Boolean {
                // Returning false lets the WebView open every link itself instead of handing it to
                // another app.
                return false
            }
        })
        webView.isVerticalScrollBarEnabled = true
        // The WebView draws in software rather than with hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        // With the wide viewport and overview mode, the page is zoomed out to fit the screen
        // width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        // Fixes text at 100% so the system font scale does not change the page layout.
        settings.textZoom = 100
        val locale = Locale.getDefault()
        val brand: String = PackageUtil.getBrand()
        // Removes every "v" in the version name, e.g. "v2.1.0" becomes "2.1.0".
        val appVersion: String = AppUtils.getAppVersionName(requireContext())
            .replace("v", "")
        val androidVersion: String = Build.VERSION.RELEASE
        LogUtil.i("baseUrl:cdn.vendor.example permissionType:" + mPermissionType + "  lang:" + locale + " appVersion:" + appVersion + " androidVersion:" + androidVersion)
        val baseUrl = "https://cdn.vendor.example/html/tws_modal/index.html"
        val sb = StringBuilder(baseUrl)
        // For example
        // ?privilegeName=location&lang=en_US&brand=…&appVersion=2.1.0&androidVersion=13. The
        // locale is written in Locale.toString form with an underscore; it and the brand are
        // encoded, as a script subtag ("zh_CN_#Hans") or a reserved character in the brand would
        // otherwise cut the query short.
        sb.append("?privilegeName=").append(mPermissionType)
            .append("&lang=").append(Uri.encode(locale.toString()))
            .append("&brand=").append(Uri.encode(brand))
            .append("&appVersion=").append(appVersion)
            .append("&androidVersion=").append(androidVersion)
        // The type, version and Android release are appended without encoding, while the locale
        // and brand are encoded.
        val uri = sb.toString()
        LogUtil.i("uri:$uri")
        // Loading starts only after the client and settings above are in place, so the first page
        // load already fires its callbacks.
        webView.loadUrl(uri)
    }
}
