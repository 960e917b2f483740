/*
 * A plain request body with public fields and final setters that only assign them. phone and email
 * stay null unless set.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Signs in with a verification code. */
public class LoginByCodeReq implements Serializable {
    public String phone;
    public String email;
    public String verificationCode;
    /**
     * An int, so it is 0 when never set and is still written by Gson, unlike the String fields
     * left null.
     */
    public int extraInfo;

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public final void setExtraInfo(int extraInfo) {
        this.extraInfo = extraInfo;
    }
}
