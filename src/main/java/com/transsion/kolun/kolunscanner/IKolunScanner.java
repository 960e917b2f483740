/*
 * Binder interface for the scanner service, adding nothing beyond IInterface's asBinder.
 */
package com.transsion.kolun.kolunscanner;

import android.os.IInterface;

public interface IKolunScanner extends IInterface
{
}
