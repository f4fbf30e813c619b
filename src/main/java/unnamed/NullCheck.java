package unnamed;

public final class NullCheck {
    /**
     * Throws NullPointerException when the value is null; otherwise does nothing.
     */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
