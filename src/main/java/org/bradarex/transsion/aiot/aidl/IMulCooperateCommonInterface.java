/*
 * Binder interface type implemented by both the service stub and its client proxy.
 */
package org.bradarex.transsion.aiot.aidl;

import android.os.IInterface;

public interface IMulCooperateCommonInterface extends IInterface {
}
