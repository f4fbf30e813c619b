package unnamed;

public final class IllegalArgumentTripleThrower {
    /**
     * The message is the object followed directly by the int value.
     */
    public static void raise(int capacity, Object obj, int value) {
        // The int is the builder's initial capacity, not part of the message.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(obj).append(value);
        throw new IllegalArgumentException(sb.toString());
    }
}
