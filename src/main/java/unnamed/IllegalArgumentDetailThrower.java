/*
 * Throws an IllegalArgumentException whose message is prefix, first integer, object and second
 * integer, joined directly.
 */
package unnamed;

public final class IllegalArgumentDetailThrower {
    public static void raise(String str, int first, Object obj, int second) {
        throw new IllegalArgumentException(new StringBuilder(str).append(first).append(obj).append(second).toString());
    }
}
