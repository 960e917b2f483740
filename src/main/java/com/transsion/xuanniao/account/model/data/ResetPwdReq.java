package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Sets a new password with a verified code's ticket. */
public class ResetPwdReq implements Serializable {
    public String clientId;
    public String email;
    public String phone;
    public String ticket;
    public String verificationCode;
    public String password;
}
