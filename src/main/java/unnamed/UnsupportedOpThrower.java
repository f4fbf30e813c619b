/*
 * Throws an UnsupportedOperationException carrying exactly the given message, nothing appended.
 */
package unnamed;

public final class UnsupportedOpThrower {
    public static void raise(String str) {
        throw new UnsupportedOperationException(str);
    }
}
