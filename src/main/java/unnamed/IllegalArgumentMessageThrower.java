/*
 * Throws an IllegalArgumentException carrying exactly the given message, nothing appended.
 */
package unnamed;

public final class IllegalArgumentMessageThrower {
    public static void raise(String str) {
        throw new IllegalArgumentException(str);
    }
}
