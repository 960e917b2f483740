// Stand-in for the UTE watch SDK's result callback (the SDK is not served): the SDK reports what it
// learned from the watch or its upgrade server as a status code (ICallbackStatus).
package com.yc.pedometer.sdk;

public interface ICallback {
    void OnResult(boolean result, int status);
}
