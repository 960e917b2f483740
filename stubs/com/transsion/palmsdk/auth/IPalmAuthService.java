// Stand-in for the account SDK's AIDL interface IPalmAuthService (com.transsion.palmsdk, not served
// by any registry): the auth service a PalmID host exposes. Transaction 1 is authorize, 2 is verify
// (the sign-in status check); both answer through an IPalmAuthResponse.
package com.transsion.palmsdk.auth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPalmAuthService extends IInterface {

    String DESCRIPTOR = "com.transsion.palmsdk.auth.IPalmAuthService";

    void authorize(Bundle palmAuthArgs, IPalmAuthResponse authResponse) throws RemoteException;

    void verify(Bundle palmAuthArgs, IPalmAuthResponse authResponse) throws RemoteException;
}
