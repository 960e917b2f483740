/*
 * A confirmation screen shown after login. It titles the action bar, lists the display names of
 * the linked third-party accounts found in the loginRes extra, shows a three-line merge message
 * and logs an old_user_login_success_show event. The OK button goes through ClickDispatcher and
 * the up button finishes the screen.
 */
package com.transsion.xuanniao.account.login.view;

import app.storage.StorageChecker;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.model.data.LoginRes;

import java.io.Serializable;
import java.util.ArrayList;

import tech.belraria.lib.athena.AthenaImpl;

public class LoginSuccessfullyActivity extends BaseActivity {


    public LoginRes loginRes;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_login_successfully);

        ActionBar actionBar = getActionBar();

        // The title text goes through StorageChecker.lookup before it is shown.
        actionBar.setTitle(StorageChecker.lookup(getString(R.string.xn_login_app)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        Serializable s = intent.getSerializableExtra("loginRes");
        // The instanceof check leaves loginRes null when the extra is missing or of another type,
        // and the account list below is then skipped.
        if (s instanceof LoginRes) {
            loginRes = ((LoginRes) s);
        }

        AthenaImpl.getInstance(this).trackAccountEvent(null, "old_user_login_success_show");

        findViewById(R.id.okButton).setOnClickListener(new ClickDispatcher(this, 18));

        if (loginRes != null && loginRes.getLoginedThird() != null) {
            TextView textView = (TextView) findViewById(R.id.oldAccounts);
            // The movement method lets a long account list scroll inside its TextView.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            ArrayList<LoginRes.AuthorizeThird> oldUserAuthorizeThirds = loginRes.getLoginedThird();
            String prefix = getString(R.string.xn_midpoint);
            StringBuffer stringBuffer = new StringBuffer();
            // Each entry adds the midpoint prefix, its displayName and a newline, so entries A and
            // B give prefix A, newline, prefix B, newline; the last newline is kept.
            for (int i = 0; i < oldUserAuthorizeThirds.size(); i++) {
                stringBuffer.append(prefix).append(oldUserAuthorizeThirds.get(i).displayName).append("\n");
            }
            textView.setText(stringBuffer.toString());
        }

        TextView mergeTitle = (TextView) findViewById(R.id.mergeTitle);
        // Only the first line goes through StorageChecker.lookup; the other two strings are used
        // as they are, and all three are joined with newlines.
        mergeTitle.setText(StorageChecker.lookup(getString(R.string.xn_merge_title))+"\n"
                + getString(R.string.xn_merge_title_1) + "\n"
                + getString(R.string.xn_merge_title_2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
