/*
 * Parcelable summary of the logged-in account, holding nickname, username, avatar, logged id and
 * target app, with plain getters and setters. Writing and reading both use the same fixed order of
 * five strings. isLogged decides the login state only from the logged id.
 */
package com.transsion.palmsdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PalmLoggedInfo implements Parcelable {

    private String nickName;

    private String userName;

    private String avatarUrl;

    private String loggedId;

    private String targetApp;

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    public PalmLoggedInfo(Parcel in) {
        nickName = in.readString();
        userName = in.readString();
        avatarUrl = in.readString();
        loggedId = in.readString();
        targetApp = in.readString();
    }

    public PalmLoggedInfo() {
    }

    /**
     * The shared PalmUserInfoCreator, chosen with the argument 4, rebuilds this type.
     */
    public static final Creator<PalmLoggedInfo> CREATOR = new PalmUserInfoCreator(4);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeString(loggedId);
        dest.writeString(targetApp);
    }

    /**
     * An empty or null loggedId gives false, whatever the other fields hold.
     */
    public boolean isLogged() {
        return !TextUtils.isEmpty(loggedId);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLoggedId() {
        return loggedId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTargetApp() {
        return targetApp;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLoggedId(String loggedId) {
        this.loggedId = loggedId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
