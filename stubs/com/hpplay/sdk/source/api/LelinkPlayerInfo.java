// Stand-in for the Lelink (HPPlay) casting SDK's play request: what to cast (a local file, its media
// type) and to which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private String localPath;
    private int type;
    private LelinkServiceInfo lelinkServiceInfo;
    private String header;

    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public LelinkServiceInfo getLelinkServiceInfo() { return lelinkServiceInfo; }
    public void setLelinkServiceInfo(LelinkServiceInfo info) { this.lelinkServiceInfo = info; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
}
