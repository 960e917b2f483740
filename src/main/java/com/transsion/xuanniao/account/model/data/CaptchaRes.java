package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** An image captcha: its ticket and the picture as Base64. */
public class CaptchaRes implements Serializable {
    public String captchaTicket;
    public String captchaBase64;
    public String captchaCode;

    public final String getCaptchaTicket() {
        return this.captchaTicket;
    }

    public final String getCaptchaBase64() {
        return this.captchaBase64;
    }

    public final String getCaptchaCode() {
        return this.captchaCode;
    }
}
