/*
 * Shows a settings screen for one earbud device, identified by the address and pid read from the
 * fragment arguments, and connects each list row to TwsPermissionListViewModel. Permission rows
 * forward taps to request calls, and observers colour each row's describe title grey when granted
 * and red when not. Switch rows sync both ways: user changes go to the view model, and LiveData
 * updates set the switch only when it differs. Every view model call uses ?., so if mViewModel is
 * still null when onViewCreated runs, nothing is requested or observed. init is called last, after
 * all observers are attached.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsPermissionListViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.transsion.widgetslib.view.OverBoundNestedScrollView
import com.transsion.widgetslistitemlayout.OSListItemView

/**
 * [TwsPermissionListFragment] 权限设置页面，用于申请应用权限
 */

//TODO if add, please add corresponding code into the TwsPermissionListViewModel
class TwsPermissionListFragment: BaseFragment() {

    /**
     * Stays null until initViewModel assigns it; getDataBindingConfig passes whatever value this
     * field holds at the time it is called.
     */
    var mViewModel: TwsPermissionListViewModel? = null
    /**
     * Filled in onViewCreated; a missing argument leaves an empty string, which is still passed to
     * init.
     */
    var mDeviceAddress = ""
    var mPid = ""
    /**
     * Assigned in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hideRecentItem: OSListItemView

    /**
     * Applies shared text sizes and colours to a row; only the permission rows pass isMainTitle,
     * and their observers later recolour the describe title.
     */
    private fun initItemView(view: OSListItemView, isMainTitle: Boolean = false) {
        view.viewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        view.viewSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        view.viewSubtitle?.setTextColor(requireContext().getColor(R.color.color_66000000))
        view.viewSubtitle?.ellipsize = TextUtils.TruncateAt.END
        // TextView.setLineHeight exists only from API 28, so older devices keep the default
        // subtitle line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.viewSubtitle?.setLineHeight(dp2px(16, view.context))
        }
        view.rightImageView?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_C6C6C6
            )
        )
        view.rightImageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        if (isMainTitle) {
            view.viewDescribeTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            view.viewDescribeTitle?.setTextColor(requireContext().getColor(R.color.module_family_grey_40))
        }
    }

    // 88 and 14 are the generated binding variable ids
    override fun getDataBindingConfig(): DataBindingConfig = DataBindingConfig(
        R.layout.fragment_tws_permission_list,
        88,
        mViewModel
    ).addBindingParam(14, TwsClickProxy())

    override fun initViewModel() {
        mViewModel = getFragmentScopeViewModel(TwsPermissionListViewModel::class.java)
    }

    /**
     * Returning true reports the back press as consumed once FragmentUtil has removed this
     * fragment.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<OverBoundNestedScrollView>(R.id.sv_content).setUpOverScroll()
        mDeviceAddress = arguments?.getString("device_address_tag") ?: ""
        mPid = arguments?.getString("pid_tag") ?: ""

        val livBle = view.findViewById<OSListItemView>(R.id.liv_ble)
        initItemView(livBle, true)
        livBle.setOnClickListener { mViewModel?.requestBle(this) }
        // Same pattern for every permission row: true gives grey and false gives red, which marks
        // a missing permission.
        mViewModel?.mHasBle?.observe(viewLifecycleOwner) { isGranted ->
            livBle.viewDescribeTitle?.setTextColor(
                if (isGranted) {
                    requireContext().getColor(R.color.module_family_grey_40)
                } else {
                    requireContext().getColor(R.color.color_red_575c)
                }
            )
        }

        val livFloatWindow = view.findViewById<OSListItemView>(R.id.liv_float_window)
        initItemView(livFloatWindow, true)
        livFloatWindow.setOnClickListener { mViewModel?.requestFloat(this) }
        mViewModel?.mHasFloat?.observe(viewLifecycleOwner) { isGranted ->
            livFloatWindow.viewDescribeTitle?.setTextColor(
                if (isGranted) {
                    requireContext().getColor(R.color.module_family_grey_40)
                } else {
                    requireContext().getColor(R.color.color_red_575c)
                }
            )
        }

        val livBackRun = view.findViewById<OSListItemView>(R.id.liv_back_run)
        initItemView(livBackRun, true)
        livBackRun.setOnClickListener { mViewModel?.requestBackRun(this) }
        mViewModel?.mHasBackRun?.observe(viewLifecycleOwner) { isGranted ->
            livBackRun.viewDescribeTitle?.setTextColor(
                if (isGranted) {
                    requireContext().getColor(R.color.module_family_grey_40)
                } else {
                    requireContext().getColor(R.color.color_red_575c)
                }
            )
        }

        // This row is only styled; it gets no listener and no observer.
        val livBackRunPermanent = view.findViewById<OSListItemView>(R.id.liv_back_permanent)
        initItemView(livBackRunPermanent)

        hideRecentItem = view.findViewById(R.id.liv_hide_recent)
        initItemView(hideRecentItem)
        hideRecentItem.setOnClickListener {
            LogUtil.i("hideRecentItem.setOnClickListener")
            // If the switch is null, null == false is false, so a tap sends false; with an
            // unchecked switch it sends true.
            mViewModel?.changeHideRecent(hideRecentItem.switch?.isChecked == false)
        }
        // Setting isChecked from the observer below fires this listener again, which resends the
        // value the view model just published.
        hideRecentItem.switch?.setOnCheckedChangeListener { buttonView, isChecked ->
            mViewModel?.changeHideRecent(isChecked)
        }
        mViewModel?.mHideRecent?.observe(viewLifecycleOwner) {
            // Comparing first avoids setting the switch, and so avoids firing its listener, when
            // the state already matches.
            if (hideRecentItem.switch?.isChecked != it) {
                hideRecentItem.switch?.isChecked = it
            }
        }

        val livCall = view.findViewById<OSListItemView>(R.id.liv_call)
        initItemView(livCall)
        val switchCall = livCall.switch
        livCall.setOnClickListener {
            // Unlike the hide-recent row, a null switch here yields !false = true, so a tap sends
            // true.
            mViewModel?.changeCallState(this, !(switchCall?.isChecked ?: false))
        }
        switchCall?.setOnCheckedChangeListener { buttonView, isChecked ->
            mViewModel?.changeCallState(this, isChecked)
        }
        mViewModel?.mCallState?.observe(viewLifecycleOwner) {
            if (switchCall?.isChecked != it) {
                switchCall?.isChecked = it
            }
        }

        val livNotification = view.findViewById<OSListItemView>(R.id.liv_notification)
        initItemView(livNotification)
        val switchNotification = livNotification.switch
        switchNotification?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mViewModel?.mCanNotify?.value == isChecked) {
                return@setOnCheckedChangeListener
            }
            mViewModel?.changeNotification(this, isChecked)
        }
        mViewModel?.mCanNotify?.observe(viewLifecycleOwner) {
            if (switchNotification?.isChecked != it) {
                switchNotification?.isChecked = it
            }
        }

        // Runs after every observer is attached, so values the view model publishes during init
        // reach the rows.
        mViewModel?.init(mDeviceAddress, mPid)
    }

    /**
     * Bound as variable 14 in getDataBindingConfig; its only member returns the enclosing
     * fragment.
     */
    inner class TwsClickProxy: ClickProxy() {
        val fragment: TwsPermissionListFragment get() = this@TwsPermissionListFragment

    }
}
