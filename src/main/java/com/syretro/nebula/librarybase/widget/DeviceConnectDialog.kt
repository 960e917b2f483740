/*
 * Shows a loading dialog with a message and a spinning image. The window is transparent, not
 * dimmed, 180 dp wide and centred, and a touch outside does not close it. `show()` starts an
 * endless rotation on the loading image before the dialog appears, and `dismiss()` stops it before
 * closing. The only shared state is the animator, which is replaced on every show.
 */
package com.syretro.nebula.librarybase.widget

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingUtil
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.main.devicesmanager.databinding.CommonDailogDeviceConnectBinding

class DeviceConnectDialog @JvmOverloads constructor(context: Context,
                                                    @StringRes contentId: Int = R.string.module_device_manger_connecting,
                                                    @StyleRes themeResId: Int = R.style.OS_Dialog_Alert_Base) : Dialog(context, themeResId) {


    /**
     * Inflated with no parent, so its root becomes the whole content view in init.
     */
    private val mBinding: CommonDailogDeviceConnectBinding = DataBindingUtil.inflate(layoutInflater, R.layout.common_dailog_device_connect, null, false)

    /**
     * Stays null until the first `show()`; it is kept so `dismiss()` can stop the rotation.
     */
    private var animator: ObjectAnimator? = null

    init {
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Without clearing this flag, the theme's dim would darken the screen behind the spinner.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params = window?.attributes
        params?.width = dp2px(180, context)
        params?.gravity = Gravity.CENTER
        window?.setAttributes(params)

        mBinding.tvContent.text = context.getString(contentId)
    }

    private fun startAnimation(view: View) {
        // Cancelling the earlier animator first stops repeated `show()` calls from running two
        // rotations on the same view.
        animator?.cancel()
        // Goes from 0 to 360 degrees in 1000 ms with a linear interpolator and RESTART repeat,
        // which gives one full turn per second with no visible pause where the turn starts again.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator?.interpolator = LinearInterpolator()
        animator?.repeatCount = Animation.INFINITE
        animator?.repeatMode = ObjectAnimator.RESTART
        animator?.duration = 1000
        animator?.start()
    }

    override fun dismiss() {
        animator?.cancel()
        super.dismiss()
    }

    override fun show() {
        startAnimation(mBinding.ivLoading)
        super.show()
    }
}
