/*
 * Adapts an IRequestResult for test-key lists to a ControlBase.ResponseListener, so the outcome of
 * a key test reaches the listener as a ControlResult.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.control.ControlBase;
import com.hzy.tvmao.control.response.ControlResult;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.RcTestRemoteKeyListV3;

class TestKeyResultCallback implements IRequestResult<RcTestRemoteKeyListV3> {

    private final OfflineDataSource dbSource;
    private final ControlBase.ResponseListener callback;

    public TestKeyResultCallback(final OfflineDataSource dataSource, final ControlBase.ResponseListener responseListener) {
        this.dbSource = dataSource;
        this.callback = responseListener;
    }

    public void deliverResult(String str, RcTestRemoteKeyListV3 obj) {
        // Success is reported with code 1, an empty message and the key list; only the key list is
        // passed on from the arguments.
        final ControlResult result = new ControlResult(1, "", obj);
        callback.onControlResponse(result);
    }

    @Override
    public void onFail(Integer num, String str) {
        // Failure is reported as a ControlResult built from code 0 alone.
        final ControlResult result = new ControlResult(0);
        callback.onControlResponse(result);
    }

    @Override
    public void onSuccess(String str, RcTestRemoteKeyListV3 obj) {
        // Success goes through deliverResult, so both entry points produce the same ControlResult.
        deliverResult(str, obj);
    }
}
