/*
 * Throws a declared RemoteException with no message and no cause.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteExceptionThrower {
    public static void raise() throws RemoteException {
        throw new RemoteException();
    }
}
