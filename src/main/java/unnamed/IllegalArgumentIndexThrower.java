/*
 * Throws an IllegalArgumentException with the integer appended directly to the prefix.
 */
package unnamed;

public final class IllegalArgumentIndexThrower {
    public static void raise(String str, int i) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).toString());
    }
}
