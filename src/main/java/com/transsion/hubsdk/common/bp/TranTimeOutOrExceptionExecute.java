/*
 * Wraps remote calls so that a RemoteException is caught and reported to TranThubBpManager, and
 * calls taking 200 ms or longer are reported as timeouts. Each wrapper runs the supplied callback,
 * times it with the wall clock where needed, and returns null in place of a result when the
 * callback throws. If a Context was given at construction, reports go through the manager's
 * context-taking overloads.
 */
package com.transsion.hubsdk.common.bp;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class TranTimeOutOrExceptionExecute<T> {
    private static final String TAG = TranTimeOutOrExceptionExecute.class.getSimpleName();
    /**
     * Threshold in milliseconds, compared with >= so a call taking exactly 200 ms is reported.
     */
    private static final long TIMEOUT = 200;
    private Context mTranContext;

    public interface ExceptionRunnable<T> {
        T run() throws RemoteException;
    }

    public interface TimeOutAndExceptionRunnable<T> {
        T run() throws RemoteException;
    }

    public interface TimeOutRunnable<T> {
        T run() throws RemoteException;
    }

    public TranTimeOutOrExceptionExecute() {
    }

    public TranTimeOutOrExceptionExecute(Context context) {
        this.mTranContext = context;
    }

    /**
     * No timing here: only the exception is recorded, and null comes back on failure, so callers
     * must handle a null result.
     */
    public T exceptionRun(ExceptionRunnable<T> t, String methodName) {
        try {
            return t.run();
        } catch (RemoteException rException) {
            if (mTranContext != null) {
                TranThubBpManager.recordException(mTranContext, methodName, rException);
            } else {
                TranThubBpManager.recordException(methodName, rException);
            }
            return null;
        }
    }

    public void recordTimeout(String methodName, long consumeTimes) {
        if (consumeTimes >= TIMEOUT) {
            if (mTranContext != null) {
                TranThubBpManager.recordTimeout(mTranContext, methodName, consumeTimes);
            } else {
                TranThubBpManager.recordTimeout(methodName, consumeTimes);
            }
        }
    }

    public T timeOutAndExceptionRun(TimeOutAndExceptionRunnable<T> t, String methodName) {
        long startTime = System.currentTimeMillis();
        T result = null;
        try {
            result = t.run();
        } catch (RemoteException rException) {
            if (mTranContext != null) {
                TranThubBpManager.recordException(mTranContext, methodName, rException);
            } else {
                TranThubBpManager.recordException(methodName, rException);
            }
        }
        // Measured after the catch, so a call that failed is still checked against the timeout
        // threshold.
        final long consumeTimes = System.currentTimeMillis() - startTime;
        recordTimeout(methodName, consumeTimes);
        return result;
    }

    /**
     * Unlike timeOutAndExceptionRun, an exception here is only logged and not recorded with the
     * manager, though its duration is still checked.
     */
    public T timeOutRun(TimeOutRunnable<T> t, String methodName) {
        long time = System.currentTimeMillis();
        T result = null;
        try {
            result = t.run();
        } catch (RemoteException rException) {
            Log.e(TAG, "TimeOutException : " + rException);
        }
        long timeout = System.currentTimeMillis() - time;
        recordTimeout(methodName, timeout);
        return result;
    }
}
