/*
 * Told whether the EmailInput suggestion popup is being shown or was dismissed.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface EmailInput$EmailAssociationListener {

    void onAssociationVisibility(boolean shown);
}
