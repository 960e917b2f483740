/*
 * Handles the reply to the bind request that DeviceActivationCallback starts for a stored bound
 * device. Code 0000 records deviceNo as activated_device and clears needPhoneNetToActivate; any
 * other code, and any network failure, stores deviceNo there instead.
 */
package mifi.logging;

import android.content.Context;
import android.text.TextUtils;

import com.transsion.dorrezo.bean.CommonBean;

import mifi.network.ResponseHandler;

import oneid.PreferenceHelper;

public final class DeviceBindCallback extends ResponseHandler<CommonBean<Object>> {

    public final Context context;
    public final String deviceNo;

    public DeviceBindCallback(Context context, String deviceNo){
        super(0);
        this.context = context;
        this.deviceNo = deviceNo;
    }

    @Override
    public void onSuccess(Object res) {
        CommonBean bind = (CommonBean) res;
        // Nothing is written for a null reply or when CryptoUtils.isActive returns false.
        if (bind != null && CryptoUtils.isActive(context)) {
            if (TextUtils.equals(bind.code, "0000")) {
                String deviceNow = this.deviceNo;
                // An empty device number leaves activated_device as it was, yet the marker below
                // is still cleared.
                if (!TextUtils.isEmpty(deviceNow)) {
                    PreferenceHelper.putString(context, "activated_device", deviceNow);
                }

                PreferenceHelper.putString(context, "needPhoneNetToActivate", "");
            } else {
                PreferenceHelper.putString(context, "needPhoneNetToActivate", this.deviceNo);
            }

        }
    }

    @Override
    public void onFailure() {
        String deviceNow = this.deviceNo;
        PreferenceHelper.putString(context, "needPhoneNetToActivate", deviceNow);
    }

}
