package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Asks for the country list in a language. */
public class CountryListReq implements Serializable {
    public String appId;
    public String language;
}
