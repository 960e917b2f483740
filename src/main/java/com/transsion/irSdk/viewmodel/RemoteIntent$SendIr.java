package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$SendIr extends RemoteIntent {
    public final int fid;

    /**
     * fid is stored as given, with no range check.
     */
    public RemoteIntent$SendIr(int fid) {
        this.fid = fid;
    }
}
