/*
 * Builds an email field that offers address suggestions in a popup under it as the user types.
 * Text edits and focus changes go to handler objects given this view; showAssociation builds or
 * reuses the popup, filters its adapter on the current text and opens or closes it, while
 * dismissAssociation and setText close it. associationListener hears true when matches are about
 * to be shown and false whenever a window is dismissed. The window itself can be read or replaced
 * through getEmailAssociation and setEmailAssociation.
 */
package com.transsion.xuanniao.account.comm.widget;

import app.ui.listeners.OnItemClickDispatcher;
import app.ui.listeners.EmailAssociationAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;
import com.transsion.core.CoreUtil;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;

import mifi.dialog.InputWatcher;
import mifi.logging.DisplayUtils;
import mifi.request.DispatchRunnable2;

public class EmailInput extends FrameLayout {

    public final EditText editText;
    public PopupWindow associationWindow;
    /**
     * Consumed by the next showAssociation call, which clears it and returns without touching the
     * popup.
     */
    public boolean suppressAssociation;
    public EmailInput$EmailAssociationListener associationListener;
    public EmailAssociationAdapter associationAdapter;
    public int inputType;

    public EmailInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_email_input, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, com.transsion.xuanniao.account.R.styleable.InputView);
        String inputHint = array.getString(1);
        boolean lineShow = array.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(lineShow ? VISIBLE : INVISIBLE);

        if (inputHint != null && !inputHint.isEmpty()) {
            ((EditText) findViewById(R.id.edit)).setHint(inputHint);
        }
        array.recycle();

        editText = findViewById(R.id.edit);
        editText.setOnFocusChangeListener(new FocusChangeHandler(this, 9));
        editText.addTextChangedListener(new InputWatcher(this, 17));
    }

    public final void dismissAssociation() {
        if (associationWindow != null && associationWindow.isShowing()) {
            associationWindow.dismiss();
        }
    }

    /**
     * A window is rebuilt, with a new adapter, whenever none is showing; a showing one keeps its
     * adapter and is only refiltered. Example: with matches and no window open, the listener gets
     * true and a runnable is posted for 200 ms later; with no matches while open, the window is
     * dismissed and its dismiss listener reports false.
     */
    public final void showAssociation() {
        if (suppressAssociation) {
            suppressAssociation = false;
            return;
        }
        if (associationWindow == null || !associationWindow.isShowing()) {
            // Inflate the popup layout
            View popupView = LayoutInflater.from(getContext())
                    .inflate(R.layout.xn_email_association, null);

            associationWindow = new PopupWindow(getContext(), null, 0, R.style.OsListPopupWindowStyle);
            // INPUT_METHOD_NEEDED keeps the keyboard working while the popup is open.
            associationWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Width is the display width minus a 32 dp margin when CoreUtil has a context.
            associationWindow.setWidth((CoreUtil.getContext() == null ? WindowManager.LayoutParams.MATCH_PARENT : DisplayUtils.getDisplayMetrics().widthPixels) - DisplayUtils.dip2px(32));

            // Set the inflated layout as the content of PopupWindow
            associationWindow.setContentView(popupView);

            // Setup ListView in the popup
            ListView listView = popupView.findViewById(R.id.listView);
            associationAdapter = new EmailAssociationAdapter(getContext());
            listView.setAdapter(associationAdapter);
            listView.setOnItemClickListener(new OnItemClickDispatcher(this, 3));
            // Each rebuilt window gets its own dismiss listener, which tells the listener the
            // suggestions are gone.
            associationWindow.setOnDismissListener(() -> {
                if (associationListener != null) {
                    associationListener.onAssociationVisibility(false);
                }
            });
            OverScrollDecorHelper.setUpOverScroll(listView);
        }

        boolean hasMatches = associationAdapter.filterEmails(getText());
        if (associationWindow.isShowing()) {
            if (!hasMatches) {
                associationWindow.dismiss();
            }
        } else {
            if (hasMatches) {
                // The listener hears true at once, 200 ms before the posted runnable runs.
                if (associationListener != null) {
                    associationListener.onAssociationVisibility(true);
                }
                findViewById(R.id.line).postDelayed(new DispatchRunnable2(this, 22), 200);
                return;
            }
        }


    }

    public EmailInput$EmailAssociationListener getAssociationListener() {
        return associationListener;
    }

    public EditText getEdit() {
        return editText;
    }

    public PopupWindow getEmailAssociation() {
        return associationWindow;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setAssociationListener(EmailInput$EmailAssociationListener listener) {
        associationListener = listener;
    }

    public void setEditFocusListener(EmailInput$EmailEditFocusListener op) {

    }

    /**
     * Replaces only the window reference; the adapter field stays as it was.
     */
    public void setEmailAssociation(PopupWindow popupWindow) {
        this.associationWindow = popupWindow;
    }

    /** Closes the soft keyboard if it is open for this field. */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check covers a context that returns no input-method service.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setText(String email) {
        editText.setText(email);
        CharSequence text = editText.getText();
        editText.setSelection(text.length());
        // Closed after the text is set, so suggestions for the old text do not stay open over the
        // new value.
        dismissAssociation();
    }
}
