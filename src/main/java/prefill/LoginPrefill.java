package prefill;

import account.login.LoginPrefillCallback;
import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import app.auth.result.SdkConstants;
import app.handler.BackgroundTask;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.CountryListReq;

/**
 * The login page's country list for its dial code and prefill: the stored list, or, when none is
 * stored, the list fetched from /app/country/list (the request the country picker's CountryPresenter
 * posts), which is then stored as the picker stores it. The list goes to the page's callback.
 */
public final class LoginPrefill {

    public static void fetch(LoginActivity activity, LoginPrefillCallback callback) {
        new BackgroundTask(1, activity, new ApiCallback<CountryData>(activity, CountryData.class) {
            @Override
            public void onSuccess(CountryData stored, String tag) {
                if (stored != null) {
                    callback.onSuccess(stored, tag);
                    return;
                }
                CountryListReq request = new CountryListReq();
                request.appId = SdkConstants.DEFAULT_CONFIG.appId;
                request.language = activity.getString(R.string.xn_language);
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/app/country/list"), request,
                        new ApiCallback<CountryData>(activity, CountryData.class) {
                            @Override
                            public void onSuccess(CountryData fetched, String tag) {
                                if (fetched != null && fetched.countries != null && !fetched.countries.isEmpty()) {
                                    fetched.baseTime = System.currentTimeMillis();
                                    new Thread(new BackgroundTask(2, fetched, activity)).start();
                                }
                                callback.onSuccess(fetched, tag);
                            }
                        });
            }
        }).run();
    }
}
