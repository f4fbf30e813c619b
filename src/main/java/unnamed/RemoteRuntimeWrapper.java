/*
 * Wraps a RemoteException in the maps library's RuntimeRemoteException, so callers need not
 * declare the checked exception.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class RemoteRuntimeWrapper {
    public static void raise(RemoteException remoteException) {
        throw new RuntimeRemoteException(remoteException);
    }
}
