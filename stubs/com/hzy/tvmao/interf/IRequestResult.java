// Stand-in for the Kookong IR SDK's request callback: onSuccess with a message and the result
// object, onFail with an error code and a message.
package com.hzy.tvmao.interf;

public interface IRequestResult {
    void onSuccess(String msg, Object result);

    void onFail(Integer errorCode, String msg);
}
