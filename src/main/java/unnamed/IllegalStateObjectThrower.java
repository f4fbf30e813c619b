/*
 * Throws an IllegalStateException with the object's string form appended to the prefix.
 */
package unnamed;

public final class IllegalStateObjectThrower {
    public static void raise(String str, Object obj) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }
}
