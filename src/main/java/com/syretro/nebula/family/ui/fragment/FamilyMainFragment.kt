package com.syretro.nebula.family.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.CommonAthenUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.dp2px
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FamilyMainFragment {
    inner class MainClickProxy : ClickProxy() {

        override fun click(view: View) {
            super.click(view)
            val fragment = this@FamilyMainFragment
            // With no userId, the tap first runs the login flow. Otherwise it opens the message
            // list directly.
            if (fragment.userId == null) {
                val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
                val activity = fragment.activity
                // Without an activity or a login service implementation, the tap does nothing.
                if (activity == null || userInfoSpi == null) {
                    return
                }
                userInfoSpi.gotoLogin(
                    fragment.requireContext(),
                    fragment.lifecycle,
                    {
                        // Login callbacks can arrive after the fragment is detached. Each callback
                        // checks isAdded before touching the UI.
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                            return@gotoLogin
                        }
                        fragment.showLoadingDialog()
                    },
                    {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                            return@gotoLogin
                        }
                        fragment.hideLoadingDialog()
                        // After a successful login, the collectors, listeners and observers are
                        // initialised here. The second and third callbacks do the same work.
                        fragment.initFlowCollector()
                        fragment.initListener()
                        fragment.initObserve()
                        userInfoSpi.clearCallback()
                        // The event source is "home_login_button" only for the con_user view. Any
                        // other view routed here reports "from_messege".
                        if (view.id == R.id.con_user) {
                            CommonAthenUtil.loginAthen(
                                "home_login_button",
                                true
                            )
                        } else {
                            CommonAthenUtil.loginAthen(
                                "from_messege",
                                true
                            )
                        }
                    },
                    {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                            return@gotoLogin
                        }
                        fragment.hideLoadingDialog()
                        fragment.initFlowCollector()
                        fragment.initListener()
                        fragment.initObserve()
                        userInfoSpi.clearCallback()
                        if (view.id == R.id.con_user) {
                            CommonAthenUtil.loginAthen(
                                "home_login_button",
                                true
                            )
                        } else {
                            CommonAthenUtil.loginAthen(
                                "from_messege",
                                true
                            )
                        }
                    },
                    { errorCode: Int ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            // The coroutine is dispatched later, so attachment is checked again
                            // inside it.
                            if (!fragment.isAdded) {
                                LogUtil.d("${fragment.TAG} 第1055行 FamilyMainFragment is not attached to a context")
                                return@launch
                            }
                            ToastUtil.showForce(
                                activity,
                                R.string.mine_login_fail
                            )

                            fragment.hideLoadingDialog()
                        }

                        // clearCallback and the failure event run at once on the calling thread,
                        // ahead of the launched toast and dialog hiding.
                        userInfoSpi.clearCallback()
                        if (view.id == R.id.con_user) {
                            CommonAthenUtil.loginAthen(
                                "home_login_button",
                                false
                            )
                        } else {
                            CommonAthenUtil.loginAthen(
                                "from_messege",
                                false
                            )
                        }
                        LogUtil.d("${fragment.TAG},sync fail error code:$errorCode")
                    }
                )
            } else {

                gotoMessageList()
            }
        }

        fun gotoAddDevice(type: Int) {
            val fragment = this@FamilyMainFragment
            if (!fragment.isAdded) {
                LogUtil.d("${fragment.TAG} gotoAddDevice FamilyMainFragment is not attached to a context")
                return
            }
            if (type == 1) {
                val activity = fragment.activity
                if (activity != null) {
                    // Only one add-device menu exists at a time. The field is cleared 500 ms after
                    // dismissal, so a tap during that interval is ignored too.
                    if (fragment.mPopupWindow != null) return
                    val mContext = activity
                    // This size must stay equal to popupWidth and popupHeight passed to
                    // positionPopupWindowToAnchor. For example, two 48 dp rows plus 10 dp top
                    // padding take 106 of the 122 dp.
                    fragment.mPopupWindow = PopupWindow(
                        dp2px(196, mContext),
                        dp2px(122, mContext)
                    )
                    val linearLayout = LinearLayout(mContext)
                    linearLayout.setBackgroundResource(R.mipmap.family_bg_9_white)
                    linearLayout.orientation = LinearLayout.VERTICAL
                    linearLayout.setPadding(
                        dp2px(6, mContext),
                        dp2px(10, mContext),
                        dp2px(6, mContext),
                        0
                    )
                    linearLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // One params object is shared by both rows, so each row is 48 dp tall and full
                    // width.
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp2px(48, mContext)
                    )

                    val btAddDevice = TextView(mContext)
                    btAddDevice.setText(R.string.module_device_manger_add_device)
                    btAddDevice.setTextColor(Color.BLACK)
                    btAddDevice.setSingleLine(true)
                    btAddDevice.setEllipsize(TextUtils.TruncateAt.END)
                    btAddDevice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    btAddDevice.setPaddingRelative(dp2px(16, mContext), 0, dp2px(6, mContext), 0)
                    btAddDevice.gravity = Gravity.CENTER_VERTICAL
                    btAddDevice.layoutParams = layoutParams
                    btAddDevice.setBackgroundResource(R.drawable.bg_btn_click)
                    btAddDevice.setOnClickListener {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第905行 FamilyMainFragment is not attached to a context")
                            return@setOnClickListener
                        }
                        fragment.go2AddDevicePage()
                    }
                    // The explicit indices fix the order, with the add-device row first and scan
                    // second.
                    linearLayout.addView(btAddDevice, 0)

                    val btScan = TextView(mContext)
                    btScan.setText(R.string.module_common_scan)
                    btScan.setTextColor(Color.BLACK)
                    btScan.setSingleLine(true)
                    btScan.setEllipsize(TextUtils.TruncateAt.END)
                    btScan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    btScan.setPaddingRelative(dp2px(16, mContext), 0, dp2px(6, mContext), 0)
                    btScan.gravity = Gravity.CENTER_VERTICAL
                    btScan.layoutParams = layoutParams
                    btScan.setBackgroundResource(R.drawable.bg_btn_click)
                    btScan.setOnClickListener {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第932行 FamilyMainFragment is not attached to a context")
                            return@setOnClickListener
                        }
                        // The scan page opens from a launched coroutine, so attachment is checked
                        // both before launching and inside the coroutine.
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!fragment.isAdded) {
                                LogUtil.d("${fragment.TAG} 第932行 FamilyMainFragment is not attached to a context")
                                return@launch
                            }
                            ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                                ?.toScanPageAndConnectDevice(
                                    fragment,
                                    null,
                                    null,
                                    "homepage",
                                    R.id.fl_container
                                )
                        }
                    }
                    linearLayout.addView(btScan, 1)
                    fragment.mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    fragment.mPopupWindow?.contentView = linearLayout
                    fragment.mPopupWindow?.setOnDismissListener {
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!fragment.isAdded) {
                                LogUtil.d("${fragment.TAG} 第959行 FamilyMainFragment is not attached to a context")
                                return@launch
                            }
                            // The attach check runs before the wait. If the fragment detaches
                            // during the 500 ms, the field is still cleared.
                            delay(500)
                            fragment.mPopupWindow = null
                        }
                    }
                    fragment.mPopupWindow?.isFocusable = true
                    fragment.mPopupWindow?.isOutsideTouchable = true
                    // Outside touches arrive at the content view as ACTION_OUTSIDE and are
                    // consumed here. Returning false for all other events lets the row click
                    // listeners receive them.
                    fragment.mPopupWindow?.contentView?.setOnTouchListener { _, motionEvent ->
                        if (motionEvent.action == MotionEvent.ACTION_OUTSIDE) {
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                    // The direction comes from the default locale, not from the anchor view's
                    // resolved layout direction.
                    val isLrt: Boolean =
                        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR

                    LogUtil.i("isLtr:$isLrt")

                    // Positioning is posted to the second right icon so it runs after layout, once
                    // the anchor has a measured position.
                    fragment.mBinding?.liquidBar?.getRightIconChildAt(1)?.post(Runnable {
                        if (!fragment.isAdded) {
                            LogUtil.d("${fragment.TAG} 第986行 FamilyMainFragment is not attached to a context")
                            return@Runnable
                        }
                        // The x offset is mirrored by direction: -18 dp for left-to-right and +18
                        // dp for right-to-left. popupWidth and popupHeight must match the 196 x
                        // 122 dp size given to the PopupWindow.
                        fragment.mMainHandler.positionPopupWindowToAnchor(
                            fragment.mPopupWindow, fragment.mBinding?.liquidBar, isLrt,
                            xOffset = if (isLrt) {
                                -dp2px(18, mContext)
                            } else {
                                dp2px(18, mContext)
                            },
                            yOffset = -dp2px(18, mContext),
                            popupWidth = dp2px(196, mContext),
                            popupHeight = dp2px(122, mContext),
                            anchorViewId = R.id.right_second_icon
                        )
                    }
                    )

                }
            } else {
                // Any type other than 1 skips the menu. It records the bind-device event with the
                // cold-start flag and then opens the add-device page.
                val bundle = Bundle()
                bundle.putString(
                    "is_first_time_enter_app",
                    ConstantsCommon.IS_COLD_START.toString()
                )
                bundle.putString(
                    "entry",
                    "home_page_add"
                )
                AthenaUtil.sendAthenaData(bundle, "wl_home_bind_device")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                    bundle,
                    "wl_home_bind_device"
                )
                fragment.go2AddDevicePage()
            }
        }

        fun gotoMessageList() {
            AthenaUtil.sendAthenaData(null, "wl_home_message_manage")
            val fragment = `Transition$1`.getInstance().build("/family/MessageListFragment")
                .withString(
                    "message_list_from",
                    "/family/FamilyMainFragment"
                ).navigation() as Fragment
            // The message list is pushed on the back stack, so back returns to this fragment.
            FragmentUtil.replaceFragment(this@FamilyMainFragment, fragment, R.id.fl_container, isAddStack = true)
        }


        override fun nextStep() {
            // The flag is set before the replace, so it is already true when the fragment change
            // takes effect.
            isPopItemClick = true
            val fragment = FamilyManageFragment(0)
            // Unlike the message list, this replace does not add a back-stack entry.
            FragmentUtil.replaceFragment(
                this@FamilyMainFragment,
                fragment,
                R.id.fl_container
            )
            val bundle = Bundle()
            bundle.putString("button", "homemanage")
            AthenaUtil.sendAthenaData(
                bundle,
                "wl_home_family_switch_choose_disappear"
            )
        }

        override fun onSelectBtnClick(view: View) {
            val fragment = this@FamilyMainFragment
            // The popup is initialised before showing. The list is refreshed each time it opens,
            // so it reflects current data.
            fragment.initPopWindow()
            fragment.mFamilyChangePopWindow?.showAsDropDown(view)
            fragment.mPopupWindowBinding?.mAdapter?.notifyDataSetChanged()
            fragment.mFamilyViewModel.mFamilyPopWindowShow.set(true)
            AthenaUtil.sendAthenaData(null, "wl_home_family_switch")
        }
    }
}
