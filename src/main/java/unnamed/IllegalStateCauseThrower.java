/*
 * Throws an IllegalStateException of three objects joined with no separators, keeping the given
 * throwable as its cause.
 */
package unnamed;

public final class IllegalStateCauseThrower {
    public static void raise(Object first, Object second, Object third, Throwable cause) {
        throw new IllegalStateException(new StringBuilder().append(first).append(second).append(third).toString(), cause);
    }
}
