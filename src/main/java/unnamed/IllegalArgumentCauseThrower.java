/*
 * Throws an IllegalArgumentException that wraps the given cause, which also supplies its message.
 */
package unnamed;

public final class IllegalArgumentCauseThrower {
    public static void raise(Throwable cause) {
        throw new IllegalArgumentException(cause);
    }
}
