/*
 * Throws an IOException with the given message without declaring it; it is used for the
 * empty-folder case in asset copying.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionPlainSneakyThrower {
    public static void raise(String str) {
        try {
            throw new IOException(str);
        } catch (IOException e) {
            // The generic rethrow lets a checked IOException leave a method with no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
