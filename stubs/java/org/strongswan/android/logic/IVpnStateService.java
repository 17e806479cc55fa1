/*
 * Stand-in for the strongSwan client's state-service interface (AIDL style, in-process binder).
 * State and error state are ordinals of VpnStateService.State and ErrorState.
 */
package org.strongswan.android.logic;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IVpnStateService {
    void registerListener(IVpnStateListener listener) throws RemoteException;

    void unregisterListener(IVpnStateListener listener) throws RemoteException;

    int getState() throws RemoteException;

    int getErrorState() throws RemoteException;

    void disconnect() throws RemoteException;

    abstract class Stub extends Binder implements IVpnStateService {
        public static IVpnStateService asInterface(IBinder binder) {
            return (IVpnStateService) binder;
        }
    }
}
