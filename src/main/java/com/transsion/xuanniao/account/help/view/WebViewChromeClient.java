/*
 * A Chrome client for a WebViewActivity that logs JavaScript console errors under the
 * com.palm.id.log tag and mirrors page-load progress in the activity's progress bar. It reads
 * activity.progressBar directly, so that field must be set before a page starts loading.
 */
package com.transsion.xuanniao.account.help.view;


import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebViewChromeClient extends WebChromeClient {

    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level messages are logged, but every level still reaches the default handler.
        switch (consoleMessage.messageLevel()) {
            case ERROR:
                Log.d("com.palm.id.log", new StringBuilder("webview==")
                        .append(consoleMessage.message()).append(" level=")
                        .append(consoleMessage.messageLevel()).toString());
                break;
            default:
                break;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        WebViewActivity activity = this.activity;

        // At 100 the bar is hidden; any lower value shows it at that value, so 40 shows the bar at
        // 40.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }

    }

}
