/*
 * Always throws a ClassCastException with no message, for callers that need a plain failure.
 */
package unnamed;

public final class ClassCastThrower {
    public static void raise() {
        throw new ClassCastException();
    }
}
