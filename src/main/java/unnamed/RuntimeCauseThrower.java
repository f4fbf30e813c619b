/*
 * Throws a RuntimeException with the given message and cause, both unchanged.
 */
package unnamed;

public final class RuntimeCauseThrower {
    public static void raise(String str, Throwable cause) {
        throw new RuntimeException(str, cause);
    }
}
