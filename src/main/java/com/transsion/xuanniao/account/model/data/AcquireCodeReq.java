/*
 * Serializable request whose setters each store their argument unchanged, with no checks. Any
 * field not set stays null. verifyId is the only field that can also be read back through a
 * getter.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Asks for a verification code by SMS or e-mail. */
public class AcquireCodeReq implements Serializable {
    public String clientId;
    public String phone;
    public String email;
    public String sceneCode;
    public String captchaCode;
    public String captchaTicket;
    public String captchaV2;
    /**
     * Stored as given like every other field; nothing here computes or checks it.
     */
    public String googleHashCode;
    public String verificationCode;
    public String ticket;
    public String verifyId;

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public final void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public final void setCaptchaTicket(String captchaTicket) {
        this.captchaTicket = captchaTicket;
    }

    public final void setCaptchaV2(String captchaV2) {
        this.captchaV2 = captchaV2;
    }

    public final void setGoogleHashCode(String googleHashCode) {
        this.googleHashCode = googleHashCode;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    /**
     * The only getter, so verifyId is the one value callers read back through a method rather than
     * the field.
     */
    public final String getVerifyId() {
        return this.verifyId;
    }
}
