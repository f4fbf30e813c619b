/*
 * Throws a declared IOException whose message is the prefix followed by the integer.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionIntThrower {
    public static void raise(String str, int i) throws IOException {
        throw new IOException(new StringBuilder(str).append(i).toString());
    }
}
