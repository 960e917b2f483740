package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Where to upload a new avatar and the address it will have. */
public class AvatarRes implements Serializable {
    public String uploadUrl;
    public String avatarUrl;
}
