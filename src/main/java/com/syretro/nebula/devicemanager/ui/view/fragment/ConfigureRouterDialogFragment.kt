/*
 * Shows a dialog pinned to the bottom of the screen with a close button and a tappable link, and
 * sends analytics events tagged with the device pid. The pid comes from the fragment arguments
 * through ARouter injection in onCreate, so it must be set before onStart or any click reads it.
 * onCreateView builds the views and wires the clicks, while onStart sizes and places the window.
 * One event is sent each time the dialog starts, and a second when the link is tapped.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.transition.`Transition$1`

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.databinding.DialogConfigureRouterBinding
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

import kotlin.jvm.JvmField

@Route(path = "/ModuleRouter/ConfigureRouterDialogFragment")
class ConfigureRouterDialogFragment : DialogFragment() {

    companion object {}

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: DialogConfigureRouterBinding

    /**
     * Filled from the "pid" argument by the injector; it stays null when no value was supplied.
     */
    @Autowired
    @JvmField
    var pid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        super.onCreate(savedInstanceState)
        // injects the @Autowired fields
        `Transition$1`.getInstance()
        `Transition$1`.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_configure_router, container, false)
        mBinding.ivClose.setOnClickListener { dismiss() }
        // LinkMovementMethod makes link spans in the text respond to taps, and the listener below
        // also closes the dialog and logs the jump.
        mBinding.tvLink.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvLink.setOnClickListener {
            dismiss()
            val bundle = Bundle()
            bundle.putString("pid", pid)
            AthenaUtil.sendAthenaData(bundle, "wl_add_device_guide2_unset_jump")
        }
        // Together with the next check, back press can dismiss the dialog but a tap outside it
        // cannot.
        if (dialog != null) {
            dialog!!.setCancelable(true)
        }
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(false)
        }
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        val windowDisplay = DisplayMetrics()
        val dialogWindow = dialog!!.window
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        dialogWindow!!.setBackgroundDrawable(ColorDrawable(0))
        val defaultDisplay = activity?.windowManager?.defaultDisplay
        defaultDisplay?.getMetrics(windowDisplay)
        // The attributes must be assigned back to the window for the size and gravity changes to
        // take effect.
        val dialogParams = dialogWindow.attributes
        // Full width and content height, anchored to the bottom edge.
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogParams.gravity = Gravity.BOTTOM
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = dialogParams
        val bundle = Bundle()
        bundle.putString("pid", pid)
        // onStart runs each time the dialog becomes visible again, so this event can be sent more
        // than once per dialog.
        AthenaUtil.sendAthenaData(bundle, "wl_add_device_guide2_unset")
    }
}
