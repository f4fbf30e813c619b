/*
 * Throws an IllegalArgumentException whose message is the prefix followed by both objects, with no
 * separators.
 */
package unnamed;

public final class IllegalArgumentJoinedThrower {
    public static void raise(String str, Object first, Object second) {
        throw new IllegalArgumentException(new StringBuilder(str).append(first).append(second).toString());
    }
}
