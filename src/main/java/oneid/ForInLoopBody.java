package oneid;

import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;
import com.transsion.palmsdk.PalmID;

import net.jalvovia.ApiResultCallback;

/**
 * Merged callback whose role is chosen by classId. Role 10 is the result of a PalmID open API call
 * (PalmDefaultImpl.callOpenApi): it hands the response body or error to the host's listener and
 * tracks "sdk_openapi_callback" with the call's parameters.
 */
public final class ForInLoopBody implements ApiResultCallback {
    // Athena app id of the account SDK's events
    private static final int SDK_ATHENA_APP_ID = 7710;

    public final Object target;
    public final Object payload;
    public final int classId;

    public ForInLoopBody(Object target, Object payload, int classId) {
        this.target = target;
        this.payload = payload;
        this.classId = classId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        if (classId == 10) {
            Bundle params = (Bundle) payload;
            params.putString("ti_s_result", "success");
            track(params);
            ((PalmID.IPalmApiListener<String>) target).onSuccess((String) result);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (classId == 10) {
            Bundle params = (Bundle) payload;
            params.putString("ti_s_result", "failure");
            params.putInt("errcode", errorCode);
            track(params);
            ((PalmID.IPalmApiListener<?>) target).onFailure(errorCode, errorMessage);
        }
    }

    private static void track(Bundle params) {
        AthenaCust cust = new AthenaCust("sdk_openapi_callback", SDK_ATHENA_APP_ID);
        cust.trackCommon(params);
        cust.submit();
    }
}
