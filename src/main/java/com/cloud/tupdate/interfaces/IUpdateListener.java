/*
 * Callbacks for an update prompt being shown or dismissed, plus a check on whether it should show.
 */
package com.cloud.tupdate.interfaces;

public interface IUpdateListener {

    void onShow();

    void onDismiss();

    boolean shouldShow();
}
