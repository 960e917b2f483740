/*
 * Builds a text-input prompt on top of PromptDialog.Builder. The constructor inflates the input
 * layout into the builder and attaches this object as the edit text's focus listener, plus an
 * InputDialogTextWatcher. create() then builds the PromptDialog and configures its window. The
 * positive button is enabled only while the text is non-empty. That check runs here on focus
 * change and in the watcher after each edit, and both reach the button through
 * mBuilder.getDialog(). The fold engine wrapper only receives the window's context inside
 * create().
 */
package com.transsion.widgetslib.dialog;

import android.view.WindowManager;
import app.account.ui.LayoutWatchListener;

import app.support.MultiRoleHandler;

import app.ui.listeners.DialogDismissListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.InputDialogFoldEngine;
import com.transsion.widgetslib.util.InputDialogFoldEngineWrapper;
import com.transsion.widgetslib.widget.editext.ExtendedEditText;
import com.transsion.widgetslib.widget.editext.OSMaterialEditText;

import java.lang.ref.WeakReference;

/**
 * Wraps a PromptDialog.Builder around an inflated input layout. It is also the edit text's focus
 * listener, so the positive button's state is rechecked whenever focus changes.
 */
public final class InputDialog implements View.OnFocusChangeListener {
    public final Context mContext;
    public View mInputView;
    public final OSMaterialEditText mOSMaterialEditText;
    public final ExtendedEditText mEditText;
    public final PromptDialog.Builder mBuilder;
    public LayoutWatchListener mGlobalListener;
    /**
     * Read only by create(): when true and the edit text exists, the cursor is moved to the end
     * and a layout listener is registered.
     */
    public boolean mShowSoftInput;
    public boolean mShow;
    /**
     * setOnDismissListener stores the caller's listener here instead of setting it on the dialog,
     * whose own dismiss listener is set in create().
     */
    public DialogInterface.OnDismissListener mDismissListener;
    public final InputDialogFoldEngineWrapper mInputDialogFoldEngineWrapper;

    /**
     * Builds the dialog.
     */
    public final PromptDialog create() {
        PromptDialog dialog = mBuilder.create();
        Window window = dialog.getWindow();

        dialog.setOnPromptDialogStatusChangedListener(new MultiRoleHandler(this, 27));
        // The fold engine wrapper gets the window's context before either requireInstallFlipEngine
        // call.
        final InputDialogFoldEngineWrapper engineWrapper = this.mInputDialogFoldEngineWrapper;
        Context context = window.getContext();
        engineWrapper.mContext = context;
        // requireInstallFlipEngine() is asked twice, after the context is set, and the same answer
        // drives both the engine install and the soft input mode.
        if (engineWrapper.requireInstallFlipEngine()) {
            engineWrapper.mInputDialogFoldEngine = new InputDialogFoldEngine(window);
        }
        // The window is resized for the keyboard only when no fold engine is required.
        window.setSoftInputMode(engineWrapper.requireInstallFlipEngine() ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mShowSoftInput && mEditText != null) {
            // Moves the cursor past any preset text; for empty text the selection is left as it
            // is. For example, preset "abc" puts the cursor at index 3.
            if (mEditText.getText().length() != 0) {
                mEditText.setSelection(mEditText.getText().length());
            }
            // Kept in mGlobalListener, the same instance that is registered on the edit text's
            // view tree observer.
            mGlobalListener = new LayoutWatchListener(this, 6);
            mEditText.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
        }
        dialog.setOnDismissListener(new DialogDismissListener(this, 4));
        return dialog;
    }

    public InputDialog(Context context) {
        mInputDialogFoldEngineWrapper = new InputDialogFoldEngineWrapper();
        mBuilder = new PromptDialog.Builder(context);
        mContext = mBuilder.getContext();
        mBuilder.setInputDialog(true);
        int mEditComplete = mContext.getColor(R.color.os_red_basic_color);
        int mEditHintNormal = mContext.getColor(R.color.os_gray_secondary_color);
        int mEditHintFocused = mContext.getColor(R.color.os_fill_primary_color);
        if (mInputView == null) {
            mInputView = LayoutInflater.from(mContext).inflate(R.layout.os_input_dialog_layout, null);
            mBuilder.setView(mInputView);
        }
        // The wrapper must exist in os_input_dialog_layout under input_edit_text; the plain edit
        // text used everywhere else is taken from it.
        mOSMaterialEditText = mInputView.findViewById(R.id.input_edit_text);
        mEditText = mOSMaterialEditText.getEditText();
        mOSMaterialEditText.setDialogMode(true);
        mEditText.setOnFocusChangeListener(this);
        // The watcher holds this dialog through a weak reference, so it does nothing once the
        // InputDialog has been collected.
        mEditText.addTextChangedListener(new InputDialogTextWatcher(this, 0));
        String mInputEditTextMax = mContext.getString(R.string.os_dialog_input_tip_max);
        View mRootView = mOSMaterialEditText.getRootLayout();
        Looper mainLooper = Looper.getMainLooper();
        InputDialogSoftInputHandler mHandler = new InputDialogSoftInputHandler(mainLooper);
        WeakReference<EditText> weakReference = new WeakReference<>(mEditText);
        mHandler.mEditTextWR = weakReference;
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public TextView getmErrorText() {
        return null;
    }

    public OSMaterialEditText getmOSMaterialEditText() {
        return mOSMaterialEditText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The positive button can be absent, so it is looked up and null-checked first. For text
        // "ab" (length 2) it is enabled, and for empty text it is disabled.
        if (mBuilder.getDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            mBuilder.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                    mEditText.getText().toString().length() > 0);
        }
    }

    /**
     * The text watcher consults this before toggling the positive button; returning true keeps the
     * empty-text rule active.
     */
    public boolean getNeedEmptyUnable() {
        return true;
    }

    public void setHasContent(boolean hasContent) {
        mOSMaterialEditText.updateUnderlineView(hasContent, false);
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds the watcher alongside the built-in InputDialogTextWatcher rather than replacing it,
        // so both run on every edit.
        mEditText.addTextChangedListener(watcher);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void setOSMaterialEditTextError(boolean isError) {
        if (mOSMaterialEditText != null) {
            mOSMaterialEditText.setErrorLine(isError);
        }
    }
}
