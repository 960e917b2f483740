package com.transsion.xuanniao.account.help.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

/** Shows a policy or help page of the account server under a title. */
public class WebViewActivity extends BaseActivity {
    public WebView webView;

    public static void start(Context context, int titleRes, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key_title", context.getString(titleRes));
        intent.putExtra("key_url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("key_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        this.webView = new WebView(this);
        this.webView.setWebViewClient(new WebViewClient());
        setContentView(this.webView);
        String url = getIntent().getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        }
    }
}
