package com.transsion.spp;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the audio service app's SPP control; sendCommand hands it one JSON command.
 */
public interface ISybeNexControl extends IInterface {
    String sendCommand(String cmdJson) throws RemoteException;
}
