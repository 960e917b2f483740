// Stand-in for the Kookong IR SDK's single-key matching callback.
package com.hzy.tvmao.interf;

import com.kookong.app.data.RcTestRemoteKeyV3;

import java.util.List;

public interface ISingleMatchResult {
    void onError();

    void onMatchedIR(String remoteId);

    void onNextGroupKey(List<RcTestRemoteKeyV3> testKeyList);

    void onNotMatchIR();
}
