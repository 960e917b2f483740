/*
 * Dismiss listener whose behaviour is chosen by classId. Case 0 treats arg0 as an
 * OSDateTimePickerDialog and arg1 as a forwarded dismiss listener. Every other id treats arg0 as a
 * callback and arg1 as a router version bean.
 */
package com.transsion.widgetslib.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.syretro.nebula.devicemanager.data.firmware_update.DeviceFirmwareUpdateUtil;
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean;

import kotlin.jvm.functions.Function1;

public final class OSDateTimePickerDismissListener implements DialogInterface.OnDismissListener {
    public final int classId;
    public final Object arg0;
    public final Object arg1;

    public OSDateTimePickerDismissListener(int classId, Object arg0, Object arg1) {
        this.classId = classId;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.classId) {
            case 0:
                OSDateTimePickerDialog oSTimePickerDialog = (OSDateTimePickerDialog) arg0;
                DialogInterface.OnDismissListener onDismissListener = (DialogInterface.OnDismissListener) arg1;
                Handler handler = oSTimePickerDialog.mHandler;
                if (handler != null) {
                    // Drops a pending finish-editing message and clears the handler, so a
                    // keyboard-hide message cannot reach the picker after dismissal and later
                    // insets schedule nothing.
                    handler.removeMessages(1001);
                    oSTimePickerDialog.mHandler = null;
                }
                if (onDismissListener != null) {
                    // The caller's listener runs after the cleanup, and only if one was given.
                    onDismissListener.onDismiss(dialogInterface);
                }
                break;
            default:
                Function1 function1 = (Function1) this.arg0;
                RouterVersionBean routerVersionBean = (RouterVersionBean) this.arg1;
                PromptDialog promptDialog = DeviceFirmwareUpdateUtil.mDeviceUpgradeDialog;
                if (function1 != null) {
                    // Reports true only when a new version exists, the upgrade is forced and the
                    // back-press flag is set; for example, an optional upgrade reports false
                    // whatever the flag is.
                    function1.invoke(routerVersionBean.hasNewVersion() && routerVersionBean.isForceUpgrade()
                            && DeviceFirmwareUpdateUtil.mBackPressFlag);
                }
        }
    }
}
