package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** A one-time token for a browser page. */
public class ApplyTokenRes implements Serializable {
    public String token;

    public final String getToken() {
        return this.token;
    }
}
