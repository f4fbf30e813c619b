/*
 * Throws an IllegalStateException naming the subfield number; toString is called directly, so obj
 * must be non-null.
 */
package unnamed;

public final class SubfieldNullStateThrower {
    public static void raise(Object obj, int i) {
        throw new IllegalStateException("Source subfield " + i + " is present but null: " + obj.toString());
    }
}
