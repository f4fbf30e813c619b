/*
 * Throws a declared IOException whose message is both objects' string forms joined directly.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionConcatThrower {
    public static void raise(Object first, Object second) throws IOException {
        throw new IOException(new StringBuilder().append(first).append(second).toString());
    }
}
