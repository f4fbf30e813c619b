/*
 * Throws an IndexOutOfBoundsException carrying exactly the given message, nothing appended.
 */
package unnamed;

public final class IndexOutOfBoundsMessageThrower {
    public static void raise(String str) {
        throw new IndexOutOfBoundsException(str);
    }
}
