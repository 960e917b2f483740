/*
 * Holds one ComposerEmptyMarker instance, created once when the class loads.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import account.helper.ComposerEmptyMarker;

public abstract class RsaKeystoreManager$Holder {
    public static final ComposerEmptyMarker INSTANCE = new ComposerEmptyMarker();
}
