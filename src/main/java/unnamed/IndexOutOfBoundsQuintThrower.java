package unnamed;

public final class IndexOutOfBoundsQuintThrower {
    /**
     * A negative capacity throws NegativeArraySizeException before the intended exception is
     * built.
     */
    public static void raise(int capacity, Object first, int second, Object third, int fourth) {
        // The int is the builder's initial capacity, not part of the message.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first).append(second).append(third).append(fourth);
        throw new IndexOutOfBoundsException(sb.toString());
    }
}
