/*
 * Fields are public and set directly, since no methods exist; expiresIn stays 0 until assigned.
 */
package com.transsion.xuanniao.account.auth.data;

import java.io.Serializable;

/** The tokens an authorization grants. */
public class AuthTokenRes implements Serializable {
    public String accessToken;
    public String refreshToken;
    public long expiresIn;
    public String openId;
}
