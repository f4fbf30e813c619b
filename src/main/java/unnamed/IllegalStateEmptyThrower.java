/*
 * Throws an IllegalStateException with no message and no cause.
 */
package unnamed;

public final class IllegalStateEmptyThrower {
    public static void raise() {
        throw new IllegalStateException();
    }
}
