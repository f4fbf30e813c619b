/*
 * Throws an IllegalStateException whose message is the prefix followed by the object's string
 * form; null appends "null".
 */
package unnamed;

public final class IllegalStateDetailThrower {
    public static void raise(String str, Object obj) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }
}
