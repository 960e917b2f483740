package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Signs in with a password, with the captcha when one was asked for. */
public class LoginCaptchaReq implements Serializable {
    public String username;
    public String phone;
    public String email;
    public String password;
    public String captchaCode;
    public String captchaTicket;
    public String captchaV2;
    public int extraInfo;
}
