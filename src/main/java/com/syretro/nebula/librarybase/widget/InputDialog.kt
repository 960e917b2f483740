/*
 * Shows a text-input dialog with a title, an edit field, a clear icon and cancel and confirm
 * buttons. Its setters return the dialog so they can be chained. On large screens it is centred at
 * a fixed dimension width; otherwise it sits at the bottom with a 16 margin on each side. The
 * keyboard is requested 200 ms after construction. Every text change is passed, together with the
 * dialog, to the callback given to `addonEditTextChange`, so that callback can, for example, call
 * `setConfirmEnable`. Neither button closes the dialog unless its click lambda does.
 */
package com.syretro.nebula.librarybase.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.dp2px

class InputDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.OS_Dialog_Alert_Base) : Dialog(context, themeResId) {

    private var mContext: Context? = null

    private var tvTitle: TextView? = null

    private var etInput: EditText? = null

    private var tvCancel: TextView? = null

    private var tvConfirm: TextView? = null

    private var ivClear: ImageView? = null

    /**
     * Stays null until it is registered; it is called on each text change with the current text
     * and this dialog.
     */
    private var mTextChange: ((String?,InputDialog) -> Unit)? = null

    init {
        mContext = context
        setContentView(R.layout.common_input_dailog)
        tvTitle = findViewById(R.id.tv_title)
        etInput = findViewById(R.id.et_input)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        ivClear = findViewById(R.id.ivClear)

        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val attributes = window?.attributes
        if(PhoneUtils.isLargeScreen(context)){
            attributes?.gravity = Gravity.CENTER
            attributes?.width = context.resources.getDimensionPixelSize(R.dimen.folding_screen_dialog_width)
        }else{
            attributes?.gravity = Gravity.BOTTOM
            // Width is the screen width minus two converted 16 margins. For example, if the
            // conversion gives 48 px on a 1080 px screen, the width is 1080 − 96 = 984.
            attributes?.width = context.resources.displayMetrics.widthPixels - 16.dp2px(context) * 2
        }
        window?.attributes = attributes
        window?.setDimAmount(0.5F)

        // The delay counts from construction, not from `show()`. The no-argument Handler uses the
        // current thread's Looper, so the dialog must be built on a Looper thread such as the main
        // thread.
        Handler().postDelayed({
            etInput?.setFocusable(true)
            etInput?.setFocusableInTouchMode(true)
            etInput?.requestFocus()
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(etInput, 1)
        }, 200)
        etInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                LogUtil.i("beforeTextChanged")
            }

            // This also fires when `setMessage` or the clear icon changes the text, not only when
            // the user types.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mTextChange?.invoke(s?.toString(), this@InputDialog)
            }

            override fun afterTextChanged(s: Editable?) {
                LogUtil.i("afterTextChanged")
            }

        })
        // Clearing the text fires the watcher, so the change callback receives an empty string.
        ivClear?.setOnClickListener {
            etInput?.text?.clear()
        }
    }

    /**
     * A null message leaves the field as it is. Otherwise the text is replaced and the cursor is
     * put at its end.
     */
    fun setMessage(msg: String?): InputDialog {
        msg?.apply {
            etInput?.setText(this)
            etInput?.setSelection(etInput?.length() ?: 0)
        }
        return this
    }

    /**
     * Passing null removes the callback.
     */
    fun addonEditTextChange(textChange: ((String?,InputDialog) -> Unit)?):InputDialog{
        this.mTextChange = textChange
        return this
    }

    fun setTitle(title: String): InputDialog {
        this.tvTitle?.text = title
        return this
    }

    fun setCancelTextAndClick(cancelText: String, @ColorInt textColor: Int?, click:(InputDialog)-> Unit): InputDialog {
        this.tvCancel?.text = cancelText
        if (textColor != null) {
            this.tvCancel?.setTextColor(textColor)
        }
        this.tvCancel?.setOnClickListener {
            click(this)
        }

        return this
    }

    /**
     * `cancelText` is used as the confirm button's label. The button is made bold on every call,
     * and the click passes the field's current text.
     */
    fun setConfirmTextAndClick(cancelText: String, @ColorInt textColor: Int?, click:(String?,InputDialog)-> Unit): InputDialog {
        this.tvConfirm?.text = cancelText
        if (textColor != null) {
            this.tvConfirm?.setTextColor(textColor)
        }
        this.tvConfirm?.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        this.tvConfirm?.setOnClickListener {
            click(etInput?.text.toString(),this)
        }

        return this
    }

    /**
     * The colour is applied whatever `enable` is, so the caller must pass the colour that matches
     * each state.
     */
    fun setConfirmEnable(enable: Boolean, @ColorInt color: Int): InputDialog {
        this.tvConfirm?.isEnabled = enable
        this.tvConfirm?.setTextColor(color)
        return this
    }

    /**
     * Replaces any existing input filters with a single length limit. The limit applies to text
     * entered or set after this call.
     */
    fun setEditViewMaxLength(maxLength: Int): InputDialog{
        this.etInput?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        return this
    }
}
