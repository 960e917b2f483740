/*
 * Holds one binding request's values in public fields with plain final setters. Nothing checks
 * that phone or email is set, or that only one of them is. Under Gson's defaults, a field left
 * null is omitted from the JSON.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Binds a phone number or e-mail address to the account with its verification code. */
public class BindReq implements Serializable {
    public String phone;
    public String email;
    public String verificationCode;
    /**
     * Both captcha fields stay null unless set, so a request without a captcha carries neither of
     * them.
     */
    public String captchaCode;
    public String captchaTicket;

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public final void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public final void setCaptchaTicket(String captchaTicket) {
        this.captchaTicket = captchaTicket;
    }
}
