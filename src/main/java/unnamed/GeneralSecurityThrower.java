/*
 * Throws a GeneralSecurityException with the given message without declaring the checked
 * exception.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class GeneralSecurityThrower {
    public static void raise(String str) {
        try {
            throw new GeneralSecurityException(str);
        } catch (GeneralSecurityException e) {
            // The generic rethrow lets the checked exception escape a method that has no throws
            // clause, so callers see it unchecked at compile time.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
