/*
 * Always throws an UnsupportedOperationException with no message and no cause.
 */
package unnamed;

public final class UnsupportedOperationThrower {
    public static void raise() {
        throw new UnsupportedOperationException();
    }
}
