/*
 * Holds six update-related values (four version strings, a text body and a long file size) as a
 * Parcelable, plus one process-wide shared copy reached through getInstance and setInstance.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * sends every unparcelling through that constructor.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionUpdateInfoBean implements Parcelable {
    /**
     * The shared copy is created when the class loads, so getInstance only builds a new one after
     * setInstance(null).
     */
    private static VersionUpdateInfoBean instance = new VersionUpdateInfoBean();
    public String content;
    public long fileSize;
    public String oldVersionName;
    public String dorreZoAppVersion;
    public String versionAlias;
    public String versionName;

    public VersionUpdateInfoBean() {
    }

    public static VersionUpdateInfoBean getInstance() {
        // A rebuilt copy has null strings and a fileSize of 0.
        if (instance == null) {
            instance = new VersionUpdateInfoBean();
        }
        return instance;
    }

    /**
     * Replaces the shared copy for all callers; passing null makes the next getInstance return a
     * fresh empty bean.
     */
    public static void setInstance(VersionUpdateInfoBean rangeBean) {
        instance = rangeBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return this.content;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getOldVersionName() {
        return this.oldVersionName;
    }

    public String getDorreZoAppVersion() {
        return this.dorreZoAppVersion;
    }

    public String getVersionAlias() {
        return this.versionAlias;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setOldVersionName(String oldVersionName) {
        this.oldVersionName = oldVersionName;
    }

    public void setDorreZoAppVersion(String dorreZoAppVersion) {
        this.dorreZoAppVersion = dorreZoAppVersion;
    }

    public void setVersionAlias(String versionAlias) {
        this.versionAlias = versionAlias;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is content, oldVersionName, versionName, fileSize, versionAlias,
        // dorreZoAppVersion. Swapping two string writes would not fail; the values would just land
        // in the wrong fields.
        dest.writeString(this.content);
        dest.writeString(this.oldVersionName);
        dest.writeString(this.versionName);
        dest.writeLong(this.fileSize);
        dest.writeString(this.versionAlias);
        dest.writeString(this.dorreZoAppVersion);
    }

    public static final Parcelable.Creator<VersionUpdateInfoBean> CREATOR = new Parcelable.Creator<VersionUpdateInfoBean>() {
        @Override
        public VersionUpdateInfoBean createFromParcel(Parcel source) {
            return new VersionUpdateInfoBean(source);
        }

        @Override
        public VersionUpdateInfoBean[] newArray(int size) {
            return new VersionUpdateInfoBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, with the long read between versionName and
     * versionAlias.
     */
    public VersionUpdateInfoBean(Parcel in) {
        this.content = in.readString();
        this.oldVersionName = in.readString();
        this.versionName = in.readString();
        this.fileSize = in.readLong();
        this.versionAlias = in.readString();
        this.dorreZoAppVersion = in.readString();
    }
}
