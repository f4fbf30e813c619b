/*
 * Throws an IllegalArgumentException whose message is the prefix directly followed by the long
 * value.
 */
package unnamed;

public final class IllegalArgumentLongThrower {
    public static void raise(String str, long value) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(value);
        throw new IllegalArgumentException(sb.toString());
    }
}
