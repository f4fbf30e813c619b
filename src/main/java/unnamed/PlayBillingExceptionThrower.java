/*
 * Throws a zzhb carrying the given message, which the method declares.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzhb;

public final class PlayBillingExceptionThrower {
    public static void raise(String str) throws zzhb {
        throw new zzhb(str);
    }
}
