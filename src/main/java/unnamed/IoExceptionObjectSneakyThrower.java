/*
 * Throws an IOException of the prefix followed by the object's string form, without declaring the
 * checked exception.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionObjectSneakyThrower {
    public static void raise(String str, Object obj) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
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
