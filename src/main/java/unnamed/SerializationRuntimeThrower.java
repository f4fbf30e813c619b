/*
 * Throws a RuntimeException "Serializing " plus both objects joined, with the cause.
 */
package unnamed;

public final class SerializationRuntimeThrower {
    public static void raise(Object first, Object second, Throwable cause) {
        throw new RuntimeException("Serializing " + first + second, cause);
    }
}
