/*
 * Shows firmware-upgrade progress as a progress bar, a title and an optional cancel button. On
 * large screens the window is centred at a fixed dimension width; otherwise it sits at the bottom
 * and spans the screen width. After construction, callers drive the dialog through setters that
 * write straight to the views. A dismiss callback runs after the base dismiss, and a cancel
 * handler can be attached with `setCancelClick`, which returns the dialog for chaining.
 */
package com.syretro.nebula.librarybase.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.PhoneUtils

class FirmwareUpgradeProgressDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.OS_Dialog_Alert_Base
) :
    Dialog(context, themeResId) {

    private var mContext: Context? = null

    private var mProgress: ProgressBar? = null

    private var mTvCancel: TextView? = null

    private var mTvTitle: TextView? = null

    private var mDismissListener: (() -> Unit)? = null

    init {
        mContext = context
        setContentView(R.layout.common_firmware_upgrade_dialog)
        mProgress = findViewById(R.id.progress)
        mTvCancel = findViewById(R.id.tvCancel)
        mTvTitle = findViewById(R.id.tv_title)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (PhoneUtils.isLargeScreen(context)) {
            window?.setGravity(Gravity.CENTER)
            window?.run {
                // The attributes object is read from the window and assigned back, so the window
                // applies the new width.
                val attributes = this@FirmwareUpgradeProgressDialog.window?.attributes
                attributes?.width =
                    context.resources.getDimensionPixelSize(R.dimen.folding_screen_dialog_width)
                this.attributes = attributes
            }
        } else {
            window?.setGravity(Gravity.BOTTOM)
            // The floating window wraps its content: the panel spans the screen's width.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // By default a touch outside or the back key closes the dialog;
        // `setDialogCanceledOnTouchOutside` switches both together.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * `Dialog.cancel()` also ends up here, so the listener runs on outside-touch and back-key
     * closes as well as on explicit dismissals, and it always runs after the window is gone.
     */
    override fun dismiss() {
        super.dismiss()
        mDismissListener?.invoke()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The click only runs the caller's lambda; it does not close the dialog by itself.
     */
    fun setCancelClick(click: () -> Unit): FirmwareUpgradeProgressDialog {
        this.mTvCancel?.setOnClickListener {
            click()
        }
        return this
    }


    fun setDialogCanceledOnTouchOutside(enable: Boolean) {
        setCanceledOnTouchOutside(enable)
        setCancelable(enable)
    }

    fun setDismissListener(listener: () -> Unit) {
        this.mDismissListener = listener
    }

    /**
     * The value goes straight to the ProgressBar, which clamps it to its own min to max range.
     */
    fun setProgress(progress: Int) {
        this.mProgress?.progress = progress
    }

    /**
     * Overloads Dialog's `setTitle` for a String; it sets the layout's title text, not the window
     * title.
     */
    fun setTitle(msg: String){
        this.mTvTitle?.text = msg
    }

    /**
     * GONE removes the button from the layout, not just from view.
     */
    fun showCancelButton(show: Boolean){
        this.mTvCancel?.visibility = if(show)View.VISIBLE else View.GONE
    }
}
