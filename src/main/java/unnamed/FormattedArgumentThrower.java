/*
 * Formats the message with String.format and throws it as an IllegalArgumentException; a malformed
 * format throws a format error instead.
 */
package unnamed;

public final class FormattedArgumentThrower {
    public static void raise(String str, Object[] args) {
        String format = String.format(str, args);
        throw new IllegalArgumentException(format);
    }
}
