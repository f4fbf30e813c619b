/*
 * Appends three objects to the caller's own builder, changing it, then throws its full contents as
 * an IllegalStateException.
 */
package unnamed;

public final class StringBuilderStateThrower {
    public static void raise(StringBuilder sb, Object first, Object second, Object third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        throw new IllegalStateException(sb.toString());
    }
}
