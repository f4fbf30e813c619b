package unnamed;

/**
 * Throws an IllegalArgumentException whose message is the prefix followed by three objects, with
 * no separators between them.
 */
public final class IllegalArgumentTripleDetailThrower {
    public static void raise(String str, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(str).append(first).append(second).append(third).toString());
    }
}
