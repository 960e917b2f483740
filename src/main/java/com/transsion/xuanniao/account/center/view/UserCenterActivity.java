/*
 * Runs the user-center screen. When the stored "is_logged_in" flag is off, it starts the login
 * screen first and builds its views only after a successful result; otherwise initView builds them
 * at once. initView wires the presenter, action bar, row click handlers and image picker, shows
 * cached account info and asks the presenter for fresh info. After that, isReady lets onResume
 * size the navigation-bar placeholder, refresh cloud config and track a show event.
 * onActivityResult routes the results of the login, verify, reload, logout, refresh, profile and
 * 9001 requests and then passes every result to the image picker. The picker's paths are saved and
 * restored across recreation, and the brand-upgrade and privacy dialogs are raised from initView
 * and onResume.
 */
package com.transsion.xuanniao.account.center.view;

import dialog.PrivacyDialogHelper;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;

import app.support.ActionDispatcher;

import account.address.AccountPresenter;
import account.address.CloudConfigCallback;
import account.address.DeleteAddressView;

import app.ui.listeners.AgreementClickSpan;
import account.login.LoginState;

import android.text.method.LinkMovementMethod;

import app.storage.Base64ImageUtil;
import app.storage.StorageChecker;

import account.helper.AccountApiHelper;
import account.helper.ResultNotifier;
import account.helper.PasswordHelper;
import account.helper.ComposerEmptyMarker;


import app.holder.TypedHolder;

import app.broadcast.PasswordBroadcast;

import ElraLio.NoPasswordPrompt;

import BrideVik.MultiTypeHolder;
import CysaNix.BackKeyListener;
import CysaNix.CheckChangeListener;
import CysaNix.PolicyPresenter;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.RoundImageView;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;

import BrideVik.MultiTypeDelegate;

import java.io.File;

import mifi.image.HoverRunnable;
import app.storage.StringResultCallback;
import mifi.request.DeviceApiClient;

import router.ImagePicker;

import so.AddressRepository;

import tech.belraria.lib.athena.AthenaImpl;

public class UserCenterActivity extends BaseActivity implements DeleteAddressView {
    /**
     * Request codes sent with startActivityForResult and matched again in onActivityResult. Code
     * 9001 is handled there as a literal.
     */
    public final int requestLogin = 1001;
    public final int requestVerify = 1002;
    public final int requestReload = 1003;
    public final int requestLogout = 1004;
    public final int requestRefresh = 1005;
    public final int requestPersonInfo = 1007;
    /**
     * Created in initView and null until then, so each use in onActivityResult checks for null;
     * onDestroy unlinks its view.
     */
    public AccountPresenter accountPresenter;
    /**
     * True while the login screen started from onCreate is outstanding. It is saved as
     * "isReqLogin" so a recreated activity doesn't launch login a second time, and the login
     * result clears it.
     */
    public boolean needLogin;
    public ImagePicker imagePicker;
    public PrivacyDialogHelper privacyHelper;
    /**
     * Set after initView, or by a successful verify result, and cleared by logout. onResume does
     * its work only when this is true, because the placeholder view exists only once the layout is
     * set.
     */
    public boolean isReady;
    /**
     * Built on the first showUpgradeDialog call and reused, so the dialog and its listeners are
     * created once per activity.
     */
    public PolicyPresenter upgradeDialog;
    public PopupWindow popupWindow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isAccountLogIn = getApplicationContext().getSharedPreferences("AccountPrefs", MODE_PRIVATE).getBoolean("is_logged_in", false);
        if (!isAccountLogIn) {
            // After recreation with "isReqLogin" true, the earlier login request is still pending
            // and its result still arrives in onActivityResult, so no second login is started.
            if (savedInstanceState == null || !savedInstanceState.getBoolean("isReqLogin")) {
                // login first
                Intent login = new Intent(this, LoginActivity.class);
                login.putExtra("source", getIntent().getStringExtra("source"));
                login.putExtra("isFinish", true);
                startActivityForResult(login, requestLogin);
            }
            // Set even when no new login is started, so the next onSaveInstanceState keeps
            // "isReqLogin" true.
            needLogin = true;
        } else {
            initView();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs before the isReady check, even with no views yet; it returns early for a logged-out
        // user.
        checkPrivacyAgreement();

        if (isReady) {
            View placeholderView = findViewById(R.id.placeholder);
            ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
            // The bottom placeholder is re-sized to the navigation bar height on every resume.
            params.height = getNavigationBarHeight();
            placeholderView.setLayoutParams(params);

            // Cloud config is re-requested only when it is due for a refresh and the network is
            // up. The config model is created on first need.
            if (CloudConfigRes.needRefresh(this)) {
                AccountPresenter presenter = accountPresenter;
                if (ActionDispatcher.isNetworkAvailable(presenter.getActivity())) {
                    if (presenter.cloudConfigModel == null) {
                        presenter.cloudConfigModel = new ComposerEmptyMarker(0);
                    }
                    presenter.cloudConfigModel.requestConfig(presenter.getActivity(), new CloudConfigCallback(presenter, presenter.getActivity()));
                }
            }
            // The show event is tracked only while the stored login flag is on.
            boolean isAccountLogIn = getApplicationContext().getSharedPreferences("AccountPrefs", MODE_PRIVATE).getBoolean("is_logged_in", false);
            if (isAccountLogIn) {
                AthenaImpl.getInstance(this).trackAccountEvent(null, "user_center_show");
            }
        }
    }

    /**
     * Does nothing for a logged-out user. A set "key_tudc_relogin" flag is consumed: it is written
     * back as false and the check is skipped for this one call. Otherwise, when cloud config says
     * the privacy terms need agreement, a helper created on first use shows the dialog. Any
     * exception is logged and swallowed so onResume goes on.
     */
    public final void checkPrivacyAgreement() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("AccountPrefs", MODE_PRIVATE);
        boolean isAccountLogIn = preferences.getBoolean("is_logged_in", false);
        if (!isAccountLogIn) {
            return;
        }
        if (preferences.getBoolean("key_tudc_relogin", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_tudc_relogin", false);
            if (editor != null) {
                editor.apply();
            }
            return;
        }
        try {
            if (CloudConfigRes.privacyNeedAgree(this)) {
                if (privacyHelper == null) {
                    privacyHelper = new PrivacyDialogHelper(this, new PrivacyCallback(this));
                }
                privacyHelper.checkAndShow();
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
    }

    public final void showUpgradeDialog() {
        if (upgradeDialog == null) {
            // The positive button only saves the agreement; the negative one saves it and then
            // logs out.
            DialogInterface.OnClickListener positive = new DialogClickListener(UserCenterActivity.this, DialogClickListener.TYPE_CONFIRM);
            DialogInterface.OnClickListener negative = new DialogClickListener(UserCenterActivity.this, DialogClickListener.TYPE_CANCEL);
            PolicyPresenter newHolder = new PolicyPresenter();
            newHolder.selectedCountry = 0L;
            newHolder.activity = UserCenterActivity.this;
            newHolder.positiveListener = positive;
            newHolder.negativeListener = negative;
            upgradeDialog = newHolder;
        }
        PolicyPresenter holder = upgradeDialog;
        Dialog existing = holder.promptDialog;
        // The dialog is built only the first time. Later calls show it again if it is hidden and
        // do nothing if it is already showing.
        if (existing == null) {
            Context context = holder.activity;
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            builder.setView(R.layout.xn_brand_upgrade_note);
            String title = context.getString(R.string.xn_u_update);
            PromptParams params = builder.P;
            params.mTitle = title;
            // A touch outside doesn't dismiss it; key presses go to BackKeyListener.
            params.mCancelOutSide = false;
            params.mOnKeyListener = new BackKeyListener(holder);
            DialogInterface.OnClickListener positiveListener = holder.positiveListener;
            if (positiveListener != null) {
                builder.setPositiveButton(context.getString(R.string.xn_confirm), positiveListener);
            }
            DialogInterface.OnClickListener negativeListener = holder.negativeListener;
            if (negativeListener != null) {
                builder.setNegativeButton(context.getString(R.string.xn_logout), negativeListener);
            }
            PromptDialog shownDialog = builder.show();
            holder.promptDialog = shownDialog;
            // The confirm button is kept on the holder so its enabled state can change after the
            // dialog is shown.
            holder.confirmButton = shownDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ((TextView) holder.promptDialog.findViewById(R.id.note))
                    .setText(StorageChecker.lookup(context.getString(R.string.xn_account_update_tips, "TECNO ID")));
            // For a logged-in user, confirm starts disabled and the agreement checkbox gets a
            // change listener. The agreement text becomes two links.
            if (context.getApplicationContext().getSharedPreferences("AccountPrefs", MODE_PRIVATE)
                    .getBoolean("is_logged_in", false)) {
                holder.confirmButton.setEnabled(false);
                ((CheckBox) holder.promptDialog.findViewById(R.id.agreementCheck))
                        .setOnCheckedChangeListener(new CheckChangeListener(holder, 0));
                holder.messageView = (TextView) holder.promptDialog.findViewById(R.id.agreement);
                String userAgreement = context.getString(R.string.xn_user_agreement);
                String privacyPolicy = context.getString(R.string.xn_privacy_policy);
                Object[] formatArgs = new Object[]{"TECNO ID", userAgreement, privacyPolicy};
                String agreementText = StorageChecker.lookup(context.getString(R.string.xn_u_agreement, formatArgs));
                SpannableString spannable = new SpannableString(agreementText + " ");
                // link the agreement and the policy inside the localized text
                int agreementStart = agreementText.toLowerCase().indexOf(userAgreement.toLowerCase());
                MultiTypeHolder agreementAction = new MultiTypeHolder(holder, 4);
                spannable.setSpan(new AgreementClickSpan(context, agreementAction), agreementStart,
                        userAgreement.length() + agreementStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int policyStart = agreementText.toLowerCase().indexOf(privacyPolicy.toLowerCase());
                // Both links use action type 4 but different holder classes, one for the agreement
                // and one for the policy.
                TypedHolder policyAction = new TypedHolder(holder, 4);
                spannable.setSpan(new AgreementClickSpan(context, policyAction), policyStart,
                        privacyPolicy.length() + policyStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageView.setText(spannable);
                // A TextView needs LinkMovementMethod before its clickable spans receive taps.
                holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // A logged-out user gets no agreement section, and confirm keeps its default
                // enabled state.
                holder.promptDialog.findViewById(R.id.privacyL).setVisibility(View.GONE);
            }
        } else if (!existing.isShowing()) {
            holder.promptDialog.show();
        }
    }

    /**
     * Builds the screen once the user is logged in. It is called from onCreate, after a successful
     * login result, and on any reload result. It sets the layout, wires the presenter and click
     * handlers, shows cached account info, then asks for fresh info and may raise the
     * brand-upgrade dialog.
     */
    public final void initView() {
        setContentView(R.layout.xn_activity_user_center);
        AccountPresenter presenter = new AccountPresenter(13);
        presenter.action = "";
        presenter.resultNotifier = new ResultNotifier();
        presenter.accountApiHelper = new AccountApiHelper();
        presenter.typedHolder = AccountStore.store(this);
        accountPresenter = presenter;
        // Links the presenter back to this activity as its DeleteAddressView; onDestroy clears the
        // link.
        presenter.view = UserCenterActivity.this;
        ActionBar actionBar = getActionBar();
        // The mask covers home, title and custom, and only custom is set. The bar therefore shows
        // the custom view without the app icon or title, plus the up arrow enabled next.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.xn_user_center_action_bar);
        // Any failure while setting up the custom action bar is swallowed, so the rest of initView
        // still runs.
        try {
            TextView titleView = actionBar.getCustomView().findViewById(R.id.title);
            titleView.setText(StorageChecker.lookup(getString(R.string.xn_app_name)));
            View attachedView = actionBar.getCustomView().findViewById(R.id.menu_action);
            if (getResources().getBoolean(R.bool.sdk_logout_is_show)) {
                // The user first chooses which cloud data to clear; the page's result (requestLogout) logs out.
                attachedView.setOnClickListener((v) -> {
                    startActivityForResult(new Intent(this, ClearDataActivity.class), requestLogout);
                });
            } else {
                attachedView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        // One dispatcher is shared by the five clickable views below.
        ClickDispatcher clickDispatcher = new ClickDispatcher(UserCenterActivity.this, 11);
        findViewById(R.id.infoL).setOnClickListener(clickDispatcher);
        findViewById(R.id.safeCenterL).setOnClickListener(clickDispatcher);
        findViewById(R.id.privacyCenterL).setOnClickListener(clickDispatcher);
        TextView privacyCenterView = findViewById(R.id.privacyCenter);
        // The privacy row label is replaced only when lookup() gives an empty string and the FAQ
        // is hidden by resource.
        if (TextUtils.isEmpty(StorageChecker.lookup())
                && !getResources().getBoolean(R.bool.sdk_faq_is_show)) {
            privacyCenterView.setText(R.string.xn_privacy_center);
        }
        findViewById(R.id.accountId).setOnClickListener(clickDispatcher);
        findViewById(R.id.portrait).setOnClickListener(clickDispatcher);
        // The picker exists only from here on, so the state save and restore and clearTempPhoto
        // skip their work until initView has run.
        imagePicker = new ImagePicker(UserCenterActivity.this, new MultiTypeDelegate(UserCenterActivity.this, 2));
        OverBoundNestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();

        // Cached account info is drawn at once, then loadAccountInfo("update") asks for fresh
        // data.
        AccountRes accountRes = AccountStore.client.getAccountInfo(UserCenterActivity.this);
        accountPresenter.accountRes = accountRes;
        showAccountInfo(accountRes, null);
        accountPresenter.loadAccountInfo("update");
        isReady = true;
        // The placeholder is sized here as well as on each resume.
        View palceholderView = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams paramsimp = palceholderView.getLayoutParams();
        paramsimp.height = getNavigationBarHeight();
        palceholderView.setLayoutParams(paramsimp);
        try {
            // Failures while checking for or showing the brand note are logged and don't stop the
            // screen.
            if (PolicyPresenter.needShowBrandNote(this)) {
                showUpgradeDialog();
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }

    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // There is nothing to restore when initView hasn't created the picker.
        if (imagePicker == null || getFilesDir() == null) {
            return;
        }
        if (savedInstanceState.containsKey("currentPhotoPath")) {
            imagePicker.first = savedInstanceState.getString("currentPhotoPath");
        }
        if (savedInstanceState.containsKey("imageUri")) {
            // An empty or null "imageUri" is skipped. onSaveInstanceState writes null when the
            // picker has no URI.
            if (!TextUtils.isEmpty(savedInstanceState.getString("imageUri"))) {
                imagePicker.second = Uri.parse(savedInstanceState.getString("imageUri"));
            }
        }
        if (savedInstanceState.containsKey("outFile")) {
            // The output file is rebuilt from its saved absolute path.
            imagePicker.third = new File(savedInstanceState.getString("outFile"));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker's photo path, URI and output file are saved so a capture in progress survives
        // recreation. The file entry is written only when it is set.
        if (imagePicker != null && getFilesDir() != null) {
            outState.putString("currentPhotoPath", (String) imagePicker.first);
            outState.putString("imageUri", imagePicker.second == null ? null : String.valueOf(imagePicker.second));
            File outFile = (File) imagePicker.third;
            if (outFile != null) {
                outState.putString("outFile", outFile.getAbsolutePath());
            }
        }
        // Saved in every case so that onCreate can tell a pending login apart after recreation.
        outState.putBoolean("isReqLogin", needLogin);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen; the call still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears isReady first so onResume stops its work, then clears login state and the log cache
     * and sends the password broadcast with null. It records "user_log_out" in the preferences and
     * closes the screen.
     */
    public final void logout() {
        isReady = false;
        LoginState.clear(this);
        LogHelper.resetCache();
        PasswordBroadcast.sendPasswordBroadcast(this, null);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("AccountPrefs", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putBoolean("user_log_out", true);
        prefsEditor.apply();
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("com.palm.id.log", "onActivityResult " + requestCode + "," + resultCode);
        AccountPresenter accountPresenter = UserCenterActivity.this.accountPresenter;
        DeviceApiClient client = AccountStore.client;
        // A successful 9001 result marks the cached account as having a password. The account is
        // then saved and redrawn, and the profile is opened.
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                if (accountPresenter != null) {
                    AccountRes accountRes = accountPresenter.accountRes;
                    if (accountRes != null) {
                        accountRes.existPassword = true;
                    }
                    // The save runs even when accountRes is null.
                    client.saveAccount(UserCenterActivity.this, accountRes);
                    showAccountInfo(accountPresenter.accountRes, null);
                    // a password exists now, continue to the profile
                    openPersonInfo();
                }
            }
        } else if (requestCode == requestLogin) {
            // Cleared on any login result: a success builds the views, and anything else closes
            // the screen.
            needLogin = false;
            if (resultCode == RESULT_OK) {
                UserCenterActivity.this.initView();
            } else {
                finish();
            }
        } else if (requestCode == requestVerify) {
            // Verification must succeed for the screen to become ready; otherwise it closes.
            if (resultCode == RESULT_OK) {
                isReady = true;
            } else {
                finish();
            }
        } else if (requestCode == requestReload) {
            // Reload rebuilds the whole screen whatever the result code.
            initView();
        } else if (requestCode == requestLogout) {
            // RESULT_OK from the clear-data page logs out. Any other result only re-reads the
            // stored account info without redrawing.
            if (resultCode == RESULT_OK) {
                logout();
            } else {
                if (accountPresenter != null) {
                    accountPresenter.accountRes = client.getAccountInfo(UserCenterActivity.this);
                }
            }
        } else if (requestCode == requestRefresh) {
            // Refresh and profile results both re-read the stored account and redraw it.
            if (accountPresenter != null) {
                accountPresenter.accountRes = client.getAccountInfo(UserCenterActivity.this);
                showAccountInfo(accountPresenter.accountRes, null);
            }
        } else if (requestCode == requestPersonInfo) {
            if (accountPresenter != null) {
                accountPresenter.accountRes = client.getAccountInfo(UserCenterActivity.this);
                showAccountInfo(accountPresenter.accountRes, null);
            }
        }
        // The picker sees every result, including the codes handled above.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go straight to the picker.
        imagePicker.onPermissionResult(requestCode, grantResults);
    }

    /**
     * With no account info, or with an account that has a xuanniaoId but no password, it prompts
     * the user to set a password instead of opening the profile. For example, a set xuanniaoId
     * with existPassword false gives the prompt. The profile opens with requestPersonInfo, so its
     * result redraws the account.
     */
    public final void openPersonInfo() {
        if (accountPresenter.accountRes == null ||
                (!TextUtils.isEmpty(accountPresenter.accountRes.xuanniaoId) && !accountPresenter.accountRes.existPassword)) {
            NoPasswordPrompt.show(UserCenterActivity.this, getString(R.string.xn_set_pwd_note_msg),"profile");
        } else {
            Intent intent = new Intent();
            intent.setClass(UserCenterActivity.this, PersonInfoActivity.class);
            startActivityForResult(intent, requestPersonInfo);
        }
    }

    public final void showAccountInfo(AccountRes accountRes, String fromAction) {
        // A null account leaves every view as it was.
        if (accountRes == null) {
            return;
        }
        RoundImageView portraitView = findViewById(R.id.portrait);
        // With a files dir, the avatar comes from the local cache, then from the embedded base64,
        // then from a download. Without one, Glide loads the URL with the default portrait as
        // placeholder, fallback and error image.
        if (getFilesDir() != null) {
            Bitmap bitmap = PasswordHelper.loadAvatar(UserCenterActivity.this, accountRes.avatarUrl);
            if (bitmap == null) {
                if (TextUtils.isEmpty(accountRes.base64Avatar)) {
                    // The downloaded file is decoded into the portrait; a null path leaves the
                    // portrait unchanged.
                    PasswordHelper.downloadAvatar(this, accountRes.avatarUrl, downloaded -> {
                        if (downloaded != null) {
                            portraitView.setImageBitmap(BitmapFactory.decodeFile(downloaded));
                        }
                    });
                } else {
                    Bitmap bitmap1 = Base64ImageUtil.decodeBase64(accountRes.base64Avatar);
                    portraitView.setImageBitmap(bitmap1);
                    String avatarUrl = accountRes.avatarUrl;
                    // Nothing follows the save; the file is there for the next start.
                    StringResultCallback saveCallback = savedPath -> { };
                    // keep a local copy of the decoded avatar
                    if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.lastIndexOf("/") != -1 && getFilesDir() != null) {
                        // The name keeps its leading slash. For example, ".../img/a.png" gives
                        // "/a.png", so the path ends "avatar//a.png".
                        String fileName = avatarUrl.substring(avatarUrl.lastIndexOf("/"));
                        File avatarDir = new File(PasswordHelper.getPicturesDir(this).getAbsolutePath() + "/OriPicture/avatar");
                        if (!avatarDir.exists()) {
                            avatarDir.mkdirs();
                        }
                        String oriPath = avatarDir.getPath() + "/" + fileName;
                        // Saving the bitmap runs on a new thread so decoding and writing stay off
                        // the UI thread.
                        new Thread(new HoverRunnable(bitmap1, avatarUrl, oriPath, saveCallback)).start();
                    } else {
                        // The no-op callback is still called when there is no usable URL.
                        saveCallback.onResult(null);
                    }
                }
            } else {
                portraitView.setImageBitmap(bitmap);
            }
        } else {
            Glide.with(getApplicationContext()).load(accountRes.avatarUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.xn_portrait_default)
                            .fallback(R.drawable.xn_portrait_default).error(R.drawable.xn_portrait_default))
                    .into(portraitView);
        }
        TextView nickNameView = findViewById(R.id.nickName);
        // An empty nickname falls back to the username.
        if (TextUtils.isEmpty(accountRes.nickname)) {
            nickNameView.setText(accountRes.username);
        } else {
            nickNameView.setText(accountRes.nickname);
        }
        TextView accountIdView = findViewById(R.id.accountId);
        accountIdView.setText(accountRes.username);
        // The "goPersonInfo" action opens the profile after the info is drawn.
        if ("goPersonInfo".equals(fromAction)) {
            openPersonInfo();
        }
        boolean perfectPortrait = false;
        TextView infoLabelView = findViewById(R.id.infoLabel);
        // The info row shows a red point and the perfect-info hint while the presenter's account
        // has no avatar URL. This reads accountPresenter.accountRes, not the parameter.
        if (accountPresenter.accountRes != null && TextUtils.isEmpty(accountPresenter.accountRes.avatarUrl)) {
            infoLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xn_red_point, 0);
            perfectPortrait = true;
        } else {
            infoLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        findViewById(R.id.perfectInfo).setVisibility(perfectPortrait ? View.VISIBLE : View.GONE);

        boolean perfectPhoneOrEmail = false;
        boolean perfectSafeCenter = false;
        // The safe-center checks apply only to an account with a xuanniaoId. A missing password
        // wins over missing contacts: with no password and no phone or email, the row shows the
        // set-password text.
        if (accountPresenter.accountRes != null && !TextUtils.isEmpty(accountPresenter.accountRes.xuanniaoId)) {
            perfectPhoneOrEmail = !accountPresenter.accountRes.existPassword;
            perfectSafeCenter = TextUtils.isEmpty(accountPresenter.accountRes.phone) && TextUtils.isEmpty(accountPresenter.accountRes.email);
        }
        TextView safeCenterView = findViewById(R.id.safeCenter);
        TextView perfectSafeView = findViewById(R.id.perfectSafe);
        if (perfectPhoneOrEmail) {
            safeCenterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xn_red_point, 0);
            perfectSafeView.setText(getString(R.string.xn_set_pwd));
            perfectSafeView.setVisibility(View.VISIBLE);
        } else if (perfectSafeCenter) {
            safeCenterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xn_red_point, 0);
            perfectSafeView.setText(getString(R.string.xn_set_safe));
            perfectSafeView.setVisibility(View.VISIBLE);
        } else {
            safeCenterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            perfectSafeView.setVisibility(View.GONE);
        }
    }

    public final void clearTempPhoto() {
        if (imagePicker != null) {
            try {
                File outFile = (File) imagePicker.third;
                // Only an existing regular file is deleted; errors are printed and ignored.
                if (outFile != null && outFile.isFile()) {
                    outFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (accountPresenter != null) {
            // Unlinks the view so the presenter no longer refers to this activity.
            accountPresenter.view = null;
        }
    }
}
