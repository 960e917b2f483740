/*
 * Shows the account's third-party login bindings and drives binding and unbinding through dialogs.
 * onCreate builds a TripartitePresenter, gives it this view and the account id or username as
 * pendingType, and asks it to load the list; the presenter's has* checks then feed
 * updateStatusViews. A bind finishes through a palmid link that reaches handleIntent at launch or
 * through onNewIntent. thirdType and thirdToken decide how that link is read, and the save/restore
 * pair keeps them across recreation. Results from the phone, e-mail and password screens come back
 * through onActivityResult, which either records a new contact or closes the screen.
 */
package com.transsion.xuanniao.account.bind.third.view;

import app.palm.util.AccountStore;

import tripartite.TripartiteView;

import tripartite.TripartitePresenter;

import app.account.listener.ProfileDialogClickListener;

import app.account.listener.ThirdPartyBindClickListener;

import app.storage.StorageChecker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.LoginThird;
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity;

import mifi.dialog.ClickAction;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Lists the Facebook, Google, VK and LINE bindings with their status. Back and up return RESULT_OK
 * to the caller only when a binding changed (bindState.unbound, set by a bind here or an unbind).
 */
public class TripartiteListActivity extends BaseActivity implements TripartiteView {
    /**
     * Presenter holding the binding state: pendingType is the account identity shown in every
     * bound row, and unbound marks a change that back or up must report.
     */
    public TripartitePresenter bindState;
    /** Whether the account has a phone or an e-mail, so a third-party login can be unbound. */
    public boolean havePhoneOrEmail;

    /**
     * With a phone or e-mail on the account, asks to confirm unbinding the named login and hands
     * the confirm to ProfileDialogClickListener with 0 as its second argument. Otherwise it
     * reports bind_noti_show and shows a safety note whose phone and e-mail views get
     * ThirdPartyBindClickListener with 0 and 1, and whose third view gets a ClickAction on the
     * dialog.
     */
    public static void showUnbindDialog(TripartiteListActivity context, int accountType, String name) {
        if (context.havePhoneOrEmail) {
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            String title = context.getFormattedString(R.string.xn_unbound_title, new Object[]{name});
            PromptParams params = builder.P;
            params.mTitle = title;
            params.mMessage = context.getFormattedString(R.string.xn_unbound_msg, new Object[]{name});
            builder.setPositiveButton(context.getString(R.string.xn_unbound_go), new ProfileDialogClickListener(accountType, 0, context));
            builder.setNegativeButton(context.getString(R.string.xn_unbound_not_now), null);
            builder.show();
        } else {
            AthenaImpl instance = AthenaImpl.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("source", "ULT");
            instance.trackAccountEvent(bundle, "bind_noti_show");
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            builder.P.mTitle = context.getString(R.string.xn_safe_note);
            // The views come from a custom layout, so they are looked up only after show() has
            // built the dialog.
            builder.setView(R.layout.xn_unbundling_dialog);
            PromptDialog simpleDialog = builder.show();
            View phoneView = simpleDialog.findViewById(R.id.bindingPhone);
            phoneView.setOnClickListener(new ThirdPartyBindClickListener(context, simpleDialog, 0));
            View emailView = simpleDialog.findViewById(R.id.bindingEmail);
            emailView.setOnClickListener(new ThirdPartyBindClickListener(context, simpleDialog, 1));
            View unboundView = simpleDialog.findViewById(R.id.unboundNow);
            unboundView.setOnClickListener(new ClickAction(simpleDialog, 1));
        }
    }

    /**
     * Picks the service title from accountType (7 LINE, 8 VK, 2 Google, 1 Facebook; any other
     * value keeps the Facebook title) and puts it twice into the HTML tip. The Open button goes to
     * ProfileDialogClickListener with 1 as its second argument, where the unbind dialog passes 0.
     */
    public static void showBindDialog(TripartiteListActivity context, int accountType) {
        String russ = context.getString(R.string.xn_facebook_title);
        switch (accountType) {
            case 7:
                russ = context.getString(R.string.xn_line_app_title);
                break;
            case 8:
                russ = context.getString(R.string.xn_vk_app_title);
                break;
            case 2:
                russ = context.getString(R.string.xn_google_title);
                break;
            case 1:
                russ = context.getString(R.string.xn_facebook_title);
                break;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
        String title = context.getString(R.string.xn_binding_authorization);
        PromptParams params = builder.P;
        params.mTitle = title;
        // The tip string carries markup, so it is rendered with Html.fromHtml rather than shown as
        // plain text.
        params.mMessage = Html.fromHtml(context.getFormattedString(R.string.xn_binding_third_tips, new Object[]{russ, russ}), Html.FROM_HTML_MODE_LEGACY);
        builder.setPositiveButton(context.getString(R.string.xn_open), new ProfileDialogClickListener(accountType, 1, context));
        builder.setNegativeButton(context.getString(R.string.xn_cancel), null);
        builder.show();
    }

    /**
     * Sets each of the four rows to the bound text formatted with pendingType when the presenter
     * reports that login, and to the unbound text otherwise. Every bound row shows the same
     * pendingType, the account identity from onCreate, not the name of the service.
     */
    public final void updateStatusViews() {
        TextView facebookStatus = findViewById(R.id.facebookStatus);
        if (bindState.hasFacebook()) {
            facebookStatus.setText(getFormattedString(R.string.xn_bound_to, new Object[]{bindState.pendingType}));
        } else {
            facebookStatus.setText(getString(R.string.xn_unbind));
        }
        TextView googleStatus = findViewById(R.id.googleStatus);
        if (bindState.hasGoogle()) {
            googleStatus.setText(getFormattedString(R.string.xn_bound_to, new Object[]{bindState.pendingType}));
        } else {
            googleStatus.setText(getString(R.string.xn_unbind));
        }
        TextView vkStatus = findViewById(R.id.vkStatus);
        if (bindState.hasVk()) {
            vkStatus.setText(getFormattedString(R.string.xn_bound_to, new Object[]{bindState.pendingType}));
        } else {
            vkStatus.setText(getString(R.string.xn_unbind));
        }
        TextView lineStatus = findViewById(R.id.lineStatus);
        if (bindState.hasLine()) {
            lineStatus.setText(getFormattedString(R.string.xn_bound_to, new Object[]{bindState.pendingType}));
        } else {
            lineStatus.setText(getString(R.string.xn_unbind));
        }
    }

    /**
     * Service code of the bind in progress, using the same codes as showBindDialog, and its token.
     * A non-null token makes handleIntent read a palmid link as a bind result.
     */
    public int thirdType;
    public String thirdToken;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            return;
        }
        // Requests 1001 and 1002 treat a successful result the same way, as a new phone or e-mail.
        // The unbind dialog then asks for confirmation directly, and unbound makes back or up
        // return RESULT_OK.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                havePhoneOrEmail = true;
                bindState.unbound = true;
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                havePhoneOrEmail = true;
                bindState.unbound = true;
            }
        } else if (requestCode == 1007) {
            // password verification was not passed
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (bindState.unbound) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_tripartite_list);
        // The presenter is created and linked to this view before the intent is read, because both
        // loadThirdList and handleIntent go through it.
        bindState = new TripartitePresenter();
        bindState.view = this;
        Intent intent = getIntent();
        // An accountId extra arrives with the caller's havePhoneOrEmail flag. Without it, both
        // come from the stored account; if none is stored, this screen sets neither, and a later
        // palmid link with an empty pendingType closes the screen.
        if (intent.hasExtra("accountId")) {
            bindState.pendingType = intent.getStringExtra("accountId");
            havePhoneOrEmail = intent.getBooleanExtra("havePhoneOrEmail", false);
        } else {
            AccountRes accountRes = AccountStore.client.getAccountInfo(this);
            if (accountRes != null) {
                bindState.pendingType = accountRes.username;
                // Either contact is enough: an empty email with a set phone gives true.
                havePhoneOrEmail = !TextUtils.isEmpty(accountRes.email) || !TextUtils.isEmpty(accountRes.phone);
            }
        }
        bindState.loadThirdList();
        getActionBar().setTitle(getString(R.string.xn_bind_third));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The Facebook row is hidden only when Facebook login is unsupported and the device
        // reports the com.google.android.feature.RU feature. In every other case it gets the same
        // click dispatcher as the other rows.
        if (!LoginThird.isFbSupport(this) && getApplicationContext().getPackageManager().hasSystemFeature("com.google.android.feature.RU")) {
            findViewById(R.id.facebookL).setVisibility(View.GONE);
        } else {
            findViewById(R.id.facebookL).setOnClickListener(new ClickDispatcher(this, 6));
        }
        findViewById(R.id.googleL).setOnClickListener(new ClickDispatcher(this, 6));
        findViewById(R.id.vkL).setOnClickListener(new ClickDispatcher(this, 6));
        findViewById(R.id.lineL).setOnClickListener(new ClickDispatcher(this, 6));
        OverBoundNestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();
        AthenaImpl.getInstance(this).trackAccountEvent(null, "third_party_account_show");
        // Runs last, so the presenter and pendingType are ready when a palmid link arrives at
        // launch. A recreated screen has already handled its link.
        if (savedInstanceState == null) {
            handleIntent(intent);
        }
    }


    @Override
    public final void onNewIntent(Intent intent) {
        // A palmid link that reaches the running screen is handled the same way as one that
        // arrives at launch.
        handleIntent(intent);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (bindState.unbound) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the bind in progress, so a link that arrives after recreation is still read
        // as a bind result. Missing keys give 0 and null.
        thirdType = savedInstanceState.getInt("tpThirdType");
        thirdToken = savedInstanceState.getString("tpThirdToken");
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tpThirdType", thirdType);
        outState.putString("tpThirdToken", thirdToken);
    }

    /**
     * Acts only on VIEW intents whose data uses the palmid scheme. With a bind under way
     * (thirdToken set), status 1 reloads the list and any other status reports the error. With no
     * bind but a known account, it opens password verification as request 1007; with neither, it
     * closes the screen.
     */
    public final void handleIntent(Intent data) {
        Uri h5BindUri = data.getData();
        if (Intent.ACTION_VIEW.equals(data.getAction()) && h5BindUri != null && TextUtils.equals("palmid", h5BindUri.getScheme())) {
            if (thirdToken != null) {
                try {
                    // Integer.parseInt throws when status is absent or not a number, for example
                    // "ok", and the catch below turns that into the network toast.
                    int status = Integer.parseInt(h5BindUri.getQueryParameter("status"));
                    if (status == 1) {
                        bindState.loadThirdList();
                    } else {
                        String errCode = h5BindUri.getQueryParameter("errCode");
                        String msg = h5BindUri.getQueryParameter("errMessage");
                        Log.d("com.palm.id.log", "handleThirdH5Bind errCode = " + errCode);
                        // An empty errMessage takes priority over the code: even 400010 then shows
                        // only the generic toast.
                        if (TextUtils.isEmpty(msg)) {
                            showToast(getString(R.string.xn_net_unavailable));
                        } else if ("400010".equals(errCode)) {
                            String type = "";
                            switch (thirdType) {
                                case 7:
                                    type = "LINE";
                                    break;
                                case 8:
                                    type = "VK";
                                    break;
                                case 2:
                                    type = "Google";
                                    break;
                                case 1:
                                    type = "Facebook";
                                    break;
                            }
                            PromptDialog.Builder builder = new PromptDialog.Builder(this, R.style.dialog_soft_input);
                            String title = getString(R.string.xn_cannot_bind);
                            PromptParams params = builder.P;
                            params.mTitle = title;
                            params.mMessage = Html.fromHtml(getFormattedString(R.string.xn_bound_note, new Object[]{type}), Html.FROM_HTML_MODE_LEGACY);
                            builder.setPositiveButton(getString(R.string.xn_got_it), null);
                            builder.show();
                        } else {
                            showToast(msg);
                        }
                    }
                } catch (Exception ex) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(ex));
                    showToast(getString(R.string.xn_net_unavailable));
                }
            } else if (!TextUtils.isEmpty(bindState.pendingType)) {
                // The verification screen gets the account id and the contact flag. A non-OK
                // result comes back as request 1007 and closes this screen.
                Intent intent = new Intent(this, VerifyPwdActivity.class);
                intent.putExtra("source", "BT");
                intent.putExtra("havePhoneOrEmail", havePhoneOrEmail);
                intent.putExtra("operation", R.string.xn_bind_third);
                intent.putExtra("accountId", bindState.pendingType);
                startActivityForResult(intent, 1007);
            } else {
                finish();
            }
        }
    }
}
