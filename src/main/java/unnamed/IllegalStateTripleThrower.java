/*
 * Throws an IllegalStateException whose message is the prefix followed by both objects' string
 * forms, with no separators between them.
 */
package unnamed;

public final class IllegalStateTripleThrower {
    public static void raise(String str, Object first, Object second) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(first);
        sb.append(second);
        throw new IllegalStateException(sb.toString());
    }
}
