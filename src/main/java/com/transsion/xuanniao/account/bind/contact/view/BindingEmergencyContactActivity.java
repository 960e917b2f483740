/*
 * Lets the user add or edit an emergency contact with name, phone and email fields. When editing,
 * the existing EmergencyListRes.Emergency arrives in the "emergency" extra with its phone stored
 * as "code-number". onCreate splits that value into the presenter's country code and the phone
 * field. Permission results and every activity result are passed to DelegatingHandler, and the
 * country result also updates the code. onSuccess joins the fields back into an Emergency and
 * returns it as the activity result. The email suggestion popup is hidden in onStop and reopened
 * in onResume.
 */
package com.transsion.xuanniao.account.bind.contact.view;

import BrideVik.MultiTypeDelegate;

import account.helper.OnlineDialUtil;

import app.support.ActionDispatcher;
import app.support.MultiRoleHandler;
import app.support.TypedDispatcher;

import emergencycontact.CountryCallback;
import emergencycontact.ContactPresenter;
import emergencycontact.ContactView;

import app.handler.BackgroundTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syretro.nebula.R;
import com.transsion.http.support.DelegatingHandler;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ContactInput;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.model.data.EmergencyListRes;

import java.io.Serializable;

import mifi.dialog.InputWatcher;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * 添加 or 编辑 紧急联系人 UI
 */
public class BindingEmergencyContactActivity extends BaseActivity implements ContactView {

    public ContactInput nameInput;
    public PhoneInput phoneInput;
    public EmailInput emailInput;
    public RelativeLayout inputLayout;
    /**
     * Receives every permission result and every activity result.
     */
    public DelegatingHandler dispatcher;
    /**
     * Holds the country code, the English country name and the contact being edited, which is null
     * when adding.
     */
    public ContactPresenter contactModel;

    /**
     * Request code that onActivityResult matches for the result carrying "key_cc".
     */
    public final int contactRequestCode = 1001;
    public int selectionIndex = 0;
    public int cursorPosition = 0;
    /**
     * Set by onStop when the email suggestion popup was open. onResume reads and clears it.
     */
    public boolean wasPopupShowing = false;

    @Override
    public final boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // True only when the touch falls outside all three edit fields.
        return !BaseActivity.isEventInsideView(nameInput.getEdit(), ev)
                && !BaseActivity.isEventInsideView(phoneInput.getEdit(), ev)
                && !BaseActivity.isEventInsideView(emailInput.getEdit(), ev);
    }

    public final String getFullPhone() {
        // Uses the same "code-number" format that onCreate splits, for example code "44" and
        // number "7700" give "44-7700".
        return contactModel.getCountryCode() + "-" + phoneInput.getText();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatcher.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country picker result (code 1001 with RESULT_OK) updates the code; every result
        // is still passed on to dispatcher.
        if (requestCode == contactRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A null data intent leaves the code unchanged. Otherwise the code, the shown
                // dialing prefix and the country name text are all updated.
                contactModel.countryCode = data.getStringExtra("key_cc");
                phoneInput.setCc(contactModel.getDialingCode());
                String text = data.getStringExtra("key_name_en");
                contactModel.countryCodeText = text;
            }
        }
        dispatcher.onActivityResult(requestCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_binding_emergency_contact);
        contactModel = new ContactPresenter(13);
        contactModel.contactApi = new OnlineDialUtil();

        contactModel.view = this;
        final Serializable emergencyExtra = getIntent().getSerializableExtra("emergency");
        // Any extra that is not an Emergency leaves contactModel.emergency null, so the screen
        // acts as "add".
        if (emergencyExtra instanceof EmergencyListRes.Emergency) {
            EmergencyListRes.Emergency resOne = (EmergencyListRes.Emergency) emergencyExtra;
            contactModel.emergency = resOne;
            String phone = resOne.phone;
            String cc = "";
            // The code is the text before the first dash: "44-7700" gives "44". An empty phone or
            // one with no dash gives "".
            if (!TextUtils.isEmpty(phone) && phone.contains("-")) {
                cc = phone.substring(0, phone.indexOf("-"));
            }
            contactModel.countryCode = cc;
        }

        getActionBar().setTitle(getString(R.string.xn_add_to_account));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        inputLayout = findViewById(R.id.inputL);
        nameInput = findViewById(R.id.contactInput);
        phoneInput = findViewById(R.id.phoneInput);
        emailInput = findViewById(R.id.emailInput);
        // Shows the prefix derived from the code parsed above.
        phoneInput.setCc(contactModel.getDialingCode());
        nameInput.setStartLogoVisible(View.VISIBLE);

        findViewById(R.id.bindBtn).setOnClickListener(new ClickDispatcher(this, 1));
        dispatcher = new DelegatingHandler(9, this, new MultiTypeDelegate(this, 2));
        phoneInput.setInputListener(new ActionDispatcher(this, 0));
        nameInput.setClickContact(new MultiRoleHandler(this, 0));
        emailInput.setAssociationListener(new TypedDispatcher(this, 0));

        // A single watcher instance is shared by all three fields.
        InputWatcher decimalWatcher = new InputWatcher(this, 8);
        nameInput.editText.addTextChangedListener(decimalWatcher);
        phoneInput.editText.addTextChangedListener(decimalWatcher);
        emailInput.editText.addTextChangedListener(decimalWatcher);

        nameInput.setText(contactModel.emergency != null ? contactModel.emergency.userName : "");
        // Takes the part after the first dash: "44-7700" gives "7700" and "44-1-2" gives "1".
        // "44-" gives "", because split drops trailing empty strings and leaves one element.
        phoneInput.setText(contactModel.emergency != null && !TextUtils.isEmpty(contactModel.emergency.phone) && contactModel.emergency.phone.contains("-") ? contactModel.emergency.phone.split("-").length > 1 ? contactModel.emergency.phone.split("-")[1] : "" : "");
        emailInput.setText(contactModel.emergency != null ? contactModel.emergency.email : "");

        OverBoundNestedScrollView OverBoundNestedScrollView = findViewById(R.id.scrollView);
        OverBoundNestedScrollView.setUpOverScroll();
        AthenaImpl.getInstance(this).trackAccountEvent(null, "add_emergency_show");

        // Starts the presenter's background task
        ContactPresenter presenter = contactModel;
        BindingEmergencyContactActivity activity = presenter.getActivity();
        CountryCallback loadTask = new CountryCallback(presenter, presenter.getActivity());
        // CountryCallback runs on a new plain thread, not the UI thread.
        new Thread(new BackgroundTask(1, activity, loadTask)).start();

    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so saved text replaces the values taken from the extra. A
        // missing or non-String key sets null.
        super.onRestoreInstanceState(savedInstanceState);
        Object contact = savedInstanceState.get("contact");
        nameInput.setText(contact instanceof String ? (String) contact : null);
        Object phone = savedInstanceState.get("phone");
        phoneInput.setText(phone instanceof String ? (String) phone : null);
        Object email = savedInstanceState.get("email");
        emailInput.setText(email instanceof String ? (String) email : null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen, and the item is still passed to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        // The bottom spacer is resized to the navigation bar height on every resume.
        params.height = getNavigationBarHeight();
        placeholder.setLayoutParams(params);

        if (emailInput != null) {
            if (!TextUtils.isEmpty(emailInput.getText()) && emailInput.getEdit().hasFocus()) {
                // The popup is reopened only if the email field is non-empty and focused.
                // Otherwise the flag stays set for a later resume.
                if (wasPopupShowing) {
                    // 清除标记
                    wasPopupShowing = false;
                    emailInput.showAssociation();
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The open popup is closed on stop and remembered, so onResume can show it again.
        if (emailInput != null && emailInput.associationWindow != null) {
            if (emailInput.associationWindow.isShowing()) {
                wasPopupShowing = true;
                emailInput.dismissAssociation();
            }
        }
    }

    public final void onSuccess() {
        EmergencyListRes.Emergency outRes = new EmergencyListRes.Emergency();
        // Editing keeps the original id, and adding sends "". An empty number gives an empty phone
        // rather than a bare "code-".
        outRes.id = contactModel.emergency != null ? contactModel.emergency.id : "";
        outRes.email = emailInput.getText();
        outRes.phone = !TextUtils.isEmpty(phoneInput.getText()) ? getFullPhone() : "";
        outRes.userName = nameInput.getText();
        Intent intent = new Intent();
        intent.putExtra("emergency", outRes);
        // The caller receives the contact in the "emergency" extra with RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back by onRestoreInstanceState.
        outState.putString("contact", nameInput.getText());
        outState.putString("phone", phoneInput.getText());
        outState.putString("email", emailInput.getText());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != contactModel) {
            // Detaches this activity from the presenter so the presenter no longer refers to it.
            contactModel.view = null;
        }
    }

}
