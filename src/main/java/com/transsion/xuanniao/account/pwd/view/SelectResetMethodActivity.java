/*
 * Lets the user choose phone or email to reset a forgotten password, then chains two activities
 * for results: a verification screen and the password screen. A verification result that carries
 * data opens SetPwdActivity in reset mode with the returned contact, ticket and code. A successful
 * save then returns the phone or email to this activity's caller and closes it. The phone and
 * email fields carry that state from the first result to the second.
 */
package com.transsion.xuanniao.account.pwd.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;

import tech.belraria.lib.athena.AthenaImpl;

public class SelectResetMethodActivity extends BaseActivity {
    public String phone;
    public String email;

    /**
     * Request codes that route onActivityResult: 2001 and 2002 for the verification screens, 2003
     * for the password screen.
     */
    public final int phoneRequestCode = 2001;
    public final int emailRequestCode = 2002;
    public final int setPwdRequestCode = 2003;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_select_reset_method);
        AthenaImpl.getInstance(this).trackAccountEvent(null, "forgot_password_show");
        ActionBar actionBar = getActionBar();
        // Within the mask only the custom view is turned on, so the default home icon and title
        // are hidden in favor of xn_action_bar.
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_HOME |
                        ActionBar.DISPLAY_SHOW_TITLE |
                        ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.xn_action_bar);
        TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        titleView.setText(getString(R.string.xn_forget_pwd_title));
        actionBar.getCustomView().findViewById(R.id.questionImage)
                // The question mark opens the help and privacy page (R8 left this click as
                // BaseActivity$$ExternalSyntheticLambda0 id 13).
                .setOnClickListener(view -> startActivity(new Intent(this, PrivacyCenterActivity.class)));

        ClickDispatcher clickDispatcher = new ClickDispatcher(this, 19);
        findViewById(R.id.phoneButton).setOnClickListener(clickDispatcher);
        findViewById(R.id.emailButton).setOnClickListener(clickDispatcher);
        OverBoundNestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen, and the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == emailRequestCode || requestCode == phoneRequestCode) {
            // Success needs both RESULT_OK and an Intent; a success without data is not forwarded
            // and does not finish the screen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.phone = data.getStringExtra("phone");
                this.email = data.getStringExtra("email");
                Intent intent = new Intent(this, SetPwdActivity.class);
                // setPwdType 1 selects the reset flow in SetPwdActivity, which then reads the
                // email, phone, ticket and verification code extras.
                intent.putExtra("setPwdType", 1);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                intent.putExtra("ticket", data.getStringExtra("ticket"));
                intent.putExtra("verification_code", data.getStringExtra("verification_code"));
                startActivityForResult(intent, setPwdRequestCode);
            } else if (resultCode == 1001) {
                finish();
            }
        } else if (requestCode == setPwdRequestCode) {
            // Any other result from the password screen leaves this chooser open.
            if (resultCode == Activity.RESULT_OK) {
                Intent loginIntent = new Intent();
                if (!TextUtils.isEmpty(phone)) {
                    // Keeps only the second dash-separated segment: "12-345-678" becomes "345",
                    // and "-345" also becomes "345".
                    if (phone.contains("-")) {
                        String[] arr = phone.split("-");
                        if (arr.length > 1) {
                            phone = arr[1];
                        }
                    }
                    loginIntent.putExtra("phone", phone);
                }
                if (!TextUtils.isEmpty(email)) {
                    loginIntent.putExtra("email", email);
                }
                // resultCode is RESULT_OK here. Extras are added only for non-empty values, so the
                // caller may get an Intent with neither.
                setResult(resultCode, loginIntent);
                finish();
            }
        }
    }
}
