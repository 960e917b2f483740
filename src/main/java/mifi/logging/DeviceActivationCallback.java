/*
 * Handles the reply to a device activation request and keeps the preferences activated_device,
 * needPhoneNetToActivate and binded_device in step. Code 0000 records deviceNo as activated and
 * clears the pending marker. Code 0002 either clears the marker or, when a different bound device
 * is stored, starts a follow-up request whose reply DeviceBindCallback handles. A network failure
 * stores deviceNo as the pending marker.
 */
package mifi.logging;

import android.content.Context;
import android.text.TextUtils;

import com.transsion.dorrezo.bean.CommonBean;

import mifi.network.ResponseHandler;

import oneid.PreferenceHelper;

public final class DeviceActivationCallback extends ResponseHandler<CommonBean<Object>> {

    public final Context context;
    public final String deviceNo;
    public final Context appContext;

    public DeviceActivationCallback(Context context, String deviceNo, Context appContext){
        super(0);
        this.context = context;
        this.deviceNo = deviceNo;
        this.appContext = appContext;
    }

    @Override
    public void onSuccess(Object res) {
        final CommonBean bean = (CommonBean) res;
        // A null bean or context, or any code other than 0000 and 0002, writes nothing.
        if (bean != null && this.context != null) {
            if (TextUtils.equals(bean.code, "0000")) {
                String deviceNow = this.deviceNo;
                if (!TextUtils.isEmpty(deviceNow)) {
                    PreferenceHelper.putString(context, "activated_device", deviceNow);
                }

                PreferenceHelper.putString(context, "needPhoneNetToActivate", "");
            } else if (TextUtils.equals(bean.code, "0002")) {
                String deviceBinded = PreferenceHelper.getString(context, "binded_device");
                byte result;
                // Reduces to: a non-empty bound device that differs from activated_device gives 0.
                // For example bound A with activated B gives 0 and binds A, while bound A with
                // activated A, or no bound device, gives 1.
                if (!TextUtils.isEmpty(deviceBinded) && (TextUtils.isEmpty(deviceBinded) || !TextUtils.equals(deviceBinded, PreferenceHelper.getString(context, "activated_device")))) {
                    result = 0;
                } else {
                    result = 1;
                }

                if (result != 0) {
                    PreferenceHelper.putString(context, "needPhoneNetToActivate", "");
                } else {
                    this.setDeviceBind(context, deviceBinded);
                }
            }

        }
    }

    @Override
    public void onFailure() {
        String deviceNow = this.deviceNo;
        // Written through appContext, while onSuccess writes through context.
        PreferenceHelper.putString(appContext, "needPhoneNetToActivate", deviceNow);
    }

    /**
     * Posts device_no=<device> to the activedevice path; the bound device passed in, not deviceNo,
     * also becomes the new callback's device number.
     */
    private void setDeviceBind(Context context, String device) {
        ApiClient apiClient = new ApiClient(new DeviceBindCallback(context, device));
        apiClient.post2("/api-publicappmodule/tgtapp/activedevice", "device_no=" + device);
    }
}
