/*
 * Throws a RuntimeException whose message is the prefix followed by the object.
 */
package unnamed;

public final class RuntimeMessageThrower {
    public static void raise(String str, Object obj) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString());
    }
}
