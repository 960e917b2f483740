/*
 * Abstract Binder base that service-side implementations of IMulCooperateCommonInterface extend.
 */
package org.bradarex.transsion.aiot.aidl;

import android.os.Binder;

public abstract class IMulCooperateCommonInterface$Stub extends Binder implements IMulCooperateCommonInterface {
}
