package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** The account SDK's stored session: the access and refresh tokens, and whether the app key was registered. */
public class Config implements Serializable {
    public String token;
    public String refreshToken;
    public boolean isKeyUploaded;
}
