/*
 * Throws a RuntimeException wrapping the cause, which also supplies its message.
 */
package unnamed;

public final class RuntimeCauseWrapper {
    public static void raise(Throwable cause) {
        throw new RuntimeException(cause);
    }
}
