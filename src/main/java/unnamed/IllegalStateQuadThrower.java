/*
 * Throws an IllegalStateException whose message is the prefix followed by four objects, appended
 * in order with no separators.
 */
package unnamed;

public final class IllegalStateQuadThrower {
    public static void raise(String str, Object first, Object second, Object third, Object fourth) {
        throw new IllegalStateException(new StringBuilder(str).append(first).append(second).append(third).append(fourth).toString());
    }
}
