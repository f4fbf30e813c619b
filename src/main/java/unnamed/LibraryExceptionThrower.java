/*
 * Throws a zzfmq that wraps the given cause, which the method declares.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfmq;

public final class LibraryExceptionThrower {
    public static void raise(Throwable cause) throws zzfmq {
        throw new zzfmq(cause);
    }
}
