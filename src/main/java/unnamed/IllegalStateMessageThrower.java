/*
 * Throws an IllegalStateException carrying exactly the given message, nothing appended.
 */
package unnamed;

public final class IllegalStateMessageThrower {
    public static void raise(String str) {
        throw new IllegalStateException(str);
    }
}
