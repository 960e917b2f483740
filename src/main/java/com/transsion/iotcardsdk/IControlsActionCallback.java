package com.transsion.iotcardsdk;

import android.os.IInterface;

/**
 * Binder interface with no methods beyond asBinder from IInterface.
 */
public interface IControlsActionCallback extends IInterface {
}
