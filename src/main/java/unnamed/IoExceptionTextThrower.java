/*
 * Throws a declared IOException whose message is the prefix followed by the object's string form.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionTextThrower {
    public static void raise(String str, Object obj) throws IOException {
        throw new IOException(new StringBuilder(str).append(obj).toString());
    }
}
