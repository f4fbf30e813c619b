/*
 * Throws an IllegalStateException whose message is the prefix followed by both objects, appended
 * with no separators.
 */
package unnamed;

public final class IllegalStateConcatThrower {
    public static void raise(String str, Object first, Object second) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(first).append(second);
        throw new IllegalStateException(sb.toString());
    }
}
