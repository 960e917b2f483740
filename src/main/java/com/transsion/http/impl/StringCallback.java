/*
 * A callback for string responses: its constructor clears responseType and sets stringResponse,
 * and subclasses supply onSuccess and onFailure.
 */
package com.transsion.http.impl;

public abstract class StringCallback extends HttpCallbackImpl {
    public StringCallback() {
        responseType = null;
        stringResponse = true;
    }

    public abstract void onFailure(int code, String message, Throwable error);

    public abstract void onSuccess(int code, String response);

}
