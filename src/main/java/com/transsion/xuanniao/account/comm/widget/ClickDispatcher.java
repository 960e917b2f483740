/*
 * Routes clicks from many account screens and input widgets to per-screen actions. Each instance
 * holds a target object and a classId. onFastClick and onSafeClick first switch on classId, then
 * on the clicked view's id, and only then cast target to the matching activity or widget.
 * onFastClick acts only for classIds 17 and 22 and passes every other value to the parent
 * SafeClickListener. onSafeClick has cases 0 to 23 and sends any other classId to the
 * VerifyPhoneActivity branch. Many branches record an analytics event through AthenaImpl, then
 * open another activity with extras and a request code, show a dialog, or call the screen's
 * presenter; classId 9 delegates to handlePersonInfoClick, which builds the profile-editing
 * dialogs.
 */
package com.transsion.xuanniao.account.comm.widget;

import app.palm.util.AccountStore;


import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import app.account.listener.ProfileDialogClickListener;

import app.account.ui.ActionClickListener;
import app.account.ui.OptionClickListener;
import app.account.ui.AutoScrollRunnable;
import app.account.ui.EmptyDismissListener;
import app.account.ui.FocusOnShowListener;
import app.account.ui.LayoutWatchListener;
import app.account.ui.MultiPurposeHandler;
import app.account.ui.WeakDialogClickListener;

import account.address.AccountInfoPresenter;
import account.address.AccountPresenter;
import account.address.AddressEditPresenter;
import account.address.AddressHolder;


import app.ui.listeners.AddressTypePopup;
import app.ui.listeners.SafeClickListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.NickNameHolder;

import app.login.listeners.DialogClickListener;
import app.login.listeners.SmsRetryDialogListener;

import app.account.verify.AccountSecurityController;

import BrideVik.MultiTypeHolder;

import ElraLio.NoPasswordPrompt;

import app.privacy.presenter.PrivacyPresenter;

import app.storage.StorageChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;
import com.transsion.core.log.LogUtils;
import com.transsion.widgetslib.dialog.OSDateTimePickerDialog;
import com.transsion.widgetslib.dialog.OSDateTimePickerDismissListener;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.bind.email.view.ManageEmailActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.bind.phone.view.ManagePhoneActivity;
import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.center.view.ListenerHolder;
import com.transsion.xuanniao.account.center.view.PortraitPreviewActivity;
import com.transsion.xuanniao.account.center.view.SafeCenterActivity;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoRef;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.login.view.LoginSuccessfullyActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.pwd.view.SelectResetMethodActivity;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import app.account.ui.EditDialogHolder;
import app.account.ui.GenderDialogHolder;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import mifi.policy.PolicyUrls;
import mifi.request.DeviceApiClient;
import mifi.dialog.ClickAction;
import mifi.dialog.InputWatcher;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Click handler shared by several screens; {@code classId} selects which screen's handling runs.
 */
public final class ClickDispatcher extends SafeClickListener {
    /**
     * Selects the branch in onFastClick and onSafeClick. Values 0 to 23 each have their own case
     * in onSafeClick, and any other value is handled as the VerifyPhoneActivity screen.
     */
    public final int classId;
    /**
     * The screen or widget that owns the clicked views. Each branch casts it to one concrete type,
     * so it must match the classId given with it, or the cast throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    /**
     * Both values are final, so one instance serves one screen for its whole life; PhoneInput, for
     * example, builds its own instance with classId 0.
     */
    public ClickDispatcher(KeyEvent.Callback target, int classId) {
        super();
        this.classId = classId;
        this.target = target;
    }

    /**
     * Handles the PersonInfoActivity profile rows (classId 9). Each row records its own event,
     * then reads current values from presenter.accountRes, falling back to an empty string (or
     * gender 0) when no account data is loaded. It then either shows an edit dialog or starts a
     * sub-screen for a result; clicks on other view ids do nothing.
     */
    private final void handlePersonInfoClick(View view) {
        if (view.getId() == R.id.portrait) {
            PersonInfoActivity personInfoActivity = (PersonInfoActivity) target;
            personInfoActivity.getClass();
            AthenaImpl.getInstance(personInfoActivity).trackAccountEvent(null, "my_photo_cl");
            // The avatar picker opens only when checkPermissions returns true; otherwise the click
            // ends here and this method shows nothing.
            if (personInfoActivity.photoHelper.checkPermissions()) {
                personInfoActivity.photoHelper.showAvatarPicker();
                return;
            }
            return;
        }
        if (view.getId() == R.id.nicknameL) {
            PersonInfoActivity personInfoActivity2 = (PersonInfoActivity) target;
            personInfoActivity2.getClass();
            AthenaImpl.getInstance(personInfoActivity2).trackAccountEvent(null, "my_nickname_cl");
            PersonInfoActivity target = personInfoActivity2;
            // The holder keeps the nickname dialog, its confirm button and its input, and gets
            // this dispatcher wrapped in a ListenerHolder as its listener. The activity reaches
            // the dialog listeners only through the WeakReference below.
            NickNameHolder nickNameHolder = new NickNameHolder(0);
            nickNameHolder.listener = new ListenerHolder(this);
            WeakReference weakReference = new WeakReference(target);
            AccountRes accountRes = personInfoActivity2.presenter.accountRes;
            String nickname = accountRes != null ? accountRes.nickname : "";
            // Builds and wires the dialog when the holder has none yet; an existing dialog is only
            // shown again if it is hidden.
            if (((PromptDialog) nickNameHolder.dialog) == null && weakReference.get() != null) {
                PromptDialog.Builder promptDialog$Builder = new PromptDialog.Builder((Context) weakReference.get(), R.style.dialog_soft_input);
                promptDialog$Builder.setView(R.layout.xn_modify_nickname);
                promptDialog$Builder.P.mTitle = ((Context) weakReference.get()).getString(R.string.xn_modify_nickname);
                // No listener is set here; the confirm click is handled by the listener attached
                // further down to getButton(-1), the positive button, once the dialog has been
                // shown.
                promptDialog$Builder.setPositiveButton(((Context) weakReference.get()).getString(R.string.xn_confirm), null);
                promptDialog$Builder.setNegativeButton(((Context) weakReference.get()).getString(R.string.xn_cancel), new WeakDialogClickListener(1, weakReference));
                PromptDialog create = promptDialog$Builder.create();
                nickNameHolder.dialog = create;
                create.show();
                ((PromptDialog) nickNameHolder.dialog).setOnShowListener(new FocusOnShowListener(1, nickNameHolder, weakReference));
                View button = ((PromptDialog) nickNameHolder.dialog).getButton(-1);
                nickNameHolder.confirmButton = button;
                button.setOnClickListener(new app.ui.listeners.ClickDispatcher(0, nickNameHolder, weakReference));
                NickNameInput nickNameInput = (NickNameInput) ((PromptDialog) nickNameHolder.dialog).findViewById(R.id.nickNameInput);
                nickNameHolder.input = nickNameInput;
                nickNameInput.editText.addTextChangedListener(new InputWatcher(nickNameHolder, 1));
                ((PromptDialog) nickNameHolder.dialog).setOnDismissListener(new DialogDismissListener(nickNameHolder, 0));
            } else if (!((PromptDialog) nickNameHolder.dialog).isShowing()) {
                ((PromptDialog) nickNameHolder.dialog).show();
            }
            // An existing nickname pre-fills the field only when it is non-empty. The confirm
            // button is then enabled only if the field holds at least one character, so an empty
            // field starts with confirm disabled.
            if (!TextUtils.isEmpty(nickname)) {
                ((NickNameInput) nickNameHolder.input).setText(nickname);
            }
            ((Button) nickNameHolder.confirmButton).setEnabled(((NickNameInput) nickNameHolder.input).getText().length() > 0);
            ((NickNameInput) nickNameHolder.input).getEdit().setFocusable(true);
            ((NickNameInput) nickNameHolder.input).getEdit().setFocusableInTouchMode(true);
            ((NickNameInput) nickNameHolder.input).getEdit().requestFocus();
            return;
        }
        if (view.getId() == R.id.usernameL) {
            PersonInfoActivity personInfoActivity3 = (PersonInfoActivity) target;
            personInfoActivity3.getClass();
            AthenaImpl.getInstance(personInfoActivity3).trackAccountEvent(null, "my_accountid_cl");
            PersonInfoActivity target2 = personInfoActivity3;
            AccountRes accountRes2 = personInfoActivity3.presenter.accountRes;
            // A remaining-change count of zero or less blocks editing with a toast. With no
            // account data loaded the dialog still opens, with an empty username.
            if (accountRes2 != null && accountRes2.usernameModifyRemainTimes <= 0) {
                AthenaImpl.getInstance(target2).trackAccountEvent(null, "cannot_modify_id_show");
                target2.showToast(target2.getString(R.string.xn_cannot_modify));
                return;
            }
            // The controller is kept on the activity as stateProvider, and its callback is
            // assigned only after showAccountIdDialog has returned.
            AccountSecurityController accountSecurityController = new AccountSecurityController(0);
            target2.stateProvider = accountSecurityController;
            accountSecurityController.showAccountIdDialog(target2, accountRes2 != null ? accountRes2.username : "");
            target2.stateProvider.callback = new PersonInfoRef(target2);
            return;
        }
        if (view.getId() == R.id.fullNameL) {
            PersonInfoActivity personInfoActivity4 = (PersonInfoActivity) target;
            personInfoActivity4.getClass();
            AthenaImpl.getInstance(personInfoActivity4).trackAccountEvent(null, "my_name_cl");
            PersonInfoActivity target3 = personInfoActivity4;
            // The holder's fields receive, in order below: defaultPort the dialog, syncContext the
            // confirm button, proxyDetector the name field, channelLogger the clear-all view,
            // serviceConfigParser the length counter, scheduledExecutorService the divider view,
            // executor the activity, and overrideAuthority the result listener.
            EditDialogHolder nameResolver$Args$Builder = new EditDialogHolder(0);
            target3.getClass();
            AccountRes accountRes3 = target3.presenter.accountRes;
            String fullName = accountRes3 != null ? accountRes3.fullName : "";
            if (((PromptDialog) nameResolver$Args$Builder.defaultPort) == null) {
                nameResolver$Args$Builder.executor = target3;
                PromptDialog.Builder promptDialog$Builder2 = new PromptDialog.Builder(target3, R.style.dialog_soft_input);
                promptDialog$Builder2.setView(R.layout.xn_edit_full_name_view);
                promptDialog$Builder2.P.mTitle = target3.getString(R.string.xn_modify_full_name);
                promptDialog$Builder2.setPositiveButton(target3.getString(R.string.xn_confirm), null);
                promptDialog$Builder2.setNegativeButton(target3.getString(R.string.xn_cancel), new OptionClickListener(target3, 0));
                nameResolver$Args$Builder.defaultPort = promptDialog$Builder2.create();
                ((PromptDialog) nameResolver$Args$Builder.defaultPort).setOnShowListener(new FocusOnShowListener(0, nameResolver$Args$Builder, target3));
                ((PromptDialog) nameResolver$Args$Builder.defaultPort).show();
                nameResolver$Args$Builder.syncContext = ((PromptDialog) nameResolver$Args$Builder.defaultPort).getButton(-1);
                nameResolver$Args$Builder.proxyDetector = (EditText) ((PromptDialog) nameResolver$Args$Builder.defaultPort).findViewById(R.id.fullNameEdit);
                View findViewById = ((PromptDialog) nameResolver$Args$Builder.defaultPort).findViewById(R.id.xn_delete_all);
                nameResolver$Args$Builder.channelLogger = findViewById;
                findViewById.setOnClickListener(new ClickAction(nameResolver$Args$Builder, 2));
                nameResolver$Args$Builder.serviceConfigParser = (TextView) ((PromptDialog) nameResolver$Args$Builder.defaultPort).findViewById(R.id.num);
                nameResolver$Args$Builder.scheduledExecutorService = ((PromptDialog) nameResolver$Args$Builder.defaultPort).findViewById(R.id.line);
                ((Button) nameResolver$Args$Builder.syncContext).setOnClickListener(new app.ui.listeners.ClickDispatcher(7, nameResolver$Args$Builder, target3));
                ((EditText) nameResolver$Args$Builder.proxyDetector).addTextChangedListener(new InputWatcher(nameResolver$Args$Builder, 13));
                ((EditText) nameResolver$Args$Builder.proxyDetector).setOnFocusChangeListener(new FocusChangeHandler(nameResolver$Args$Builder, 3));
            } else if (!((PromptDialog) nameResolver$Args$Builder.defaultPort).isShowing()) {
                ((PromptDialog) nameResolver$Args$Builder.defaultPort).show();
            }
            ((EditText) nameResolver$Args$Builder.proxyDetector).setText(fullName);
            CharSequence text = ((EditText) nameResolver$Args$Builder.proxyDetector).getText();
            ((EditText) nameResolver$Args$Builder.proxyDetector).setSelection(text.length());
            ((TextView) nameResolver$Args$Builder.serviceConfigParser).setText(String.format(Locale.getDefault(), "%d / %d", Integer.valueOf(((EditText) nameResolver$Args$Builder.proxyDetector).getText().toString().length()), 50));
            nameResolver$Args$Builder.overrideAuthority = new ListenerHolder(this);
            return;
        }
        if (view.getId() == R.id.genderL) {
            PersonInfoActivity personInfoActivity5 = (PersonInfoActivity) target;
            personInfoActivity5.getClass();
            AthenaImpl.getInstance(personInfoActivity5).trackAccountEvent(null, "my_gender_cl");
            GenderDialogHolder outboundFlowController = new GenderDialogHolder();
            outboundFlowController.connectionState = new ListenerHolder(this);
            personInfoActivity5.getClass();
            AccountRes accountRes4 = personInfoActivity5.presenter.accountRes;
            // Gender 0 is used when no account data is loaded.
            int gender = accountRes4 != null ? accountRes4.getGender() : 0;
            outboundFlowController.frameWriter = personInfoActivity5;
            outboundFlowController.initialWindowSize = gender;
            // Maps the stored gender to a list index in the order man, female, secrecy: gender 1
            // gives index 0, gender 2 gives index 1, and any other value, such as 0 or 3, gives
            // index 2 (secrecy).
            int i = gender - 1;
            if (i != 0 && i != 1) {
                i = 2;
            }
            String[] strArr = {personInfoActivity5.getString(R.string.xn_man), ((Context) outboundFlowController.frameWriter).getString(R.string.xn_female), ((Context) outboundFlowController.frameWriter).getString(R.string.xn_secrecy)};
            // When the holder has no dialog, a single-choice list is built with the current gender
            // checked, and builder.show() both creates and shows it. An existing dialog is only
            // shown again if it is hidden.
            if (((PromptDialog) outboundFlowController.transport) == null) {
                PromptDialog.Builder promptDialog$Builder3 = new PromptDialog.Builder((Context) outboundFlowController.frameWriter, R.style.dialog_soft_input);
                PromptParams promptParams = promptDialog$Builder3.P;
                promptParams.mTitle = ((Context) outboundFlowController.frameWriter).getString(R.string.xn_select_gender);
                ProfileDialogClickListener profileDialogClickListener = new ProfileDialogClickListener(gender, 2, outboundFlowController);
                promptParams.mItems = strArr;
                promptParams.mCheckedItem = i;
                promptParams.mOnClickListener = profileDialogClickListener;
                promptParams.mIsSingleChoice = true;
                promptDialog$Builder3.setNegativeButton(((Context) outboundFlowController.frameWriter).getString(R.string.xn_cancel), new ActionClickListener(outboundFlowController, 0));
                outboundFlowController.transport = promptDialog$Builder3.show();
                return;
            }
            if (((PromptDialog) outboundFlowController.transport).isShowing()) {
                return;
            }
            ((PromptDialog) outboundFlowController.transport).show();
            return;
        }
        if (view.getId() == R.id.birthdayL) {
            PersonInfoActivity personInfoActivity6 = (PersonInfoActivity) target;
            AthenaImpl.getInstance(personInfoActivity6.getApplicationContext()).trackAccountEvent(null, "my_birthday_cl");
            PersonInfoActivity target4 = personInfoActivity6;
            // This holder keeps the stored birthday string, the date passed to setDate, and the
            // picker dialog; its listener is this dispatcher wrapped in a ListenerHolder.
            AddressHolder birthdayHelper = new AddressHolder(19, null);
            birthdayHelper.listener = new ListenerHolder(this);
            WeakReference weakReference2 = new WeakReference(target4);
            AccountRes accountRes5 = personInfoActivity6.presenter.accountRes;
            String birthday = accountRes5 != null ? accountRes5.birthday : "";
            // MONTH is zero-based,
            // hence the +1. The picker defaults to today.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Only a value with at least three dash-separated parts replaces today's date, and
            // only then is the string copied into the holder; any parts after the third are
            // ignored. A month part of 5 becomes Calendar.MONTH 4 when the picker calendar is set
            // below.
            if (!TextUtils.isEmpty(birthday)) {
                String[] split = birthday.split("-");
                if (split.length >= 3) {
                    birthdayHelper.birthday = birthday;
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                    day = Integer.parseInt(split[2]);
                }
            }
            birthdayHelper.setDate(year, month, day);
            // The picker is built only while the weak reference still resolves; otherwise the
            // click ends without a dialog.
            if (weakReference2.get() != null) {
                Context context = (Context) weakReference2.get();
                // The dialog is constructed with the current hour and minute, then its fields are
                // set directly. The format set here is replaced by yyyy-MM-dd before the dialog is
                // created.
                OSDateTimePickerDialog oSDateTimePickerDialog = new OSDateTimePickerDialog(context, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                oSDateTimePickerDialog.mFormat = "yyyy-MM-dd HH:mm";
                oSDateTimePickerDialog.mKeyboardWasVisible = false;
                oSDateTimePickerDialog.mContext = context;
                PromptDialog.Builder pickerBuilder = new PromptDialog.Builder(context);
                oSDateTimePickerDialog.mBuilder = pickerBuilder;
                oSDateTimePickerDialog.mCalendar = Calendar.getInstance();
                oSDateTimePickerDialog.mCalendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based, so the one-based month from the split string, or
                // from today, is lowered by one here.
                oSDateTimePickerDialog.mCalendar.set(Calendar.MONTH, month - 1);
                oSDateTimePickerDialog.mCalendar.set(Calendar.DAY_OF_MONTH, day);
                pickerBuilder.P.mTopTitle = ((Context) weakReference2.get()).getString(R.string.xn_birthday);
                pickerBuilder.setPositiveButton(((Context) weakReference2.get()).getString(R.string.xn_confirm), new DialogClickListener(2, birthdayHelper, weakReference2));
                pickerBuilder.setNegativeButton(((Context) weakReference2.get()).getString(R.string.xn_cancel), new WeakDialogClickListener(0, weakReference2));
                oSDateTimePickerDialog.mOnChangeListener = new MultiPurposeHandler(birthdayHelper, 0);
                birthdayHelper.pickerDialog = oSDateTimePickerDialog;
                // Selectable years run from 99 years before the current year up to the current
                // year, 100 years in all.
                int startYear = Calendar.getInstance().get(Calendar.YEAR) - 99;
                int endYear = Calendar.getInstance().get(Calendar.YEAR);
                oSDateTimePickerDialog.mStartYear = startYear;
                oSDateTimePickerDialog.mEndYear = endYear;
                ((OSDateTimePickerDialog) birthdayHelper.pickerDialog).setFormat("yyyy-MM-dd");
                ((OSDateTimePickerDialog) birthdayHelper.pickerDialog).create().show();
                OSDateTimePickerDialog oSDateTimePickerDialog2 = (OSDateTimePickerDialog) birthdayHelper.pickerDialog;
                EmptyDismissListener emptyDismissListener = new EmptyDismissListener();
                oSDateTimePickerDialog2.getClass();
                oSDateTimePickerDialog2.mBuilder.P.mOnDismissListener = new OSDateTimePickerDismissListener(0, oSDateTimePickerDialog2, emptyDismissListener);
                return;
            }
            return;
        }
        if (view.getId() == R.id.signatureL) {
            PersonInfoActivity personInfoActivity7 = (PersonInfoActivity) target;
            personInfoActivity7.getClass();
            AthenaImpl.getInstance(personInfoActivity7).trackAccountEvent(null, "my_autograph_cl");
            EditDialogHolder nameResolver$Args$Builder2 = new EditDialogHolder(0);
            nameResolver$Args$Builder2.overrideAuthority = new ListenerHolder(this);
            AccountRes accountRes6 = personInfoActivity7.presenter.accountRes;
            String signature = accountRes6 != null ? accountRes6.signature : "";
            if (((PromptDialog) nameResolver$Args$Builder2.defaultPort) == null) {
                nameResolver$Args$Builder2.executor = personInfoActivity7;
                PromptDialog.Builder promptDialog$Builder4 = new PromptDialog.Builder(personInfoActivity7, R.style.dialog_soft_input);
                promptDialog$Builder4.setView(R.layout.xn_edit_signature_view);
                promptDialog$Builder4.P.mTitle = personInfoActivity7.getString(R.string.xn_signature);
                promptDialog$Builder4.setPositiveButton(personInfoActivity7.getString(R.string.xn_confirm), null);
                promptDialog$Builder4.setNegativeButton(personInfoActivity7.getString(R.string.xn_cancel), new ActionClickListener(personInfoActivity7, 1));
                nameResolver$Args$Builder2.defaultPort = promptDialog$Builder4.create();
                ((PromptDialog) nameResolver$Args$Builder2.defaultPort).show();
                // The runnable below runs on the main-thread handler 200 ms after the dialog is
                // shown.
                // It focuses the signature field and raises the keyboard, as FocusOnShowListener 0 does.
                FocusOnShowListener focusSignature = new FocusOnShowListener(0, nameResolver$Args$Builder2, personInfoActivity7);
                new Handler(android.os.Looper.getMainLooper()).postDelayed(() -> focusSignature.onShow(null), 200L);
                nameResolver$Args$Builder2.syncContext = ((PromptDialog) nameResolver$Args$Builder2.defaultPort).getButton(-1);
                nameResolver$Args$Builder2.proxyDetector = (EditText) ((PromptDialog) nameResolver$Args$Builder2.defaultPort).findViewById(R.id.signatureEdit);
                View findViewById2 = ((PromptDialog) nameResolver$Args$Builder2.defaultPort).findViewById(R.id.xn_delete_all);
                nameResolver$Args$Builder2.channelLogger = findViewById2;
                findViewById2.setOnClickListener(new ClickAction(nameResolver$Args$Builder2, 3));
                nameResolver$Args$Builder2.serviceConfigParser = (TextView) ((PromptDialog) nameResolver$Args$Builder2.defaultPort).findViewById(R.id.num);
                nameResolver$Args$Builder2.scheduledExecutorService = ((PromptDialog) nameResolver$Args$Builder2.defaultPort).findViewById(R.id.line);
                ((Button) nameResolver$Args$Builder2.syncContext).setOnClickListener(new app.ui.listeners.ClickDispatcher(8, nameResolver$Args$Builder2, personInfoActivity7));
                ((EditText) nameResolver$Args$Builder2.proxyDetector).addTextChangedListener(new InputWatcher(nameResolver$Args$Builder2, 14));
                ((EditText) nameResolver$Args$Builder2.proxyDetector).setOnFocusChangeListener(new FocusChangeHandler(nameResolver$Args$Builder2, 4));
            } else if (!((PromptDialog) nameResolver$Args$Builder2.defaultPort).isShowing()) {
                ((PromptDialog) nameResolver$Args$Builder2.defaultPort).show();
            }
            // A stored signature fills the field, puts the cursor at the end and sets the counter;
            // for example, 12 characters shows "12 / 50". An empty signature leaves the field as
            // it is and shows "0 / 50".
            if (!TextUtils.isEmpty(signature)) {
                ((EditText) nameResolver$Args$Builder2.proxyDetector).setText(signature);
                CharSequence text2 = ((EditText) nameResolver$Args$Builder2.proxyDetector).getText();
                ((EditText) nameResolver$Args$Builder2.proxyDetector).setSelection(text2.length());
                ((TextView) nameResolver$Args$Builder2.serviceConfigParser).setText(String.format(Locale.getDefault(), "%d / %d", Integer.valueOf(((EditText) nameResolver$Args$Builder2.proxyDetector).getText().toString().length()), 50));
                return;
            }
            ((TextView) nameResolver$Args$Builder2.serviceConfigParser).setText(String.format(Locale.getDefault(), "%d / %d", 0, 50));
            return;
        }
        if (view.getId() == R.id.regionL) {
            PersonInfoActivity personInfoActivity8 = (PersonInfoActivity) target;
            personInfoActivity8.getClass();
            AthenaImpl.getInstance(personInfoActivity8).trackAccountEvent(null, "my_address_cl");
            Intent intent = new Intent(personInfoActivity8, CountrySelectActivity.class);
            String countryCode = personInfoActivity8.presenter.countryCode;
            // The presenter's countryCode is used first. When it is empty, the code is looked up
            // with CountryData.getCode from the account's country name and the loaded country
            // list, and either of those may be null here.
            if (TextUtils.isEmpty(countryCode)) {
                personInfoActivity8.getClass();
                AccountInfoPresenter accountInfoPresenter = personInfoActivity8.presenter;
                String countryName = accountInfoPresenter.accountRes != null ? accountInfoPresenter.accountRes.countryName : null;
                CountryData countryData = accountInfoPresenter.countryData;
                countryCode = CountryData.getCode(personInfoActivity8, countryName, countryData != null ? countryData.countries : null);
            }
            intent.putExtra("countryCode", countryCode);
            AccountRes accountRes7 = personInfoActivity8.presenter.accountRes;
            intent.putExtra("countryName", accountRes7 != null ? accountRes7.countryName : "");
            intent.putExtra("notShowCode", true);
            // The selection comes back through onActivityResult under request code 1007.
            personInfoActivity8.startActivityForResult(intent, 1007);
            return;
        }
        if (view.getId() == R.id.addressL) {
            PersonInfoActivity personInfoActivity9 = (PersonInfoActivity) target;
            personInfoActivity9.getClass();
            AthenaImpl.getInstance(personInfoActivity9).trackAccountEvent(null, "de_address_cl");
            Intent intent2 = new Intent(personInfoActivity9, MyAddressActivity.class);
            // The presenter's address list goes out as the "addresses" extra, and the result
            // returns under request code 1008.
            intent2.putExtra("addresses", personInfoActivity9.presenter.addressList);
            personInfoActivity9.startActivityForResult(intent2, 1008);
        }
    }

    @Override
    public final void onFastClick(View view) {
        // Only the login screen (17) and the verify-account screen (22) act here; every other
        // classId goes to SafeClickListener's own onFastClick.
        switch (this.classId) {
            case 17:
                if (view.getId() == R.id.switchLoginMode) {
                    LoginActivity loginActivity = (LoginActivity) target;
                    // ^= true flips presenter.usePassword in place and passes the new value on, so
                    // each click toggles it between true and false.
                    loginActivity.switchLoginMode(loginActivity.presenter.usePassword ^= true);
                }
                return;
            case 22:
                if (view.getId() == R.id.verifyPwd) {
                    ((VerifyAccountActivity) target).finish();
                }
                return;
            default:
                super.onFastClick(view);
                return;
        }
    }

    @Override
    public final void onSafeClick(View view) {
        // Read once per click from AccountStore; only the email-verification case (23) and the
        // default phone case use it, to compare the input with the logged-in account.
        DeviceApiClient deviceApiClient = AccountStore.client;
        switch (this.classId) {
            case 0:
                // The country-code view's click is passed to the widget's InputListener; with no
                // listener set, nothing happens.
                if (view.getId() == R.id.cc) {
                    InputListener inputListener = ((PhoneInput) target).inputListener;
                    if (inputListener != null) {
                        inputListener.onFinish();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (view.getId() == R.id.bindBtn) {
                    BindingEmergencyContactActivity bindingEmergencyContactActivity = (BindingEmergencyContactActivity) target;
                    bindingEmergencyContactActivity.getClass();
                    AthenaImpl.getInstance(bindingEmergencyContactActivity).trackAccountEvent(null, "add_emergency_add_cl");
                    // A non-empty phone must be 6 to 15 digits only: "12345" is rejected and
                    // "123456" passes. An empty field skips this check.
                    if (!TextUtils.isEmpty(bindingEmergencyContactActivity.phoneInput.getText()) && !bindingEmergencyContactActivity.phoneInput.getText().matches("^[0-9]{6,15}$")) {
                        bindingEmergencyContactActivity.showToast(bindingEmergencyContactActivity.getString(R.string.xn_phone_not_exist));
                        return;
                    } else if (!TextUtils.isEmpty(bindingEmergencyContactActivity.emailInput.getText()) && !bindingEmergencyContactActivity.emailInput.getText().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$")) {
                        bindingEmergencyContactActivity.showToast(bindingEmergencyContactActivity.getString(R.string.xn_email_not_exist));
                        return;
                    } else {
                        // Submission also happens when both fields are empty, because each check
                        // applies only to non-empty text.
                        bindingEmergencyContactActivity.contactModel.submitContact();
                        return;
                    }
                }
                return;
            case 2:
                if (view.getId() == R.id.bindBtn) {
                    ((BindingEmailActivity) target).presenter.bindEmail();
                }
                ((BindingEmailActivity) target).emailInput.hideSoftInput();
                return;
            case 3:
                if (view.getId() == R.id.bindBtn) {
                    ManageEmailActivity manageEmailActivity = (ManageEmailActivity) target;
                    AthenaImpl instance = AthenaImpl.getInstance(manageEmailActivity);
                    // bind_status is 1 when the screen already holds a non-empty email and 0
                    // otherwise.
                    int bindStatus = !TextUtils.isEmpty(manageEmailActivity.email) ? 1 : 0;
                    instance.getClass();
                    Bundle bundle = new Bundle();
                    bundle.putString("ti_s_type", "email");
                    bundle.putInt("bind_status", bindStatus);
                    instance.trackAccountEvent(bundle, "bind_start");
                    Intent intent = new Intent(manageEmailActivity, BindingEmailActivity.class);
                    intent.putExtra("accountId", manageEmailActivity.accountId);
                    manageEmailActivity.startActivityForResult(intent, manageEmailActivity.requestCode);
                    return;
                }
                return;
            case 4:
                if (view.getId() == R.id.bindBtn) {
                    ((BindingPhoneActivity) target).presenter.submitBinding();
                    return;
                }
                return;
            case 5:
                if (view.getId() == R.id.bindBtn) {
                    ManagePhoneActivity managePhoneActivity = (ManagePhoneActivity) target;
                    AthenaImpl instance = AthenaImpl.getInstance(managePhoneActivity);
                    // bind_status is 1 when the screen already holds a non-empty phone and 0
                    // otherwise; the result returns under requestCodeChangePhone.
                    int bindStatus = !TextUtils.isEmpty(managePhoneActivity.phone) ? 1 : 0;
                    instance.getClass();
                    Bundle bundle = new Bundle();
                    bundle.putString("ti_s_type", "phone");
                    bundle.putInt("bind_status", bindStatus);
                    instance.trackAccountEvent(bundle, "bind_start");
                    Intent intent2 = new Intent(managePhoneActivity, BindingPhoneActivity.class);
                    intent2.putExtra("accountId", managePhoneActivity.accountId);
                    managePhoneActivity.startActivityForResult(intent2, managePhoneActivity.requestCodeChangePhone);
                    return;
                }
                return;
            case 6:
                // Each provider row passes a fixed type number to the dialogs: 1 for Facebook, 2
                // for Google, 8 for VK and 7 for LINE. A bound provider logs status 1 and opens
                // the unbind dialog; an unbound one logs status 0 and opens the bind dialog.
                if (view.getId() == R.id.facebookL) {
                    TripartiteListActivity tripartiteListActivity = (TripartiteListActivity) target;
                    if (tripartiteListActivity.bindState.hasFacebook()) {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 1);
                        instance.trackAccountEvent(bundle, "bind_facebook_cl");
                        TripartiteListActivity.showUnbindDialog(tripartiteListActivity, 1, tripartiteListActivity.getString(R.string.xn_facebook_title));
                        return;
                    } else {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 0);
                        instance.trackAccountEvent(bundle, "bind_facebook_cl");
                        TripartiteListActivity.showBindDialog(tripartiteListActivity, 1);
                        return;
                    }
                }
                if (view.getId() == R.id.googleL) {
                    TripartiteListActivity tripartiteListActivity2 = (TripartiteListActivity) target;
                    if (tripartiteListActivity2.bindState.hasGoogle()) {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity2);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 1);
                        instance.trackAccountEvent(bundle, "bind_google_cl");
                        TripartiteListActivity.showUnbindDialog(tripartiteListActivity2, 2, tripartiteListActivity2.getString(R.string.xn_google_title));
                        return;
                    } else {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity2);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 0);
                        instance.trackAccountEvent(bundle, "bind_google_cl");
                        TripartiteListActivity.showBindDialog(tripartiteListActivity2, 2);
                        return;
                    }
                }
                if (view.getId() == R.id.vkL) {
                    TripartiteListActivity tripartiteListActivity3 = (TripartiteListActivity) target;
                    if (tripartiteListActivity3.bindState.hasVk()) {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity3);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 1);
                        instance.trackAccountEvent(bundle, "bind_vk_cl");
                        TripartiteListActivity.showUnbindDialog(tripartiteListActivity3, 8, tripartiteListActivity3.getString(R.string.xn_vk_app_title));
                        return;
                    } else {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity3);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 0);
                        instance.trackAccountEvent(bundle, "bind_vk_cl");
                        TripartiteListActivity.showBindDialog(tripartiteListActivity3, 8);
                        return;
                    }
                }
                if (view.getId() == R.id.lineL) {
                    TripartiteListActivity tripartiteListActivity4 = (TripartiteListActivity) target;
                    if (tripartiteListActivity4.bindState.hasLine()) {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity4);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 1);
                        instance.trackAccountEvent(bundle, "bind_line_cl");
                        TripartiteListActivity.showUnbindDialog(tripartiteListActivity4, 7, tripartiteListActivity4.getString(R.string.xn_line_app_title));
                        return;
                    } else {
                        AthenaImpl instance = AthenaImpl.getInstance(tripartiteListActivity4);
                        instance.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 0);
                        instance.trackAccountEvent(bundle, "bind_line_cl");
                        TripartiteListActivity.showBindDialog(tripartiteListActivity4, 7);
                        return;
                    }
                }
                return;
            case 7:
                if (view.getId() == R.id.regionL) {
                    EditAddressActivity editAddressActivity = (EditAddressActivity) target;
                    Intent intent3 = new Intent(editAddressActivity, CountrySelectActivity.class);
                    // This uses the same country-code fallback as the profile region row, but
                    // reads from the address being edited; the result returns under
                    // requestCodeRegion.
                    String countryCode = editAddressActivity.addressState.countryCode;
                    if (TextUtils.isEmpty(countryCode)) {
                        AddressEditPresenter addressEditPresenter = editAddressActivity.addressState;
                        String countryName = addressEditPresenter.country;
                        CountryData countryData = addressEditPresenter.countryData;
                        countryCode = CountryData.getCode(editAddressActivity, countryName, countryData != null ? countryData.countries : null);
                    }
                    intent3.putExtra("countryCode", countryCode);
                    intent3.putExtra("countryName", editAddressActivity.addressState.country);
                    intent3.putExtra("notShowCode", true);
                    editAddressActivity.startActivityForResult(intent3, editAddressActivity.requestCodeRegion);
                    return;
                }
                if (view.getId() == R.id.labelL) {
                    EditAddressActivity editAddressActivity2 = (EditAddressActivity) target;
                    // blankL is made visible and a global-layout listener is added on every click,
                    // before the popup is built or reused.
                    editAddressActivity2.findViewById(R.id.blankL).setVisibility(View.VISIBLE);
                    editAddressActivity2.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWatchListener(editAddressActivity2, 0));
                    // The popup is built once and kept in labelPicker. Its width is taken from
                    // labelLayout at that moment, so later width changes do not resize it.
                    if (editAddressActivity2.labelPicker == null) {
                        AddressTypePopup addressTypePopup = new AddressTypePopup(editAddressActivity2, null, 0, R.style.label_popupWindow);
                        addressTypePopup.anchorRef = new WeakReference<>(editAddressActivity2);
                        // The inflated layout root is used as the list only if it is a ListView.
                        // Otherwise a message is logged and the popup gets no adapter or item
                        // listener.
                        addressTypePopup.anchorView = ((Activity) addressTypePopup.anchorRef.get()).getLayoutInflater().inflate(R.layout.xn_label_layout, null);
                        addressTypePopup.setContentView(addressTypePopup.anchorView);
                        addressTypePopup.setOutsideTouchable(true);
                        Context context = (Context) addressTypePopup.anchorRef.get();
                        String[] labels = AddressTypePopup.getAddressTypeLabels((Context) addressTypePopup.anchorRef.get());
                        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.xn_popup_item_layout, labels);
                        Class<ListView> cls = ListView.class;
                        View view3 = addressTypePopup.anchorView;
                        if (!cls.isInstance(view3)) {
                            view3 = null;
                        }
                        ListView listView = (ListView) view3;
                        if (listView == null) {
                            LogUtils.log(5, "LabelPopupWindow", "initView listView is null");
                        } else {
                            listView.setAdapter(adapter);
                            // The popup itself is the item-click listener, so a label choice is
                            // handled inside AddressTypePopup.
                            listView.setOnItemClickListener(addressTypePopup);
                        }
                        oneid.Intrinsics.checkNotNull(editAddressActivity2);
                        editAddressActivity2.labelPicker = addressTypePopup;
                        addressTypePopup.activity = editAddressActivity2;
                        addressTypePopup.setWidth(editAddressActivity2.labelLayout.getWidth());
                    }
                    // Every click, including the first, posts AutoScrollRunnable on the root
                    // layout to run 120 ms later.
                    editAddressActivity2.rootLayout.postDelayed(new AutoScrollRunnable(editAddressActivity2, 0), 120L);
                    return;
                }
                return;
            case 8:
                if (view.getId() == R.id.addAddress) {
                    MyAddressActivity myAddressActivity = (MyAddressActivity) target;
                    myAddressActivity.getClass();
                    AthenaImpl.getInstance(myAddressActivity).trackAccountEvent(null, "address_add_cl");
                    Intent intent4 = new Intent(myAddressActivity, EditAddressActivity.class);
                    // "title" carries the string resource id as an int, not the text.
                    intent4.putExtra("title", R.string.xn_address_add);
                    myAddressActivity.startActivityForResult(intent4, myAddressActivity.requestCode);
                    return;
                }
                return;
            case 9:
                handlePersonInfoClick(view);
                return;
            case 10:
                if (view.getId() == R.id.phoneL) {
                    SafeCenterActivity safeCenterActivity = (SafeCenterActivity) target;
                    safeCenterActivity.getClass();
                    AthenaImpl.getInstance(safeCenterActivity).trackAccountEvent(null, "bind_phone_cl");
                    AccountRes accountRes = safeCenterActivity.session.accountRes;
                    // Each row here needs an existing password. With one, the user verifies the
                    // password first, using source BP, BE, BC or BT and request code 1001, 1003,
                    // 1005 or 1007. Without one, or with no account data, NoPasswordPrompt.show gets
                    // the set-password tip.
                    if (accountRes != null && accountRes.existPassword) {
                        Intent intent5 = new Intent(safeCenterActivity, VerifyPwdActivity.class);
                        intent5.putExtra("source", "BP");
                        intent5.putExtra("havePhoneOrEmail", safeCenterActivity.session.hasEmailOrPhone());
                        intent5.putExtra("operation", R.string.xn_bind_phone);
                        intent5.putExtra("accountId", safeCenterActivity.session.getUsername());
                        safeCenterActivity.startActivityForResult(intent5, 1001);
                        return;
                    }
                    NoPasswordPrompt.show(safeCenterActivity, safeCenterActivity.getString(R.string.xn_safe_set_pwd_tips), "security");
                    return;
                }
                if (view.getId() == R.id.emailL) {
                    SafeCenterActivity safeCenterActivity2 = (SafeCenterActivity) target;
                    safeCenterActivity2.getClass();
                    AthenaImpl.getInstance(safeCenterActivity2).trackAccountEvent(null, "bind_mail_cl");
                    AccountRes accountRes2 = safeCenterActivity2.session.accountRes;
                    if (accountRes2 != null && accountRes2.existPassword) {
                        Intent intent6 = new Intent(safeCenterActivity2, VerifyPwdActivity.class);
                        intent6.putExtra("source", "BE");
                        intent6.putExtra("havePhoneOrEmail", safeCenterActivity2.session.hasEmailOrPhone());
                        intent6.putExtra("operation", R.string.xn_bind_email);
                        intent6.putExtra("accountId", safeCenterActivity2.session.getUsername());
                        safeCenterActivity2.startActivityForResult(intent6, 1003);
                        return;
                    }
                    NoPasswordPrompt.show(safeCenterActivity2, safeCenterActivity2.getString(R.string.xn_safe_set_pwd_tips), "security");
                    return;
                }
                if (view.getId() == R.id.emergencyContactL) {
                    SafeCenterActivity safeCenterActivity3 = (SafeCenterActivity) target;
                    safeCenterActivity3.getClass();
                    AthenaImpl.getInstance(safeCenterActivity3).trackAccountEvent(null, "emergency_information_cl");
                    AccountRes accountRes3 = safeCenterActivity3.session.accountRes;
                    if (accountRes3 != null && accountRes3.existPassword) {
                        Intent intent7 = new Intent(safeCenterActivity3, VerifyPwdActivity.class);
                        intent7.putExtra("source", "BC");
                        intent7.putExtra("havePhoneOrEmail", safeCenterActivity3.session.hasEmailOrPhone());
                        intent7.putExtra("operation", R.string.xn_add_to_account);
                        intent7.putExtra("accountId", safeCenterActivity3.session.getUsername());
                        safeCenterActivity3.startActivityForResult(intent7, 1005);
                        return;
                    }
                    NoPasswordPrompt.show(safeCenterActivity3, safeCenterActivity3.getString(R.string.xn_safe_set_pwd_tips), "security");
                    return;
                }
                if (view.getId() == R.id.pwdL) {
                    SafeCenterActivity safeCenterActivity4 = (SafeCenterActivity) target;
                    safeCenterActivity4.getClass();
                    AthenaImpl.getInstance(safeCenterActivity4).trackAccountEvent(null, "modify_password_cl");
                    AccountRes accountRes4 = safeCenterActivity4.session.accountRes;
                    // Unlike the other rows, changing the password skips the verify screen: with a
                    // password it opens SetPwdActivity directly with setPwdType 2, and no result
                    // is expected.
                    if (accountRes4 != null && accountRes4.existPassword) {
                        Intent intent8 = new Intent(safeCenterActivity4, SetPwdActivity.class);
                        intent8.putExtra("setPwdType", 2);
                        safeCenterActivity4.startActivity(intent8);
                        return;
                    }
                    NoPasswordPrompt.show(safeCenterActivity4, safeCenterActivity4.getString(R.string.xn_safe_set_pwd_tips), "security");
                    return;
                }
                if (view.getId() == R.id.thirdL) {
                    SafeCenterActivity safeCenterActivity5 = (SafeCenterActivity) target;
                    safeCenterActivity5.getClass();
                    AthenaImpl.getInstance(safeCenterActivity5).trackAccountEvent(null, "add_account_cl");
                    AccountRes accountRes5 = safeCenterActivity5.session.accountRes;
                    if (accountRes5 != null && accountRes5.existPassword) {
                        Intent intent9 = new Intent(safeCenterActivity5, VerifyPwdActivity.class);
                        intent9.putExtra("source", "BT");
                        intent9.putExtra("havePhoneOrEmail", safeCenterActivity5.session.hasEmailOrPhone());
                        intent9.putExtra("operation", R.string.xn_bind_third);
                        intent9.putExtra("accountId", safeCenterActivity5.session.getUsername());
                        safeCenterActivity5.startActivityForResult(intent9, 1007);
                        return;
                    }
                    NoPasswordPrompt.show(safeCenterActivity5, safeCenterActivity5.getString(R.string.xn_safe_set_pwd_tips), "security");
                    return;
                }
                return;
            case 11:
                if (view.getId() == R.id.infoL) {
                    UserCenterActivity userCenterActivity = (UserCenterActivity) target;
                    userCenterActivity.getClass();
                    AthenaImpl.getInstance(userCenterActivity).trackAccountEvent(null, "uc_personal_info_cl");
                    AccountPresenter accountPresenter = userCenterActivity.accountPresenter;
                    // Without loaded account data, the presenter loads it first with the tag
                    // goPersonInfo; when data is present, the profile screen opens straight away.
                    if (accountPresenter.accountRes == null) {
                        accountPresenter.loadAccountInfo("goPersonInfo");
                    } else {
                        userCenterActivity.openPersonInfo();
                    }
                } else if (view.getId() == R.id.safeCenterL) {
                    UserCenterActivity userCenterActivity2 = (UserCenterActivity) target;
                    userCenterActivity2.getClass();
                    AthenaImpl.getInstance(userCenterActivity2).trackAccountEvent(null, "uc_account_security_cl");
                    userCenterActivity2.startActivityForResult(new Intent(userCenterActivity2, SafeCenterActivity.class), userCenterActivity2.requestRefresh);
                } else if (view.getId() == R.id.privacyCenterL) {
                    UserCenterActivity userCenterActivity3 = (UserCenterActivity) target;
                    userCenterActivity3.getClass();
                    AthenaImpl.getInstance(userCenterActivity3).trackAccountEvent(null, "uc_privacy_cl");
                    userCenterActivity3.startActivity(new Intent(userCenterActivity3, PrivacyCenterActivity.class));
                }
                // This check runs after the row chain above; the ids differ, so at most one of
                // these actions runs per click.
                if (view.getId() == R.id.portrait) {
                    UserCenterActivity userCenterActivity4 = (UserCenterActivity) target;
                    AccountRes accountRes6 = userCenterActivity4.accountPresenter.accountRes;
                    // An empty or missing avatar URL opens the picker, when permissions pass.
                    // Otherwise the avatar is previewed in PortraitPreviewActivity from its URL.
                    if (TextUtils.isEmpty(accountRes6 != null ? accountRes6.avatarUrl : "")) {
                        AthenaImpl.getInstance(userCenterActivity4).trackAccountEvent(null, "uc_modify_photo_cl");
                        if (userCenterActivity4.imagePicker.checkPermissions()) {
                            userCenterActivity4.imagePicker.showAvatarPicker();
                            return;
                        }
                        return;
                    }
                    Intent intent10 = new Intent(userCenterActivity4, PortraitPreviewActivity.class);
                    AccountRes accountRes7 = userCenterActivity4.accountPresenter.accountRes;
                    intent10.putExtra("url", accountRes7 != null ? accountRes7.avatarUrl : "");
                    userCenterActivity4.startActivity(intent10);
                    return;
                }
                return;
            case 12:
                if (view.getId() == R.id.cc) {
                    AccountInput$InputListener inputListener2 = ((AccountInput) target).inputListener;
                    if (inputListener2 != null) {
                        inputListener2.onFinish();
                        return;
                    }
                    return;
                }
                return;
            case 13:
                if (view.getId() == R.id.captcha) {
                    CaptchaCodeInput$CaptchaCodeListener captchaCodeListener = ((CaptchaCodeInput) target).captchaListener;
                    if (captchaCodeListener != null) {
                        captchaCodeListener.onFinish();
                        return;
                    }
                    return;
                }
                return;
            case 14:
                // Every click reaching this instance is forwarded, since this case has no view-id
                // check.
                ContactInput$ContactClickListener contactClickListener = ((ContactInput) target).clickContactListener;
                if (contactClickListener != null) {
                    contactClickListener.onFinish();
                    return;
                }
                return;
            case 15:
                if (view.getId() == R.id.getCode) {
                    SmsCodeListener smsCodeListener = ((SmsCodeInput) target).smsCodeListener;
                    if (smsCodeListener != null) {
                        smsCodeListener.onCountDownFinished();
                        return;
                    }
                    return;
                }
                return;
            case 16:
                if (view.getId() == R.id.privacyPolicyL) {
                    PrivacyCenterActivity privacyCenterActivity = (PrivacyCenterActivity) target;
                    privacyCenterActivity.getClass();
                    AthenaImpl.getInstance(privacyCenterActivity).trackAccountEvent(null, "pc_privacy_policy_cl");
                    // A non-empty policy URL opens in WebViewActivity after
                    // StorageChecker.wrapUrl. An empty one makes the presenter load the document
                    // instead, keyed "policy" here and "usage" for the user agreement below.
                    String privacyUrl = PolicyUrls.getPrivacyUrl(privacyCenterActivity);
                    if (TextUtils.isEmpty(privacyUrl)) {
                        PrivacyPresenter privacyPresenter = privacyCenterActivity.presenter;
                        privacyPresenter.getClass();
                        privacyPresenter.loadPolicy("policy");
                        return;
                    }
                    WebViewActivity.start(privacyCenterActivity, R.string.xn_privacy_policy, StorageChecker.wrapUrl(privacyUrl));
                    return;
                }
                if (view.getId() == R.id.userAgreementL) {
                    PrivacyCenterActivity privacyCenterActivity2 = (PrivacyCenterActivity) target;
                    privacyCenterActivity2.getClass();
                    AthenaImpl.getInstance(privacyCenterActivity2).trackAccountEvent(null, "pc_user_agreement_cl");
                    String agreementUrl = PolicyUrls.getAgreementUrl(privacyCenterActivity2);
                    if (TextUtils.isEmpty(agreementUrl)) {
                        PrivacyPresenter privacyPresenter2 = privacyCenterActivity2.presenter;
                        privacyPresenter2.getClass();
                        privacyPresenter2.loadPolicy("usage");
                        return;
                    }
                    WebViewActivity.start(privacyCenterActivity2, R.string.xn_user_agreement, StorageChecker.wrapUrl(agreementUrl));
                    return;
                }
                if (view.getId() == R.id.faqL) {
                    PrivacyCenterActivity privacyCenterActivity3 = (PrivacyCenterActivity) target;
                    privacyCenterActivity3.getClass();
                    AthenaImpl.getInstance(privacyCenterActivity3).trackAccountEvent(null, "hc_normal_ques_cl");
                    // Having no network only adds a tracking event; the FAQ load is attempted
                    // either way.
                    if (!ActionDispatcher.isNetworkAvailable(privacyCenterActivity3)) {
                        AthenaImpl.getInstance(privacyCenterActivity3).trackAccountEvent(null, "hc_network_invalid_show");
                    }
                    PrivacyPresenter privacyPresenter3 = privacyCenterActivity3.presenter;
                    privacyPresenter3.getClass();
                    privacyPresenter3.loadPolicy("faq");
                    return;
                }
                return;
            case 17:
                if (view.getId() == R.id.loginOrRegister) {
                    LoginActivity loginActivity = (LoginActivity) target;
                    // The login type is tracked only in password mode: "Phone" when
                    // AccountInput.isNumericAccount accepts the account text, "Mail" otherwise.
                    if (loginActivity.presenter.usePassword) {
                        ValueHelpers.track(AthenaImpl.getInstance(loginActivity), "login_type",
                                AccountInput.isNumericAccount(loginActivity.accountInput.getText()) ? "Phone" : "Mail", "login_cl");
                    }
                    // startLogin runs only after checkAgreement returns true.
                    if (LoginActivity.checkAgreement(loginActivity)) {
                        loginActivity.presenter.startLogin();
                        return;
                    }
                    return;
                }
                if (view.getId() == R.id.googleLogin) {
                    LoginActivity loginActivity2 = (LoginActivity) target;
                    loginActivity2.getClass();
                    AthenaImpl.getInstance(loginActivity2).trackAccountEvent(null, "login_by_google_cl");
                    // The request time is stamped before the agreement check, so it changes even
                    // when checkAgreement returns false and no dialog appears.
                    loginActivity2.presenter.lastRequestTime = System.currentTimeMillis();
                    if (LoginActivity.checkAgreement(loginActivity2)) {
                        LoginActivity.showThirdPartyDialog(loginActivity2, 2);
                        return;
                    }
                    return;
                }
                if (view.getId() == R.id.facebookLogin) {
                    LoginActivity loginActivity3 = (LoginActivity) target;
                    loginActivity3.getClass();
                    AthenaImpl.getInstance(loginActivity3).trackAccountEvent(null, "login_by_facebook_cl");
                    loginActivity3.presenter.lastRequestTime = System.currentTimeMillis();
                    if (LoginActivity.checkAgreement(loginActivity3)) {
                        LoginActivity.showThirdPartyDialog(loginActivity3, 1);
                        return;
                    }
                    return;
                }
                if (view.getId() == R.id.otherLogin) {
                    LoginActivity loginActivity4 = (LoginActivity) target;
                    int loginThirdType = loginActivity4.loginThirdType;
                    // Only types 7 and 8 get their own tracking event; any other type opens the
                    // dialog without one.
                    if (loginThirdType == 7) {
                        AthenaImpl.getInstance(loginActivity4).trackAccountEvent(null, "login_by_line_cl");
                    } else if (loginThirdType == 8) {
                        AthenaImpl.getInstance(loginActivity4).trackAccountEvent(null, "login_by_vk_cl");
                    }
                    loginActivity4.presenter.lastRequestTime = System.currentTimeMillis();
                    if (LoginActivity.checkAgreement(loginActivity4)) {
                        LoginActivity.showThirdPartyDialog(loginActivity4, loginActivity4.loginThirdType);
                        return;
                    }
                    return;
                }
                if (view.getId() == R.id.bootBack) {
                    LoginActivity loginActivity5 = (LoginActivity) target;
                    loginActivity5.getClass();
                    AthenaImpl instance = AthenaImpl.getInstance(loginActivity5);
                    instance.getClass();
                    instance.trackAccountEvent(ValueHelpers.wrap("page", "login", "button", "back"), "oobe_palmid_cl");
                    loginActivity5.finish();
                    return;
                }
                if (view.getId() == R.id.bootSkip) {
                    LoginActivity loginActivity6 = (LoginActivity) target;
                    loginActivity6.getClass();
                    AthenaImpl instance = AthenaImpl.getInstance(loginActivity6);
                    instance.getClass();
                    instance.trackAccountEvent(ValueHelpers.wrap("page", "login", "button", "skip"), "oobe_palmid_cl");
                    // Skipping shows a note whose only button is handled by
                    // SmsRetryDialogListener; this branch itself does not finish the activity.
                    PromptDialog.Builder promptDialog$Builder = new PromptDialog.Builder(loginActivity6, R.style.dialog_soft_input);
                    promptDialog$Builder.P.mTitle = loginActivity6.getString(R.string.xn_login_note);
                    promptDialog$Builder.P.mMessage = loginActivity6.getString(R.string.xn_boot_success_tips);
                    promptDialog$Builder.setPositiveButton(loginActivity6.getString(R.string.xn_got_it), new SmsRetryDialogListener(loginActivity6, 1));
                    promptDialog$Builder.show();
                    return;
                }
                if (view.getId() == R.id.forgotPwd) {
                    LoginActivity loginActivity7 = (LoginActivity) target;
                    loginActivity7.getClass();
                    AthenaImpl.getInstance(loginActivity7).trackAccountEvent(null, "forgot_password_cl");
                    Intent intent11 = new Intent(loginActivity7, SelectResetMethodActivity.class);
                    loginActivity7.presenter.getClass();
                    loginActivity7.startActivityForResult(intent11, loginActivity7.REQUEST_FIND_PASSWORD);
                    return;
                }
                return;
            case 18:
                if (view.getId() == R.id.okButton) {
                    ((LoginSuccessfullyActivity) target).finish();
                    return;
                }
                return;
            case 19:
                if (view.getId() == R.id.phoneButton) {
                    SelectResetMethodActivity selectResetMethodActivity = (SelectResetMethodActivity) target;
                    AthenaImpl.getInstance(selectResetMethodActivity).trackAccountEvent(null, "reset_by_phone_cl");
                    selectResetMethodActivity.startActivityForResult(new Intent(selectResetMethodActivity, VerifyPhoneActivity.class), selectResetMethodActivity.phoneRequestCode);
                    return;
                } else {
                    if (view.getId() == R.id.emailButton) {
                        SelectResetMethodActivity selectResetMethodActivity2 = (SelectResetMethodActivity) target;
                        AthenaImpl.getInstance(selectResetMethodActivity2).trackAccountEvent(null, "reset_by_email_cl");
                        selectResetMethodActivity2.startActivityForResult(new Intent(selectResetMethodActivity2, VerifyEmailActivity.class), selectResetMethodActivity2.emailRequestCode);
                        return;
                    }
                    return;
                }
            case 20:
                if (view.getId() == R.id.savePwdBtn) {
                    SetPwdActivity setPwdActivity = (SetPwdActivity) target;
                    // On a mismatch, the confirm field is marked as typed, the not-same error is
                    // shown, and the save button is disabled.
                    if (setPwdActivity.isPasswordMismatch()) {
                        setPwdActivity.confirmTyped = true;
                        setPwdActivity.errorView.setVisibility(View.VISIBLE);
                        setPwdActivity.errorView.setErrorText(setPwdActivity.getString(R.string.xn_pwd_not_same));
                        setPwdActivity.findViewById(R.id.savePwdBtn).setEnabled(false);
                        return;
                    }
                    // Flow 2 checks the old password first; every other flow value submits the new
                    // password directly.
                    if (setPwdActivity.presenter.flow == 2) {
                        AthenaImpl.getInstance(setPwdActivity).trackAccountEvent(null, "change_pwd_cl");
                        setPwdActivity.presenter.verifyOldPassword();
                        return;
                    } else {
                        AthenaImpl.getInstance(setPwdActivity).trackAccountEvent(null, "reset_password_cl");
                        setPwdActivity.presenter.submitPassword();
                        return;
                    }
                }
                if (view.getId() == R.id.forgetPwd) {
                    SetPwdActivity setPwdActivity2 = (SetPwdActivity) target;
                    setPwdActivity2.startActivity(new Intent(setPwdActivity2, SelectResetMethodActivity.class));
                    return;
                }
                return;
            case 21:
                if (view.getId() == R.id.verifyCode) {
                    VerifyPwdActivity verifyPwdActivity = (VerifyPwdActivity) target;
                    // Moves to code verification with source "CD", the operation extra copied from
                    // this activity's intent (-1 when absent), and presenter.ticket as accountId;
                    // the result returns under requestCode.
                    Intent intent12 = new Intent(verifyPwdActivity, VerifyAccountActivity.class);
                    intent12.putExtra("source", "CD");
                    intent12.putExtra("operation", verifyPwdActivity.getIntent().getIntExtra("operation", -1));
                    intent12.putExtra("accountId", verifyPwdActivity.presenter.ticket);
                    verifyPwdActivity.startActivityForResult(intent12, verifyPwdActivity.requestCode);
                    return;
                }
                if (view.getId() == R.id.forgetPwd) {
                    VerifyPwdActivity verifyPwdActivity2 = (VerifyPwdActivity) target;
                    verifyPwdActivity2.startActivity(new Intent(verifyPwdActivity2, SelectResetMethodActivity.class));
                    return;
                } else {
                    if (view.getId() == R.id.next) {
                        VerifyPwdActivity verifyPwdActivity3 = (VerifyPwdActivity) target;
                        VerifyPwdActivity target5 = verifyPwdActivity3;
                        verifyPwdActivity3.getClass();
                        // Compared against the localized string, so the operation text (captchaTicket) must use the
                        // same resource text.
                        if (target5.getString(R.string.xn_logout_account).equals(target5.presenter.captchaTicket)) {
                            AthenaImpl.getInstance(target5).trackAccountEvent(null, "logout_verify_next_cl");
                        }
                        // Source "CD" logs verify_account_show at submit; the next button of
                        // classId 22 logs the same event for the same source.
                        if ("CD".equals(target5.getIntent().getStringExtra("source"))) {
                            AthenaImpl.getInstance(target5).trackAccountEvent(null, "verify_account_show");
                        }
                        target5.presenter.submit();
                        return;
                    }
                    return;
                }
            case 22:
                if (view.getId() == R.id.next) {
                    VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity) target;
                    VerifyAccountActivity target6 = verifyAccountActivity;
                    if ("CD".equals(verifyAccountActivity.getIntent().getStringExtra("source"))) {
                        AthenaImpl.getInstance(target6).trackAccountEvent(null, "verify_account_show");
                    }
                    // verifyCode runs only when checkAccountMatches returns true.
                    if (VerifyAccountActivity.checkAccountMatches(target6)) {
                        target6.presenter.verifyCode();
                        return;
                    }
                    return;
                }
                return;
            case 23:
                if (view.getId() == R.id.next) {
                    VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) target;
                    verifyEmailActivity.getClass();
                    AthenaImpl.getInstance(verifyEmailActivity).trackAccountEvent(null, "reset_by_email_next_cl");
                    // When the AccountPrefs flag is_logged_in is true, the typed email must equal
                    // the account's email. A mismatch shows the not-exist error, tags the error
                    // view with the typed email and stops. When the flag is false or missing, the
                    // check is skipped.
                    if (verifyEmailActivity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false) && !TextUtils.equals(verifyEmailActivity.getEmail(), deviceApiClient.getAccountInfo(verifyEmailActivity).email)) {
                        verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_email_not_exist));
                        verifyEmailActivity.errorView.setVisibility(View.VISIBLE);
                        verifyEmailActivity.errorView.setTag(R.id.accountInput, verifyEmailActivity.getEmail());
                        return;
                    }
                    verifyEmailActivity.presenter.verifyEmailCode();
                } else if (view.getId() == R.id.notExistSuffix) {
                    VerifyEmailActivity verifyEmailActivity2 = (VerifyEmailActivity) target;
                    // Returns result code 1001 to the caller and closes the screen.
                    verifyEmailActivity2.setResult(1001);
                    verifyEmailActivity2.finish();
                }
                ((VerifyEmailActivity) target).emailInput.hideSoftInput();
                return;
            default:
                // Reached by every classId outside 0 to 23, so the target must be a
                // VerifyPhoneActivity.
                if (view.getId() == R.id.notExistSuffix) {
                    VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) target;
                    verifyPhoneActivity.setResult(1001);
                    verifyPhoneActivity.finish();
                    return;
                }
                if (view.getId() == R.id.next) {
                    VerifyPhoneActivity verifyPhoneActivity2 = (VerifyPhoneActivity) target;
                    verifyPhoneActivity2.getClass();
                    AthenaImpl.getInstance(verifyPhoneActivity2).trackAccountEvent(null, "reset_by_phone_next_cl");
                    if (verifyPhoneActivity2.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
                        AccountRes accountInfo = deviceApiClient.getAccountInfo(verifyPhoneActivity2);
                        // The compared value is country code, dash, number, the same shape that
                        // PhoneInput.setPhoneAndCC splits. A code of 12 with number 345678 gives
                        // "12-345678", which must equal the account's phone exactly.
                        if (!TextUtils.equals(verifyPhoneActivity2.presenter.getCountryCode() + "-" + verifyPhoneActivity2.getPhoneText(), accountInfo.phone)) {
                            verifyPhoneActivity2.errorView.setErrorText(verifyPhoneActivity2.getString(R.string.xn_phone_not_exist));
                            verifyPhoneActivity2.errorView.setVisibility(View.VISIBLE);
                            verifyPhoneActivity2.errorView.setTag(R.id.accountInput, verifyPhoneActivity2.getPhoneText());
                            return;
                        }
                    }
                    verifyPhoneActivity2.presenter.verifyCode();
                    return;
                }
                return;
        }
    }
}
