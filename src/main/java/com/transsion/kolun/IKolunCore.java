/*
 * Binder interface for the core service, adding nothing beyond IInterface's asBinder.
 */
package com.transsion.kolun;

import android.os.IInterface;

public interface IKolunCore extends IInterface
{
}
