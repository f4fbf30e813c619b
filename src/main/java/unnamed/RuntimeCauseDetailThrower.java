/*
 * Throws a RuntimeException of the prefix followed by the object, with the given cause.
 */
package unnamed;

public final class RuntimeCauseDetailThrower {
    public static void raise(String str, Object obj, Throwable cause) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString(), cause);
    }
}
