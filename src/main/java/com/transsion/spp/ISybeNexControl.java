package com.transsion.spp;

import android.os.IInterface;

/**
 * Binder interface with no methods declared here.
 */
public interface ISybeNexControl extends IInterface {
}
