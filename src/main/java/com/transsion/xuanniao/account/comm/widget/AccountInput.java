/*
 * Builds an account field that sorts its text into a phone number, an email or a plain account and
 * restyles itself to match. updateInputStyle and setText pick the class through isNumericAccount
 * and isEmailAccount, swap the leading dial-code block against the logo, and set the length limit
 * to 15, 100 or 50 characters. For email text it may open a popup of address suggestions whose
 * adapter filters on the current text. The supportUserName flag changes what counts as an email,
 * and setCc shows a dial code with padding tuned to its length.
 */
package com.transsion.xuanniao.account.comm.widget;

import app.ui.listeners.OnItemClickDispatcher;
import app.ui.listeners.EmailAssociationAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.BidiFormatter;
import android.text.InputFilter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;
import com.transsion.core.CoreUtil;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;

import mifi.dialog.InputWatcher;
import mifi.logging.DisplayUtils;
import mifi.request.DispatchRunnable2;

public class AccountInput extends FrameLayout {

    public final EditText editText;
    public final RelativeLayout accountLeftLayout;
    public final TextView ccText;
    public final ImageView logoImage;
    public AccountInput$EditFocusListener editFocusListener;
    public AccountInput$InputListener inputListener;
    public boolean supportUserName;
    public PopupWindow associationWindow;
    /**
     * When set, the next showAssociationPopup call only clears it and returns, so exactly one
     * popup opening is skipped.
     */
    public boolean suppressAssociation;
    public EmailAssociationAdapter associationAdapter;
    public int inputType;
    public final BidiFormatter bidiFormatter;
    public boolean canShowPopView = false;


    public AccountInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_account_input, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, com.transsion.xuanniao.account.R.styleable.InputView);
        String inputHint = array.getString(1);
        boolean lineShow = array.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(lineShow ? VISIBLE : INVISIBLE);

        if (inputHint != null && !inputHint.isEmpty()) {
            ((EditText) findViewById(R.id.edit)).setHint(inputHint);
        }
        array.recycle();
        editText = findViewById(R.id.edit);
        accountLeftLayout = findViewById(R.id.accountLeftL);
        ccText = findViewById(R.id.cc);
        logoImage = findViewById(R.id.logo);
        ccText.setOnClickListener(new ClickDispatcher(this, 12));
        editText.setOnFocusChangeListener(new FocusChangeHandler(this, 6));

        editText.addTextChangedListener(new InputWatcher(this, 16));
        bidiFormatter = BidiFormatter.getInstance();

    }

    public void setCanShowPopView(boolean canShowPopView) {
        this.canShowPopView = canShowPopView;
    }

    /**
     * Needs at least three characters, all ASCII digits: "12" gives false, "123" true, "12a"
     * false.
     */
    public static boolean isNumericAccount(String account) {
        return !TextUtils.isEmpty(account) && account.length() >= 3 && account.matches("[0-9]+");
    }

    /**
     * A focusNum of 0 or 1 lets email text open the suggestion popup; larger values, such as the 2
     * passed by setSupportUserName, only restyle. Example: with supportUserName false, "abc" is
     * not numeric but counts as email, so the email icon shows and input is capped at 100
     * characters.
     */
    public final void updateInputStyle(int focusNum) {
        EditText edit = editText;
        View accountLeftL = accountLeftLayout;
        ImageView logo = logoImage;
        // Numeric is tested first; the two tests never both hold, because email needs an @ or a
        // non-digit character.
        if (isNumericAccount(getText())) {
            logo.setVisibility(View.GONE);
            accountLeftL.setVisibility(View.VISIBLE);
            // Dial-code mode closes any open suggestions.
            if (associationWindow != null && associationWindow.isShowing()) {
                associationWindow.dismiss();
            }
            // Each setFilters call replaces every filter on the field, not just the length limit.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        } else if (isEmailAccount(getText())) {
            logo.setVisibility(View.VISIBLE);
            accountLeftL.setVisibility(View.GONE);
            logo.setImageResource(R.drawable.xn_icon_email);
            if (focusNum <= 1) {
                showAssociationPopup();
            }
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            setLogoColor(true);
        } else {
            logo.setVisibility(View.VISIBLE);
            accountLeftL.setVisibility(View.GONE);
            logo.setImageResource(R.drawable.xn_icon_account);
            if (associationWindow != null && associationWindow.isShowing()) {
                associationWindow.dismiss();
            }
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            setLogoColor(true);
        }
    }

    public final void dismissAssociationPopup() {
        if (associationWindow != null && associationWindow.isShowing()) {
            associationWindow.dismiss();
        }
    }

    /**
     * A window is rebuilt, with a new adapter, whenever none is showing, so a dismissed window is
     * replaced rather than reused. An open popup with no matches is closed, and a closed one with
     * matches is handed to a runnable posted 200 ms later on the divider view.
     */
    public final void showAssociationPopup() {
        // Skip once when suppression was requested
        if (suppressAssociation) {
            suppressAssociation = false;
            return;
        }
        if (associationWindow == null || !associationWindow.isShowing()) {
            // Inflate the popup layout
            View popupView = LayoutInflater.from(getContext())
                    .inflate(R.layout.xn_email_association, null);

            associationWindow = new PopupWindow(getContext(), null, 0, R.style.OsListPopupWindowStyle);
            // INPUT_METHOD_NEEDED keeps the keyboard usable while the popup is up.
            associationWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Width is the display width less a 32 dp margin when CoreUtil has a context.
            associationWindow.setWidth((CoreUtil.getContext() == null ? WindowManager.LayoutParams.MATCH_PARENT : DisplayUtils.getDisplayMetrics().widthPixels) - DisplayUtils.dip2px(32));

            // Set the inflated layout as the content of PopupWindow
            associationWindow.setContentView(popupView);

            // Setup ListView in the popup
            ListView listView = popupView.findViewById(R.id.listView);
            associationAdapter = new EmailAssociationAdapter(getContext());
            listView.setAdapter(associationAdapter);
            listView.setOnItemClickListener(new OnItemClickDispatcher(this, 2));
            OverScrollDecorHelper.setUpOverScroll(listView);
        }

        // When the window was already showing, its existing adapter is refiltered on the new text.
        boolean hasMatches = associationAdapter.filterEmails(getText());
        if (associationWindow.isShowing()) {
            if (!hasMatches) {
                associationWindow.dismiss();
            }
        } else {
            if (hasMatches) {
                // The popup stays closed for now; the runnable posted on the divider view runs on
                // the UI thread after 200 ms.
                findViewById(R.id.line).postDelayed(new DispatchRunnable2(this, 21), 200);
                return;
            }
        }
    }

    public String getCc() {
        return ccText.getText().toString();
    }

    public EditText getEdit() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Returns 3 for numeric, 2 for email and 1 otherwise, tested in the same order as
     * updateInputStyle. Example: "user@x" with supportUserName true gives 2, and "12" gives 1.
     */
    public int getType() {
        if (isNumericAccount(getText())) {
            return 3;
        }
        if (isEmailAccount(getText())) {
            return 2;
        }
        return 1;
    }

    public void setCc(String dialCode) {
        // The dial code is wrapped as left-to-right so its characters keep that order inside a
        // right-to-left layout.
        ccText.setText(bidiFormatter.unicodeWrap(dialCode, TextDirectionHeuristics.LTR));
        // Null, empty or blank codes still get the wrapped text but keep the previous padding.
        if (TextUtils.isEmpty(dialCode) || TextUtils.isEmpty(dialCode.trim())) {
            return;
        }
        // Padding shrinks as the trimmed code grows: 2 characters get 16 dp left and 10 dp right,
        // 5 get 2 and 1; a length of 1 or above 5 leaves padding unchanged.
        int length = dialCode.trim().length();
        if (length == 2) {
            ccText.setPadding(DisplayUtils.dip2px(16), 0, DisplayUtils.dip2px(10), 0);
        } else if (length == 3) {
            ccText.setPadding(DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(8), 0);
        } else if (length == 4) {
            ccText.setPadding(DisplayUtils.dip2px(6), 0, DisplayUtils.dip2px(5), 0);
        } else if (length == 5) {
            ccText.setPadding(DisplayUtils.dip2px(2), 0, DisplayUtils.dip2px(1), 0);
        }
    }

    public void setEditFocus(AccountInput$EditFocusListener op) {
        editFocusListener = op;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputListener(AccountInput$InputListener op) {
        inputListener = op;
    }

    /**
     * True tints the logo with the focused colour and uses the full font_black_14 style for the
     * dial code; false uses the plain colour and the _t40 style.
     */
    public void setLogoColor(boolean isUserFocus) {
        ((AppCompatImageView) AccountInput.this.findViewById(R.id.logo)).getDrawable()
                .setTint(getResources().getColor(isUserFocus ? R.color.xn_input_logo_color_s : R.color.xn_input_logo_color, null));
        ccText.setTextAppearance(isUserFocus ? R.style.font_black_14 : R.style.font_black_14_t40);
    }

    /**
     * Changes what isEmailAccount accepts, then restyles at once with focusNum 2 so no popup
     * opens.
     */
    public void setSupportUserName(boolean supportUserName) {
        this.supportUserName = supportUserName;
        updateInputStyle(2);
    }

    /**
     * The length limit is set before the text so the filter trims it: a 20-digit string is cut to
     * 15. Email is tested before numeric here, which gives the same result because the two tests
     * never both hold.
     */
    public void setText(String account) {
        EditText edit = editText;
        if (isEmailAccount(account)) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        } else if (isNumericAccount(account)) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        } else {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        edit.setText(account);

        CharSequence text = editText.getText();
        editText.setSelection(text.length());
    }

    /**
     * Null or empty is never an email. With supportUserName true any text containing @ qualifies;
     * otherwise any text with a non-digit character does, so "abc" counts but "123" does not.
     */
    public final boolean isEmailAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        return supportUserName ? account.contains("@") : !account.matches("[0-9]+");
    }
}
