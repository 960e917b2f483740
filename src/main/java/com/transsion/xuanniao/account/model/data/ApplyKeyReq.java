/*
 * A plain request body: seven public fields, each with a final setter that only assigns it, and
 * nothing else. When it is serialized with Gson, as CommReq.generateReq does with its parameters,
 * the field names become the JSON keys, so renaming a field changes the request.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Registers the app's signing key with the account server. */
public class ApplyKeyReq implements Serializable {
    public String publicKey1061;
    public String keyId;
    public String deviceId;
    public String pkgName;
    public String sign;
    /**
     * Left at 0 when never set, since a long field cannot be null.
     */
    public long applyTime;
    public String token;

    public final void setPublicKey1061(String publicKey1061) {
        this.publicKey1061 = publicKey1061;
    }

    public final void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
