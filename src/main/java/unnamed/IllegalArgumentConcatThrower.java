/*
 * Throws an IllegalArgumentException whose message is both objects' string forms joined directly.
 */
package unnamed;

public final class IllegalArgumentConcatThrower {
    public static void raise(Object first, Object second) {
        throw new IllegalArgumentException(new StringBuilder().append(first).append(second).toString());
    }
}
