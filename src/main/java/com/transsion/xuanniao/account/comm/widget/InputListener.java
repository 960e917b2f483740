/*
 * Callback that the country-code click reaches through ClickDispatcher classId 0.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface InputListener {
    void onFinish();
}
