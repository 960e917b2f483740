/*
 * Owns one native encoder handle: initRemote creates it, encProxy passes it to CodeHelper for
 * encoding, and release frees it and resets it to 0. All three methods are synchronized on the
 * instance, so one instance never encodes and releases at the same time.
 */
package com.hzy.tvmao.ir.encode;

import com.hzy.tvmao.utils.LogUtil;

public class BaseCodeHelper {

    private long nativeHandle = 0;
    /**
     * A static switch shared by every instance; while it is true, each encProxy call goes to enc2
     * instead of enc.
     */
    public static boolean enableSyncAcPoweroffState = false;

    synchronized public byte[][] encProxy(int libIndex, int updateEncoderHandle, int funcIndex, int extraFuncIndex, int fid,
                                          int value, int preState, int extraValue, byte[] customData, String callbackString) {
        if (enableSyncAcPoweroffState) {
            return CodeHelper.enc2(libIndex, nativeHandle, updateEncoderHandle, funcIndex, extraFuncIndex, fid, value, preState,
                    extraValue, customData, callbackString);
        } else {
            return CodeHelper.enc(libIndex, nativeHandle, updateEncoderHandle, funcIndex, extraFuncIndex, fid, value, preState,
                    extraValue, customData, callbackString);
        }
    }

    synchronized public int initRemote(int libIndex, int fastMode, String[] tag) {
        // Calling initRemote a second time without release throws, which keeps the earlier handle
        // from being overwritten.
        if (nativeHandle != 0) {
            throw new IllegalStateException("BaseCodeHelper.initRemote np 不为0");
        }
        // One-element array that the native call fills with the handle; the handle is kept only
        // when the return code is 0.
        long[] array = {0};
        int ret = CodeHelper.initRemote2(libIndex, fastMode, tag, array);
        if (ret != 0) {
            LogUtil.d("init remote " + libIndex + " failed," + "code=" + ret);
        } else {
            nativeHandle = array[0];
        }
        return ret;
    }

    synchronized public void release(int libIndex) {
        if (nativeHandle != 0) {
            CodeHelper.release2(libIndex, nativeHandle);
            nativeHandle = 0;
        }
    }
}
