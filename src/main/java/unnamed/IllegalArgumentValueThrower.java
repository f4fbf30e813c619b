/*
 * Throws an IllegalArgumentException whose message is the prefix followed by the object's string
 * form; null appends "null".
 */
package unnamed;

public final class IllegalArgumentValueThrower {
    public static void raise(String str, Object obj) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }
}
