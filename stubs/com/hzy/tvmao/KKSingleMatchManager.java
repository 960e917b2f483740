// Stand-in for the Kookong IR SDK's single-key matcher: it offers keys to test, one group at a
// time, and narrows the candidate remotes by the user's answers. Without the code cloud there are
// no test keys to offer: a match of several remotes ends in onError.
package com.hzy.tvmao;

import com.hzy.tvmao.interf.ISingleMatchResult;
import com.kookong.app.data.RcTestRemoteKeyV3;

import java.util.List;

public class KKSingleMatchManager {
    private boolean primaryOnly;

    public void setPrimaryOnly(boolean primaryOnly) {
        this.primaryOnly = primaryOnly;
    }

    /** Starts a match over the comma-separated remote ids with the first group of test keys. */
    public void getMatchKey(int deviceType, String remoteIds, boolean testSwitch, ISingleMatchResult result) {
        if (remoteIds == null || remoteIds.isEmpty()) {
            result.onError();
            return;
        }
        String[] ids = remoteIds.split(",");
        if (ids.length == 1 && !testSwitch) {
            result.onMatchedIR(ids[0].trim());
            return;
        }
        result.onError();
    }

    /** The key worked: its first remote id is the match. */
    public void keyIsWorking(RcTestRemoteKeyV3 key, ISingleMatchResult result) {
        if (key == null || key.remoteIds == null || key.remoteIds.isEmpty()) {
            result.onError();
            return;
        }
        result.onMatchedIR(key.remoteIds.split(",")[0].trim());
    }

    /** No key of the group worked: no other group is left to offer. */
    public void groupKeyNotWork(List<RcTestRemoteKeyV3> group, ISingleMatchResult result) {
        result.onNotMatchIR();
    }
}
