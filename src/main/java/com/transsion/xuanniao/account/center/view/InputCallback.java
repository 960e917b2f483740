/*
 * Single-method callback interface that delivers three strings to its implementer.
 */
package com.transsion.xuanniao.account.center.view;

public interface InputCallback {
    public void onResult(String newName, String value, String extra);
}
