package unnamed;

public final class IllegalStateTripleIntThrower {
    /**
     * The message is just the object followed by the int, with no prefix string.
     */
    public static void raise(int capacity, Object obj, int value) {
        // The int is the builder's initial capacity, not part of the message.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(obj);
        sb.append(value);
        throw new IllegalStateException(sb.toString());
    }
}
