package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/** A successful sign-in: the tokens, the account and the third-party accounts it is linked to. */
public class LoginRes implements Serializable {
    public SdkToken token;
    public AccountRes account;
    public ArrayList<AuthorizeThird> loginedThird;

    public final ArrayList<AuthorizeThird> getLoginedThird() {
        return this.loginedThird;
    }

    public static class SdkToken implements Serializable {
        public String accessToken;
        public String refreshToken;
        public String eventType;
    }

    public static class AuthorizeThird implements Serializable {
        public int thirdType;
        public String displayName;
    }
}
