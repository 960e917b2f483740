/*
 * Shows a privacy-center screen with rows for the privacy policy and user agreement, plus an
 * optional FAQ row, and sends every tap to one shared ClickDispatcher. onCreate builds the screen
 * and attaches itself to a PrivacyPresenter as its view. onDestroy detaches it, so the presenter
 * keeps no reference to a destroyed activity. The up button finishes the screen, and a RESULT_OK
 * answer to request 30001 closes it as well.
 */
package com.transsion.xuanniao.account.help.view;

import app.storage.StorageChecker;

import app.privacy.presenter.ActivityContract;
import app.privacy.presenter.PrivacyPresenter;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;

import tech.belraria.lib.athena.AthenaImpl;

public class PrivacyCenterActivity extends BaseActivity implements ActivityContract {

    private final static int REQUEST_CODE_IN_FAQ = 30001;
    public PrivacyPresenter presenter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xn_activity_privacy_center);

        final Intent intent = getIntent();
        intent.getBooleanExtra("is_oobe", false);

        // presenter.view is set before anything else can reach the presenter, and onDestroy sets
        // it back to null.
        presenter = new PrivacyPresenter(13, 0);
        presenter.view = this;

        // getActionBar is used without a null check, so the activity theme must supply an action
        // bar.
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.xn_help_and_private));
        // show back icon
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The single listener serves all rows, which leaves the dispatcher to tell them apart by
        // view.
        final View.OnClickListener listener = new ClickDispatcher(this, 16);
        findViewById(R.id.privacyPolicyL).setOnClickListener(listener);
        findViewById(R.id.userAgreementL).setOnClickListener(listener);

        // The FAQ header and group are hidden only when StorageChecker.lookup() gives an empty
        // string and the sdk_faq_is_show resource is false; the title then switches to the
        // privacy-center string. Otherwise the faq row gets the shared listener as well.
        if (TextUtils.isEmpty(StorageChecker.lookup()) && !getResources().getBoolean(R.bool.sdk_faq_is_show)) {
            actionBar.setTitle(getString(R.string.xn_privacy_center));
            findViewById(R.id.privacyHead).setVisibility(View.GONE);
            findViewById(R.id.faqGroup).setVisibility(View.GONE);
        } else {
            findViewById(R.id.faqL).setOnClickListener(listener);
        }

        OverBoundNestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();

        // Logs a privacy_center_show event each time the screen is created.
        AthenaImpl.getInstance(this).trackAccountEvent(null, "privacy_center_show");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.view = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing still passes the item on to the superclass, and its return value is what
            // this method returns.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IN_FAQ && resultCode == RESULT_OK) {
            finish();
        }
    }
}
