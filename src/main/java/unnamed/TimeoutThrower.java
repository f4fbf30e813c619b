/*
 * Throws a declared TimeoutException whose message is the text, " for ", then the object, for
 * example "wait for task".
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class TimeoutThrower {
    public static void raise(String str, Object obj) throws TimeoutException {
        throw new TimeoutException(new StringBuilder(str).append(" for ").append(obj).toString());
    }
}
