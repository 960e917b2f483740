package com.transsion.audiosmartconnect.popupsdk;

import android.os.Binder;

/**
 * Receiving side of ITwsDialogSetting; it adds nothing beyond Binder here.
 */
public abstract class ITwsDialogSetting$Stub extends Binder implements ITwsDialogSetting {
}
