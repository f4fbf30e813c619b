package unnamed;

/**
 * Throws an IllegalArgumentException whose message is the prefix, the object and then a closing
 * double quote.
 */
public final class IllegalArgumentQuotedThrower {
    public static void raise(String str, Object obj) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append('\"');
        throw new IllegalArgumentException(sb.toString());
    }
}
