package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** The addresses of the user agreement, the privacy policy and the FAQ. */
public class PolicyRes implements Serializable {
    public String usageUrl;
    public String privacyUrl;
    public String faqUrl;
}
