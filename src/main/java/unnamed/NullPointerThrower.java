package unnamed;

public final class NullPointerThrower {
    /**
     * Always throws NullPointerException naming the parameter that was null.
     */
    public static void raise(String paramName) {
        throw new NullPointerException(paramName);
    }
}
