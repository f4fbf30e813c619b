package unnamed;

/**
 * Throws an IllegalArgumentException whose message is prefix, first integer, object and second
 * integer, appended in that order with no separators.
 */
public final class IllegalArgumentQuadThrower {
    public static void raise(String str, int first, Object obj, int second) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(first);
        sb.append(obj);
        sb.append(second);
        throw new IllegalArgumentException(sb.toString());
    }
}
