package com.transsion.audiosmartconnect.popupsdk;

import android.os.IInterface;

/**
 * Binder interface for dialog settings; it declares no methods of its own.
 */
public interface ITwsDialogSetting extends IInterface {
}
