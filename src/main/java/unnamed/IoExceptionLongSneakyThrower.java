/*
 * Throws an IOException of the prefix followed by the long value, without declaring the checked
 * exception in a throws clause.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionLongSneakyThrower {
    public static void raise(String str, long value) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(value);
        try {
            throw new IOException(sb.toString());
        } catch (IOException e) {
            // The generic rethrow hides the checked type from the compiler; callers still receive
            // the IOException itself, not a wrapper.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
