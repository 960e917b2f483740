package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Answer to a verified code. */
public class VerifyCodeRes implements Serializable {
    public String ticket;
}
