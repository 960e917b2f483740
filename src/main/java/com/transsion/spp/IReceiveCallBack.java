/*
 * Binder interface type implemented by the receive-callback stub, with no methods of its own.
 */
package com.transsion.spp;

import android.os.IInterface;

public interface IReceiveCallBack extends IInterface {
}
