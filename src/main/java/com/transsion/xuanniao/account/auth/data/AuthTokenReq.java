/*
 * Serializable holder that callers fill field by field through its setters before sending it. No
 * setter checks its argument, so null or empty values are stored as given, and any field left
 * unset stays null.
 */
package com.transsion.xuanniao.account.auth.data;

import java.io.Serializable;

/** Exchanges an authorization code for tokens. */
public class AuthTokenReq implements Serializable {
    public String clientId;
    public String redirectUri;
    public String scope;
    public String code;
    public String grantType;

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}
