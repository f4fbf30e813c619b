/*
 * Throws an IllegalStateException with the integer appended directly to the prefix.
 */
package unnamed;

public final class IllegalStateCountThrower {
    public static void raise(String str, int i) {
        throw new IllegalStateException(new StringBuilder(str).append(i).toString());
    }
}
