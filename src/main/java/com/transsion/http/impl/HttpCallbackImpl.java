package com.transsion.http.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Type;

import app.handler.DispatchHandler;

/**
 * Base of the HTTP callbacks: results are handed over on the main thread through a
 * DispatchHandler (class 6), which calls back into handleMessage.
 */
public abstract class HttpCallbackImpl {
    /** Type the response body is parsed into; null for callbacks that take the body as text. */
    public Type responseType;
    /** Whether the body is delivered as a string. */
    public boolean stringResponse;

    private final Handler handler = new DispatchHandler(this, Looper.getMainLooper(), 6);

    /** Runs the result task (success or failure) on the main thread, after what is queued there. */
    public void deliver(Runnable task) {
        handler.sendMessage(Message.obtain(handler, 1, task));
    }

    public void handleMessage(Message msg) {
        ((Runnable) msg.obj).run();
    }
}
