package unnamed;

/**
 * Throws an IllegalArgumentException with the object's string form appended to the prefix.
 */
public final class IllegalArgumentPrefixThrower {
    public static void raise(String str, Object obj) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }
}
