/*
 * Always throws a BadParcelableException whose message reports how many parcel bytes were left
 * unread.
 */
package unnamed;

import android.os.BadParcelableException;

public final class BadParcelableThrower {
    public static void raise(int availSize) {
        throw new BadParcelableException("Parcel data not fully consumed, unread size: " + availSize);
    }
}
