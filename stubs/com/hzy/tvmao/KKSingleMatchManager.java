// Stand-in for the Kookong IR SDK's single-key matcher: it offers keys to test, one group at a
// time, and narrows the candidate remotes by the user's answers. The keys come from the stand-in's
// code set (CodeSet); a group holds one test key per distinct code of one function among the
// remotes still in the running, and its answers arrive on the main thread, as the real SDK's do.
package com.hzy.tvmao;

import android.os.Handler;
import android.os.Looper;

import com.hzy.tvmao.interf.ISingleMatchResult;
import com.kookong.app.data.IrData;
import com.kookong.app.data.RcTestRemoteKeyV3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KKSingleMatchManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean primaryOnly;
    /** The remotes still in the running and the function tested next. */
    private final List<Integer> candidates = new ArrayList<>();
    private int keyIndex;

    public void setPrimaryOnly(boolean primaryOnly) {
        this.primaryOnly = primaryOnly;
    }

    /**
     * Starts a match over the comma-separated remote ids: with testSwitch the power key is tested
     * first, else the first other key.
     */
    public void getMatchKey(int deviceType, String remoteIds, boolean testSwitch, ISingleMatchResult result) {
        candidates.clear();
        if (remoteIds != null) {
            for (String id : remoteIds.split(",")) {
                if (!id.trim().isEmpty() && CodeSet.irData(Integer.parseInt(id.trim())) != null) {
                    candidates.add(Integer.parseInt(id.trim()));
                }
            }
        }
        keyIndex = testSwitch ? 0 : 1;
        offerGroup(result);
    }

    /** The key worked: the remotes sharing its code stay; one left is the match. */
    public void keyIsWorking(RcTestRemoteKeyV3 key, ISingleMatchResult result) {
        if (key == null || key.remoteIds == null || key.remoteIds.isEmpty()) {
            MAIN.post(result::onError);
            return;
        }
        candidates.clear();
        for (String id : key.remoteIds.split(",")) candidates.add(Integer.parseInt(id.trim()));
        if (candidates.size() == 1) {
            String matched = String.valueOf(candidates.get(0));
            MAIN.post(() -> result.onMatchedIR(matched));
            return;
        }
        keyIndex++;
        offerGroup(result);
    }

    /** No key of the group worked: their remotes drop out; none left is no match. */
    public void groupKeyNotWork(List<RcTestRemoteKeyV3> group, ISingleMatchResult result) {
        for (RcTestRemoteKeyV3 key : group) {
            if (key.remoteIds == null) continue;
            for (String id : key.remoteIds.split(",")) candidates.remove(Integer.valueOf(id.trim()));
        }
        if (candidates.isEmpty()) {
            MAIN.post(result::onNotMatchIR);
            return;
        }
        offerGroup(result);
    }

    /** One test key per distinct code of the next function the candidates have. */
    private void offerGroup(ISingleMatchResult result) {
        if (candidates.isEmpty()) {
            MAIN.post(result::onError);
            return;
        }
        Map<String, RcTestRemoteKeyV3> byCode = new LinkedHashMap<>();
        for (int rid : candidates) {
            IrData data = CodeSet.irData(rid);
            if (data.keys.isEmpty()) continue;
            IrData.IrKey irKey = data.keys.get(Math.min(keyIndex, data.keys.size() - 1));
            RcTestRemoteKeyV3 key = byCode.get(irKey.pulse);
            if (key == null) {
                key = new RcTestRemoteKeyV3();
                key.functionId = irKey.fid;
                key.functionName = irKey.fname;
                key.displayName = irKey.fname;
                key.pulseData = irKey.pulse;
                key.frequency = data.fre;
                key.rank = byCode.size();
                key.remoteIds = String.valueOf(rid);
                byCode.put(irKey.pulse, key);
            } else {
                key.remoteIds += "," + rid;
            }
        }
        List<RcTestRemoteKeyV3> group = new ArrayList<>(byCode.values());
        MAIN.post(() -> result.onNextGroupKey(group));
    }
}
