/*
 * Clears the matching "dialog showing" flag on the owning WifiSettingView when one of its edit
 * dialogs closes, so a later onSaveInstanceState no longer records that dialog as open and a
 * restore does not reopen it.
 */
package com.transsion.dorrezo.home.view;

import android.content.DialogInterface;

// 0：名称弹窗，其他：密码弹窗
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int dialogType;
    public final WifiSettingView owner;

    public DialogDismissListener(WifiSettingView owner, int dialogType) {
        super();
        this.dialogType = dialogType;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch(this.dialogType) {
            case 0: {
                this.owner.nameDialogShowing = false;
                break;
            }
            default: {
                this.owner.passwordDialogShowing = false;
                break;
            }
        }
    }
}
