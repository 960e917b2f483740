/*
 * Serializable profile with public fields that callers read and write directly. Only gender has an
 * accessor pair, and both accessors just return or store the int. Strings stay null and numbers 0
 * until filled.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** The signed-in account's profile as the account server returns it and the app stores it. */
public class AccountRes implements Serializable {
    public String xuanniaoId;
    public String openId;
    public String username;
    public String nickname;
    public String fullName;
    public String avatarUrl;
    public String base64Avatar;
    public String phone;
    public String email;
    public String birthday;
    public int gender;
    public String signature;
    public String address;
    public String countryCode;
    public String countryName;
    public String pwd;
    public boolean existPassword;
    public String state;
    /**
     * An int that starts at 0 until the server or a caller sets it.
     */
    public int usernameModifyRemainTimes;

    public final int getGender() {
        return this.gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }
}
