/*
 * Page that shows one web page under a title passed as a string resource id. start() builds the
 * intent from the title and URL, adding FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. onCreate checks the network once. Offline, it covers the content with a NoWifiPage
 * whose reload goes through TypedDispatcher. Online, it loads the URL only if it starts with
 * "http".
 */
package com.transsion.xuanniao.account.help.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.support.ActionDispatcher;
import app.support.TypedDispatcher;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.NoWifiPage;

/**
 * Shows one web page (privacy policy, user agreement) under the title it is started with. Offline,
 * the no-network page covers it until its reload button finds the network back.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public NoWifiPage noWifiPage;
    public String url;

    public static void start(Context context, int titleRes, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", titleRes);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task, or
            // Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_webview);
        url = getIntent().getStringExtra("url");
        // -1 marks a missing title extra, and the action bar title is then left unchanged.
        int titleRes = getIntent().getIntExtra("title", -1);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (titleRes != -1) {
                actionBar.setTitle(getString(titleRes));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        // Pages and their links stay in this WebView rather than opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client is given this activity, so it can reach the page's views.
        webView.setWebChromeClient(new WebViewChromeClient(this));
        // Offline, nothing is loaded here; the URL waits for the reload path.
        if (!ActionDispatcher.isNetworkAvailable(this)) {
            noWifiPage = new NoWifiPage(this);
            noWifiPage.setReload(new TypedDispatcher(this, 2));
            ((ViewGroup) findViewById(android.R.id.content)).addView(noWifiPage, -1, -1);
            noWifiPage.attached = true;
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
