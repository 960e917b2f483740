/*
 * Handles the reply to the token request that TripartitePresenter.applyToken sends. On success
 * with a body, the token and the chosen type are stored on the activity, and a bind page URL is
 * built from the host, type, token, client id and package name. That URL is then opened with a
 * VIEW intent, using Chrome when it is present. A null body shows the network-unavailable toast,
 * and a retry calls applyToken again with the same type. Every handler does nothing while
 * presenter.hasDelegate() is false.
 */
package tripartite;

import app.auth.result.SdkConstants;
import app.storage.BrowserUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.ApplyTokenRes;

import oneid.OneIdUtils;

import tech.belraria.lib.net.BaseModeApp;

import account.network.ApiCallback;

public final class ApplyTokenCallback extends ApiCallback {

    public final Context context;
    public final TripartitePresenter presenter;
    public final int thirdType;

    /**
     * paramA becomes thirdType and paramB the context used for the toast string; applyToken passes
     * the same activity as both the view and paramB.
     */
    public ApplyTokenCallback(TripartitePresenter presenter, TripartiteListActivity view, int paramA, TripartiteListActivity paramB) {
        super(view, ApplyTokenRes.class);
        this.presenter = presenter;
        this.thirdType = paramA;
        this.context = paramB;
    }

    @Override
    public final void onSuccess(Object entry, String paramHashMap) {
        final ApplyTokenRes data = (ApplyTokenRes) entry;
        TripartitePresenter presenter = this.presenter;
        if (presenter.hasDelegate()) {
            // The loading prompt shown by applyToken is dismissed before either outcome is shown.
            presenter.getActivity().dismissPromptDialog();
            if (data != null) {
                String token = data.getToken();
                TripartiteListActivity activity = presenter.getActivity();
                // The chained assignment writes the type onto the activity and also keeps it in
                // authType for the query string.
                int authType = activity.thirdType = thirdType;
                activity.thirdToken = token;
                // Open the bind page of the auth site in a browser
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Without Chrome no package is set, so any app that handles VIEW may open the
                    // link; if none exists, startActivity throws and the catch below shows the
                    // browser-unavailable toast.
                    if (BrowserUtil.isChromeAvailable(activity)) {
                        intent.setPackage("com.android.chrome");
                    }
                    StringBuilder builder = new StringBuilder();
                    // Mode 1 or 2 picks the test host, mode 3 the pre host, and any other value
                    // the default host; the string returned by OneIdUtils.getDomain begins the
                    // URL.
                    int mode = BaseModeApp.MODE;
                    // For example, authType 8 builds
                    // <host>/auth-page/authBind?actionType=1&authType=8&authToken=<token>&clientId=<id>&pkgName=<package>.
                    // The system property nebula.account.host (e.g. "http://127.0.0.1:8080") takes the place of the host.
                    intent.setData(Uri.parse(builder.append(OneIdUtils.getDomain(System.getProperty("nebula.account.host", mode != 1 && mode != 2
                            ? mode == 3 ? "https://pre-auth-account.example" : "https://auth-account.example"
                            : "https://test-auth-account.example"), true))
                            .append("/auth-page/authBind?actionType=1&authType=").append(authType).append("&authToken=")
                            .append(token).append("&clientId=").append(SdkConstants.DEFAULT_CONFIG.clientId).append("&pkgName=")
                            .append(activity.getPackageName()).toString()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showToast(activity.getString(R.string.xn_browser_unavailable));
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
            } else {
                // A null body is reported as a network problem, not a browser one.
                presenter.getActivity().showToast(context.getString(R.string.xn_net_unavailable));
            }
        }
    }

    @Override
    public final void onRetry() {
        TripartitePresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        presenter.applyToken(thirdType);
    }

    @Override
    public final void onError(BaseData entry, String paramHashMap) {
        TripartitePresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        super.onError(entry, paramHashMap);
    }
}
