/*
 * Always throws a NoSuchElementException with no message and no cause.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class NoSuchElementThrower {
    public static void raise() {
        throw new NoSuchElementException();
    }
}
