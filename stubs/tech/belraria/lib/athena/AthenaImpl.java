// Stand-in for the account SDK's Athena tracker (tech.belraria.lib.athena, not served by any registry):
// account events go to the Athena stand-in as custom events of the account SDK's app id.
package tech.belraria.lib.athena;

import android.content.Context;
import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;

public final class AthenaImpl {
    /** Athena app id of the account SDK's events (placeholder, as in PalmDefaultImpl). */
    private static final int ACCOUNT_APP_ID = 0;

    private static volatile AthenaImpl instance;

    /** The account id added to every event once signed in. */
    private static volatile String headAccountId;

    /** The application context events are tracked with. */
    public Object mContext;

    /** The user's country (ISO region), added to the events. */
    public String country;

    /** The region a page picked while country is still unknown. */
    public String preCountry;

    private AthenaImpl() {
    }

    public static void addHeadAccountId(String accountId) {
        headAccountId = accountId;
    }

    public static AthenaImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (AthenaImpl.class) {
                if (instance == null) {
                    instance = new AthenaImpl();
                    instance.mContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    /** Sends event with the bundle's fields (none when bundle is null). */
    public void trackAccountEvent(Bundle bundle, String event) {
        if (headAccountId != null || country != null) {
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            if (headAccountId != null) {
                bundle.putString("account_id", headAccountId);
            }
            if (country != null) {
                bundle.putString("country", country);
            }
        }
        new AthenaCust(event, ACCOUNT_APP_ID).trackCommon(bundle).submit();
    }

    private static Bundle result(int result, String reason) {
        Bundle b = new Bundle();
        b.putInt("ti_i_result", result);
        if (reason != null && !reason.isEmpty()) {
            b.putString("reason", reason);
        }
        return b;
    }

    /** The privacy update prompt's button ("accept" or "deny") with the versions it showed. */
    public void agreementUpBtCl(String button, String agreementVersion, String privacyVersion) {
        Bundle b = new Bundle();
        b.putString("button", button);
        b.putString("uav", agreementVersion);
        b.putString("pv", privacyVersion);
        trackAccountEvent(b, "agreement_up_bt_cl");
    }

    public void loginShow(String page, String showType) {
        Bundle b = new Bundle();
        b.putString("page", page);
        if (showType != null) {
            b.putString("type", showType);
        }
        trackAccountEvent(b, "login_show");
    }

    public void loginStart(int attempts, int smsCodes, int emailCodes, String loginType) {
        Bundle b = new Bundle();
        b.putInt("attempts", attempts);
        b.putInt("sms_codes", smsCodes);
        b.putInt("email_codes", emailCodes);
        b.putString("type", loginType);
        trackAccountEvent(b, "login_start");
    }

    public void loginEnd(String loginType, long duration, int result, String reason) {
        Bundle b = result(result, reason);
        b.putString("type", loginType);
        b.putLong("duration", duration);
        trackAccountEvent(b, "login_result");
    }

    public void bindShow(int bound, String source, String kind) {
        Bundle b = new Bundle();
        b.putInt("bound", bound);
        b.putString("source", source);
        b.putString("kind", kind);
        trackAccountEvent(b, "bind_show");
    }

    public void bindEnd(int result, int bound, String kind) {
        Bundle b = result(result, null);
        b.putInt("bound", bound);
        b.putString("kind", kind);
        trackAccountEvent(b, "bind_result");
    }

    public void bingTpResult(int result, String thirdType, String reason) {
        Bundle b = result(result, reason);
        b.putString("third_type", thirdType);
        trackAccountEvent(b, "bind_tp_result");
    }

    public void getSmsResult(int result, long requestTime, String reason, String loginType) {
        Bundle b = result(result, reason);
        b.putLong("request_time", requestTime);
        b.putString("login_type", loginType);
        trackAccountEvent(b, "get_sms_result");
    }

    public void modifyAddresResult(int result, String reason) {
        trackAccountEvent(result(result, reason), "modify_address_result");
    }

    public void resetFinish(int result, String reason) {
        trackAccountEvent(result(result, reason), "reset_pwd_result");
    }

    /** A page filled the received SMS code in by itself. */
    public void autoFill(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        trackAccountEvent(bundle, "sms_auto_fill");
    }

    public void verifyPasswordResult(int result, String reason) {
        trackAccountEvent(result(result, reason), "verify_pwd_result");
    }
}
