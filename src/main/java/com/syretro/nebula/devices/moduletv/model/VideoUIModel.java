package com.syretro.nebula.devices.moduletv.model;

import android.os.Parcel;
import android.os.Parcelable;

import oneid.Intrinsics;

/**
 * One local video in the cast list: the file path is the inherited uri, with the display name, a
 * subtitle (creation time and size), the duration in ms, the formatted play time and whether it is
 * the one playing on the TV. Parcelable so the current item survives a configuration change.
 */
public final class VideoUIModel extends MediaUIModel implements Parcelable {

    public static final Parcelable.Creator<VideoUIModel> CREATOR = new Parcelable.Creator<VideoUIModel>() {
        @Override
        public VideoUIModel createFromParcel(Parcel in) {
            return new VideoUIModel(in.readString(), in.readString(), in.readString(), in.readLong(),
                    in.readString(), in.readInt() != 0);
        }

        @Override
        public VideoUIModel[] newArray(int size) {
            return new VideoUIModel[size];
        }
    };

    private final String fileName;
    private final String desc;
    private final long duration;
    private String totalTime;
    private boolean isPlaying;

    public VideoUIModel(String uri, String fileName, String desc, long duration, String totalTime, boolean isPlaying) {
        super(uri);
        this.fileName = fileName;
        this.desc = desc;
        this.duration = duration;
        this.totalTime = totalTime;
        this.isPlaying = isPlaying;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    /** The thumbnail is loaded from the video file itself. */
    public String getThumbnail() {
        return getUri();
    }

    /** Two models are the same video when their paths are equal; the playing flag is state. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoUIModel)) {
            return false;
        }
        return Intrinsics.areEqual(getUri(), ((VideoUIModel) obj).getUri());
    }

    @Override
    public int hashCode() {
        return getUri().hashCode();
    }

    @Override
    public String toString() {
        return "VideoUIModel(uri=" + getUri() + ", fileName=" + fileName + ", isPlaying=" + isPlaying + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUri());
        dest.writeString(fileName);
        dest.writeString(desc);
        dest.writeLong(duration);
        dest.writeString(totalTime);
        dest.writeInt(isPlaying ? 1 : 0);
    }
}
