/*
 * Throws an IllegalStateException whose message is the prefix directly followed by the integer.
 */
package unnamed;

public final class IllegalStateIntThrower {
    public static void raise(String str, int i) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IllegalStateException(sb.toString());
    }
}
