package unnamed;

/**
 * Throws an IllegalArgumentException whose message is the prefix directly followed by the decimal
 * integer.
 */
public final class IllegalArgumentNumberThrower {
    public static void raise(String str, int i) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IllegalArgumentException(sb.toString());
    }
}
