package unnamed;

/**
 * Throws an IllegalArgumentException whose message is the prefix followed by both objects' string
 * forms, with no separators between them.
 */
public final class IllegalArgumentPairThrower {
    public static void raise(String str, Object first, Object second) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(first);
        sb.append(second);
        throw new IllegalArgumentException(sb.toString());
    }
}
