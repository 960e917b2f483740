/*
 * Configures a WebView for the account web page activity. When a page starts loading it retitles
 * the activity's action bar for the privacy policy or user agreement pages. It cancels pages with
 * certificate errors and keeps every link navigation inside the same WebView.
 */
package account.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.help.view.WebViewActivity;

public final class AccountWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public AccountWebViewClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Null or empty URLs leave the title unchanged; a URL containing both names gets the
        // privacy policy title because that check runs first.
        if (!TextUtils.isEmpty(url)) {
            boolean contains = url.contains("policy.html");
            WebViewActivity webViewActivity = this.activity;
            if (contains) {
                webViewActivity.getActionBar().setTitle(webViewActivity.getString(R.string.xn_privacy_policy));
            } else if (url.contains("terms.html")) {
                webViewActivity.getActionBar().setTitle(webViewActivity.getString(R.string.xn_user_agreement));
            }
        }
    }

    // Pages with certificate errors are not loaded.
    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Log.d("com.palm.id.log", "onReceivedSslError");
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // The request is loaded here, and returning true tells the WebView the navigation is
        // already handled, so it is not handed to another app.
        webView.loadUrl(request.getUrl().toString());
        return true;
    }
}
