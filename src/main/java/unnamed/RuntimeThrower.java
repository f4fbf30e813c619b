/*
 * Throws a RuntimeException carrying exactly the given message, nothing appended.
 */
package unnamed;

public final class RuntimeThrower {
    public static void raise(String str) {
        throw new RuntimeException(str);
    }
}
