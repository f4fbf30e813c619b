/*
 * Throws an IllegalArgumentException reading prefix, first, " and ", second; for example "bad: x
 * and y".
 */
package unnamed;

public final class IllegalArgumentAndThrower {
    public static void raise(String str, Object first, Object second) {
        throw new IllegalArgumentException(new StringBuilder(str).append(first).append(" and ").append(second).toString());
    }
}
