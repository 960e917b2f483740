// Stand-in for the Lelink (HPPlay) casting SDK's bind callback: tells whether the SDK service was bound.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
