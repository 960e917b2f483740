/*
 * Shows the signed-in account's security bindings (phone, email, emergency contact, password) and
 * routes taps on those rows to the screens that manage them. onCreate builds an AccountSession
 * that points back at this activity, fills the rows from account info read from AccountStore, and
 * asks the session to load the emergency list. onActivityResult drives the navigation in two hops:
 * a successful result for 1001, 1003, 1005 or 1007 opens the matching manage screen under the
 * paired even request code. When that screen returns, the even-code case refreshes the account or
 * emergency display. The session's accountRes and emergency are the shared state: they are saved
 * and restored across recreation and read by every display method.
 */
package com.transsion.xuanniao.account.center.view;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;

import app.support.ValueHelpers;

import account.address.AccountSession;
import account.address.SafeCenterView;

import app.storage.PwdApi;

import account.helper.OnlineDialUtil;

import app.broadcast.PasswordBroadcast;

import android.content.Intent;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.bind.contact.view.ManageEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.email.view.ManageEmailActivity;
import com.transsion.xuanniao.account.bind.phone.view.ManagePhoneActivity;
import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EmergencyListRes;

import java.io.Serializable;
import java.util.HashMap;

import tech.belraria.lib.athena.AthenaImpl;

public class SafeCenterActivity extends BaseActivity implements SafeCenterView {
    /**
     * Holds the account info, the emergency contact and a back-reference to this view; onDestroy
     * clears the back-reference.
     */
    public AccountSession session;
    public BidiFormatter bidiFormatter;
    /**
     * onActivityResult matches these request codes as the literals 1002, 1004, 1006 and 1008, so
     * changing a value here without changing its case leaves that result unhandled.
     */
    public final int phoneRequestCode = 1002;
    public final int emailRequestCode = 1004;
    public final int emergencyRequestCode = 1006;
    public final int tripartiteRequestCode = 1008;
    /**
     * Starts true and is set false after the first report in showEmergencyContact; it is not saved
     * in instance state, so a recreated activity reports again.
     */
    public boolean shouldReportShow = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_safe_center);
        session = new AccountSession(13);
        session.dialUtil = new OnlineDialUtil();
        session.view = this;
        // Read synchronously so showAccount at the end of onCreate has data; if it is null,
        // showAccount leaves the rows as laid out.
        session.accountRes = AccountStore.client.getAccountInfo(this);
        getActionBar().setTitle(getString(R.string.xn_safe_center));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // One dispatcher instance serves all five clickable rows.
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, 10);
        findViewById(R.id.phoneL).setOnClickListener(clickDispatcher);
        findViewById(R.id.emailL).setOnClickListener(clickDispatcher);
        findViewById(R.id.emergencyContactL).setOnClickListener(clickDispatcher);
        findViewById(R.id.pwdL).setOnClickListener(clickDispatcher);
        findViewById(R.id.thirdL).setOnClickListener(clickDispatcher);
        // The third-party login rows are hidden only when the SDK instance is a PalmDefaultImpl
        // whose auth param is non-null and reports isShowTPLogin false; any other case leaves them
        // visible.
        PalmID palmId = PalmID.instance(this);
        PalmAuthParam mPalmAuthParam = null;
        if (palmId instanceof PalmDefaultImpl) {
            mPalmAuthParam = ((PalmDefaultImpl) palmId).mPalmAuthParam;
        }
        if (mPalmAuthParam != null && !mPalmAuthParam.isShowTPLogin()) {
            findViewById(R.id.loginML).setVisibility(View.GONE);
            findViewById(R.id.thirdL).setVisibility(View.GONE);
        }
        ((OverBoundNestedScrollView) findViewById(R.id.scrollView)).setUpOverScroll();
        // Must be set before showAccount, which uses it to wrap the masked phone and email;
        // calling showAccount first would dereference a null formatter whenever either value is
        // present.
        bidiFormatter = BidiFormatter.getInstance();
        showAccount(session.accountRes);
        // Starts loading only after session.view is set, so the session has this activity to
        // report to.
        session.loadEmergencyList();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the session's reference to this destroyed activity.
        if (session != null) {
            session.view = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both entries are written only when account info exists; emergency may still be null, and
        // because its key is then present, restore sets session.emergency back to null.
        if (session != null && session.accountRes != null) {
            outState.putSerializable("account", session.accountRes);
            outState.putSerializable("emergency", session.emergency);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so restored values replace the ones loaded from the store, but
        // nothing here redraws the rows that onCreate already filled.
        if (session != null) {
            if (savedInstanceState.containsKey("account")) {
                session.accountRes =
                        (AccountRes) savedInstanceState.getSerializable("account");
            }
            if (savedInstanceState.containsKey("emergency")) {
                session.emergency =
                        (EmergencyListRes.Emergency) savedInstanceState.getSerializable("emergency");
            }
        }
    }

    /**
     * Fills the phone and email rows with masked values wrapped as left-to-right, so they keep
     * their order in right-to-left locales; an empty value shows the unbound label. The password
     * label reads as change or set depending on existPassword.
     */
    public final void showAccount(AccountRes account) {
        if (account != null) {
            final TextView phone = (TextView) findViewById(R.id.phone);
            if (TextUtils.isEmpty(account.phone)) {
                phone.setText(getString(R.string.xn_unbind));
            } else {
                phone.setText(bidiFormatter.unicodeWrap(PwdApi.maskPhone(account.phone),
                        TextDirectionHeuristics.LTR));
            }
            final TextView email = (TextView) findViewById(R.id.email);
            if (TextUtils.isEmpty(account.email)) {
                email.setText(getString(R.string.xn_unbind));
            } else {
                email.setText(bidiFormatter.unicodeWrap(PwdApi.maskEmail(account.email),
                        TextDirectionHeuristics.LTR));
            }
            ((TextView) findViewById(R.id.pwdLabel)).setText(
                    getString(account.existPassword ? R.string.xn_pwd_change : R.string.xn_set_pwd));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful password flow the local copy is marked as having a password, saved
        // and redrawn without re-reading the store; saveAccount is still called when accountRes is
        // null.
        switch (requestCode) {
            case 9001:
                if (resultCode == RESULT_OK) {
                    if (session.accountRes != null) {
                        session.accountRes.existPassword = true;
                    }
                    AccountStore.client.saveAccount(this, session.accountRes);
                    showAccount(session.accountRes);
                }
                break;

            // Reports whether a phone is already bound, then opens phone management with the
            // current phone. For example, an empty phone sends bindShow(0, "SC", "phone") and the
            // extra "".
            case 1001: {
                if (resultCode == RESULT_OK) {
                    AccountRes accountRes = session.accountRes;
                    AthenaImpl.getInstance(this).bindShow(
                            TextUtils.isEmpty(accountRes != null ? accountRes.phone : "") ? 0 : 1, "SC", "phone");
                    Intent intent = new Intent(this, ManagePhoneActivity.class);
                    intent.putExtra("phone", accountRes != null ? accountRes.phone : "");
                    intent.putExtra("accountId", session.getUsername());
                    startActivityForResult(intent, phoneRequestCode);
                }
                break;
            }
            // The phone screen may have changed the account, so the log cache is reset, a password
            // broadcast is sent, and the account is re-read from the store rather than trusting
            // the session copy.
            case 1002: {
                if (resultCode == RESULT_OK) {
                    LogHelper.resetCache();
                    PasswordBroadcast.sendPasswordBroadcast(this, null);
                    AccountRes accountRes = AccountStore.client.getAccountInfo(this);
                    session.accountRes = accountRes;
                    showAccount(accountRes);
                }
                break;
            }

            // Same two-hop flow as 1001, but for email: it reports 0 or 1 for a bound email and
            // opens ManageEmailActivity.
            case 1003: {
                if (resultCode == RESULT_OK) {
                    AccountRes accountRes = session.accountRes;
                    AthenaImpl.getInstance(this).bindShow(
                            TextUtils.isEmpty(accountRes != null ? accountRes.email : "") ? 0 : 1, "SC", "email");
                    Intent intent = new Intent(this, ManageEmailActivity.class);
                    intent.putExtra("email", accountRes != null ? accountRes.email : "");
                    intent.putExtra("accountId", session.getUsername());
                    startActivityForResult(intent, emailRequestCode);
                }
                break;
            }
            // Same refresh as 1002, run after email management succeeds.
            case 1004: {
                if (resultCode == RESULT_OK) {
                    LogHelper.resetCache();
                    PasswordBroadcast.sendPasswordBroadcast(this, null);
                    AccountRes accountRes = AccountStore.client.getAccountInfo(this);
                    session.accountRes = accountRes;
                    showAccount(accountRes);
                }
                break;
            }

            // Passes the current emergency contact, which may be null when none is loaded.
            case 1005: {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, ManageEmergencyContactActivity.class);
                    intent.putExtra("emergency", session.emergency);
                    intent.putExtra("accountId", session.getUsername());
                    startActivityForResult(intent, emergencyRequestCode);
                }
                break;
            }
            // A missing intent, a failed result or an extra that is not an Emergency leaves the
            // session and the row unchanged.
            case 1006: {
                if (resultCode == RESULT_OK && data != null) {
                    Serializable serializable = data.getSerializableExtra("emergency");
                    if (!(serializable instanceof EmergencyListRes.Emergency)) {
                        break;
                    }
                    session.emergency = (EmergencyListRes.Emergency) serializable;
                    showEmergencyContact(session.emergency);
                }
                break;
            }
            case 1007: {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, TripartiteListActivity.class);
                    intent.putExtra("havePhoneOrEmail", session.hasEmailOrPhone());
                    intent.putExtra("accountId", session.getUsername());
                    startActivityForResult(intent, tripartiteRequestCode);
                }
                break;
            }
            // Refreshes from the store whatever the result code, so the rows match the stored
            // state once the third-party list closes.
            case 1008: {
                AccountRes accountRes = AccountStore.client.getAccountInfo(this);
                session.accountRes = accountRes;
                showAccount(accountRes);
                break;
            }
        }
    }

    /**
     * A null contact shows the unbound label; otherwise the phone is preferred over the email. If
     * both are empty the text is left as it was.
     */
    public final void showEmergencyContact(EmergencyListRes.Emergency emergency) {
        final TextView textView = (TextView) findViewById(R.id.emergencyContact);
        if (emergency == null) {
            textView.setText(getString(R.string.xn_unbind));
        } else {
            if (!TextUtils.isEmpty(emergency.phone)) {
                textView.setText(bidiFormatter.unicodeWrap(PwdApi.maskPhone(
                        emergency.phone), TextDirectionHeuristics.LTR));
            } else if (!TextUtils.isEmpty(emergency.email)) {
                textView.setText(bidiFormatter.unicodeWrap(PwdApi.maskEmail(
                        emergency.email), TextDirectionHeuristics.LTR));
            }
        }
        // Reports which security items are bound, once per screen.
        if (shouldReportShow) {
            // The report is sent at most once per instance, on the first call to this method,
            // using the account info known at that moment.
            AthenaImpl athena = AthenaImpl.getInstance(this);
            AccountRes accountRes = session.accountRes;
            int hasEmergency = emergency != null ? 1 : 0;
            String bindList;
            // bind_list is a JSON object of 0/1 flags. For example, a bound phone, no email, a
            // contact and a set password give PN=1, EM=0, EC=1, PW=1, with key order following
            // HashMap iteration. With no account info the value is an empty string.
            if (accountRes != null) {
                HashMap<String, Integer> map = new HashMap<>();
                Gson gson = new Gson();
                map.put("PN", !TextUtils.isEmpty(accountRes.phone) ? 1 : 0);
                map.put("EM", !TextUtils.isEmpty(accountRes.email) ? 1 : 0);
                map.put("EC", hasEmergency);
                map.put("PW", accountRes.existPassword ? 1 : 0);
                bindList = gson.toJson(map);
            } else {
                bindList = "";
            }
            ValueHelpers.track(athena, "bind_list", bindList, "account_security_show");
            shouldReportShow = false;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen, and the item is still passed to the superclass, whose
        // return value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
