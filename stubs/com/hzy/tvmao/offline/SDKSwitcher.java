// Stand-in for the Kookong IR SDK's SDKSwitcher: where the SDK looks codes up first.
package com.hzy.tvmao.offline;

public class SDKSwitcher {
    public enum Mode {
        OnlineOnly, OnlineFirst, OfflineFirst, OfflineOnly
    }
}
