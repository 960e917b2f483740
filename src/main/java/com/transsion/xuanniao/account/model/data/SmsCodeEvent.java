package com.transsion.xuanniao.account.model.data;

/** An SMS verification code read from an incoming message. */
public class SmsCodeEvent {
    public String code;

    public SmsCodeEvent(String code) {
        this.code = code;
    }
}
